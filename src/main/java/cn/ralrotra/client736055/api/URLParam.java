/*
 * Builds the base address and the common query tail that every request in this package appends.
 * APIURL picks the host, and Param gathers ids from string resources, the cached login string and
 * telephony data. GetIMSIIMEI also sets WebIF.proxyip, so every Param call refreshes that shared
 * proxy. LoginStr and LatLon are static state shared by all callers.
 */
package cn.ralrotra.client736055.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import cn.ralrotra.client736055.R;

import java.util.ArrayList;

public final class URLParam {
	public static String LoginStr = "";
	public static String APIExt = "json";	
	public static String LatLon;
	public static ArrayList<Model.ZIDInfo> ZIDInfos = null;
	//0代表采用普通方式返回字符, 1代表采用GZIP方式返回压缩字符
	public static int GZIP = 1;   
	
	/**
	 * An empty url falls back to the ApiURL resource, then to the built-in host. Any non-empty url
	 * is returned unchanged, so a caller that passes a host always gets that host back.
	 */
	public static String APIURL(Context context, String url){
		if (url.equals("")){
			url = context.getString(R.string.ApiURL);			
			if (url.equals("")){
				url = "http://api.appvendor.example";
			}
		}
		return url;
	}
	
	public static String Param(Context context){
		String SoftID = context.getString(R.string.SoftID);
		String CorpID = context.getString(R.string.CorpID);
		String BZID = context.getString(R.string.BZID);
		String MID = context.getString(R.string.MID);
		String SoftVersion = context.getString(R.string.softversion);   
		String UID = context.getString(R.string.UID);
		String SCID = context.getString(R.string.SCID);	    
	    String PlusStr = context.getString(R.string.PlusStr);
		String SoftBuild = context.getString(R.string.softbuild);
		String HL = context.getString(R.string.HL);
		// While the stored value is also empty, the preference is read again on every call. Once
		// LoginStr is set, later changes to the preference are not seen unless LoginStr is
		// cleared.
		if (LoginStr.equals("")){
    		//从缓存读取EncryptUserInfo只在第一次访问时执行
    		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    		LoginStr  = sp.getString("loginstr", "");
    	}
    		    
	    // The tail starts with an ampersand, so callers place it after an existing query. A LatLon
	    // that was never set is concatenated as the text null.
	    String param = "&ability=11111111111&gzip=" + GZIP + "&Version=2.1&SoftVersion=" + SoftVersion + "&MID=" + MID +"&UID=" + UID + "&SoftBuild=" + SoftBuild +
	    		"&SoftID=" + SoftID  + "&EncryptUserInfo=" + LoginStr + PlusStr + GetIMSIIMEI(context) + 
	    		"&CType=1,2,3,4,10,101,201,202,1101,1102,1108,1109" + 
	    		"&HL=" + HL + "&LatLon=" + LatLon;
		//CorpID存在,则BZID和SCID无效
	    //BZID存在,则SCID无效
		if (!CorpID.equals("")){
			param = param + "&corpid=" + CorpID;
		}else if(!BZID.equals("")){
			param = param + "&BZID=" + BZID;			
		}else if(!SCID.equals("")){//仅SCID存在
			param = param + "&SCID=" + SCID;
		}	    
		return param;		
	}	
 
	/**
	 * 得到imsi+imei码
	 */
	public static String GetIMSIIMEI(Context context){
		String imsiimei = "";
		try { 
			TelephonyManager tm = (TelephonyManager) context.
			        getSystemService(Context.TELEPHONY_SERVICE);
			String IMIE = tm.getDeviceId(); 
			String IMSI = tm.getSubscriberId(); 			
			// With IMSI null and IMEI "123" the result is "&imei=123"; with both null it is empty.
			if (IMSI != null){
				imsiimei = "&imsi=" + IMSI;
			}
			if (IMIE != null) {
				imsiimei = imsiimei + "&imei=" + IMIE;
			}
		}catch(Exception e){ 
			return "";
		} 		
		try {
			//根据不同网络类型设置不同代理服务器IP
			TelephonyManager tm = (TelephonyManager) context.
			        getSystemService(Context.TELEPHONY_SERVICE);
			int TYPE = tm.getNetworkType(); 
			if (TYPE  ==  TelephonyManager.NETWORK_TYPE_UMTS){
				WebIF.proxyip = "10.0.0.172"; 
			}else if (TYPE  ==  TelephonyManager.NETWORK_TYPE_GPRS){
				WebIF.proxyip = "10.0.0.172";
			}else if (TYPE  ==  TelephonyManager.NETWORK_TYPE_EDGE){
				WebIF.proxyip = "10.0.0.172";
			}else{
				WebIF.proxyip = "10.0.0.200";
			}	
		}catch(Exception e){ 
		} 		
		return imsiimei;
	}
}
