/*
 * Wraps the account endpoints under /passport. Each method joins the resolved API host, an
 * endpoint ending in URLParam.APIExt, its own query fields and the shared URLParam.Param tail. It
 * fetches the JSON through WebIF.GetJSONObject and wraps the reply in a Model status type.
 * Exceptions from the fetch propagate to the caller.
 */
package cn.ralrotra.client736055.api;

import android.content.Context;

import cn.ralrotra.client736055.R;
import cn.ralrotra.client736055.json.JSONObject;

import java.net.URLEncoder;

public class User {

	/**
	 * 账号登录
	 * @param u
	 * @param p
	 * @return
	 */
	public static Model.LoginStatusInfo login(Context context, String u, String p) throws Exception{ 
		// User name and password are percent-encoded, so characters such as & or = cannot split
		// the query; the shared tail is appended after them unencoded.
		String url = URLParam.APIURL(context, "") + "/passport/UserLogin." + URLParam.APIExt + "?u=" +
		URLEncoder.encode(u) + "&p=" + URLEncoder.encode(p) + URLParam.Param(context); 		
		JSONObject j = WebIF.GetJSONObject(context, url, 0, false, true);

		return new Model.LoginStatusInfo(j);
	}
	
	/**
	 * 账号注册
	 * @param u
	 * @param p
	 * @return
	 */
	public static Model.LoginStatusInfo register(Context context, String u, String p,  
			String phone, String email) throws Exception{ 
		 String url = URLParam.APIURL(context, "") + "/passport/UserReg." + URLParam.APIExt + "?UserName=" +
				URLEncoder.encode(u) + "&PassWord=" + URLEncoder.encode(p) + URLParam.Param(context); 
		// Optional fields are added only when non-null and non-empty. For example, phone "138"
		// with email "" adds only "&UserPhone=138".
		if (phone != null && !phone.equals("")){
			url += "&UserPhone=" + URLEncoder.encode(phone);
		}
		if (email != null && !email.equals("")){
			url += "&UserEmail=" + URLEncoder.encode(email); 
		}
		JSONObject j = WebIF.GetJSONObject(context, url, 0, false, true);
		Model.LoginStatusInfo lsi = new Model.LoginStatusInfo(j);

		return lsi	;
	}
	
	/**
	 * 匿名用户注册
	 * @param context
	 * @return
	 */
	public static Model.AutoRegStatusInfo UserAutoReg(Context context) throws Exception{
		// The device name comes from a string resource and is inserted without encoding, unlike
		// the user-supplied fields in the other methods.
		String url = URLParam.APIURL(context, "") + "/passport/UserRegAuto." + URLParam.APIExt + "?DevName=" + context.getString(R.string.DevName) + URLParam.Param(context); 		
		JSONObject j = WebIF.GetJSONObject(context, url, 0, false, true);
		Model.AutoRegStatusInfo lsi = new Model.AutoRegStatusInfo(j);

		return lsi;
	}
	
	/**
	 * 更改用户密码
	 * @param OldPassWord
	 * @param NewPassWord
	 * @return
	 */
	public static Model.APIStatus UserPswEdit(Context context, String OldPassWord, String NewPassWord) throws Exception{		
		// Returns only an APIStatus, whereas the user-name change below returns a full
		// LoginStatusInfo.
		String url = URLParam.APIURL(context, "") + "/passport/UserPswEdit." + URLParam.APIExt + "?OldPassWord=" +
		URLEncoder.encode(OldPassWord) + "&NewPassWord=" + URLEncoder.encode(NewPassWord) + URLParam.Param(context);   
		JSONObject j = WebIF.GetJSONObject(context, url, 0, false, true);
		Model.APIStatus st = new Model.APIStatus(j);
		return st;
	}
	
	/**
	 * 更改用户名
	 * @param PassWord
	 * @param NewUserName
	 * @return
	 */
	public static Model.LoginStatusInfo UserNameEdit(Context context, String PassWord, String NewUserName) throws Exception{		
		String url = URLParam.APIURL(context, "") + "/passport/UserNameEdit." + URLParam.APIExt + "?PassWord=" +
		URLEncoder.encode(PassWord) + "&NewUserName=" + URLEncoder.encode(NewUserName) + URLParam.Param(context);   
		JSONObject j = WebIF.GetJSONObject(context, url, 0, false, true);
		Model.LoginStatusInfo lsi = new Model.LoginStatusInfo(j);
		return lsi;
	}		

}
