/*
 * Builds URLs for the image and utility endpoints, and fetches images, notices, update data and
 * callback results. Image-scaling requests pass the image host to URLParam.APIURL, which returns
 * any non-empty argument unchanged, so they always reach that host. The imagedown requests and the
 * JSON calls use the configured API host instead. Images come back through WebIF.ImageShow, and
 * JSON replies are wrapped in Model types.
 */
package cn.ralrotra.client736055.api;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ralrotra.client736055.json.JSONException;
import cn.ralrotra.client736055.json.JSONObject;

import java.net.URLDecoder;

public class Utility {
	/**
	 * 得到一张图片
	 * @param U 图片唯一标示码
	 * @return
	 */
	public static Bitmap ImageShow(Context context, String U, int LimitWidth) throws Exception{
		// U and the width are inserted as given, without encoding, ahead of the shared tail.
		String url = URLParam.APIURL(context, "http://apiimg.appvendor.example") + "/utility/ImageShow.ashx?LimitWidth=" + LimitWidth + "&U=" + U + URLParam.Param(context);	
		Bitmap b = WebIF.ImageShow(context, url);
		return b;
	}
	
	/**
	 * 从图片服务器下图图片
	 * 应该把p参数写成 current/183440/art/7/1237.jpg,e写成jpg
	 * @param p
	 * @param e
	 * @return
	 * @throws Exception
	 */
	public static Bitmap GetImage(Context context, String p, String e) throws Exception{
		 // Unlike the scaling endpoint, imagedown gets no shared Param tail, so only p and e are
		 // sent.
		 String url = URLParam.APIURL(context, "") + "/utility/imagedown.ashx?p=" + p + "&e=" + e;	
		 return WebIF.ImageShow(context, url);	 
	}
	
	/**
	 * Builds the same address that GetImage fetches, without downloading anything.
	 */
	public static String GetImageShowURL(Context context, String p, String e){
		return URLParam.APIURL(context, "") + "/utility/imagedown.ashx?p=" + p + "&e=" + e;		
	}
	
	/**
	 * 
	 * @param context
	 * @param U
	 * @param LimitWidth
	 * @return
	 */
	public static String GetImageShowURL(Context context, String U, int LimitWidth){
		String url = URLParam.APIURL(context, "http://apiimg.appvendor.example") + 
		"/utility/ImageShow.ashx?LimitWidth=" + LimitWidth + "&U=" + U + 
		URLParam.Param(context);	
		return url;
	}
	
	/**
	 * 得到一张缩放的图片地址
	 * 相对地址时返回缩放服务地址,带图片域名的绝对地址时返回解码后的地址
	 * @param context
	 * @param U 图片的相对地址或绝对地址
	 * @param LimitWidth
	 * @param LimitHeight
	 * @return
	 */
	public static String GetImageShowURL(Context context, String U, int LimitWidth, int LimitHeight){
		String url = "";
		// Any U containing the image domain is treated as absolute and only URL-decoded. The two
		// branches are complementary, so url is never left empty. A relative U "pic/1.jpg" with
		// 200 by 100 gives ImageShow.ashx?LimitWidth=200&LimitHeight=100&U=pic/1.jpg plus the
		// shared tail.
		if (U.indexOf("img.appvendor.example") < 0){//相对地址
			url = URLParam.APIURL(context, "http://apiimg.appvendor.example") + 
							"/utility/ImageShow.ashx?LimitWidth=" + LimitWidth + "&LimitHeight=" + LimitHeight + "&U=" + U + 
							URLParam.Param(context);
		}else if(U.indexOf("img.appvendor.example") >=  0){	//绝对地址	
			url = URLDecoder.decode(U); 
		}
		return url;
	}
	
	public static Bitmap ImageShow(Context context, String U) throws Exception{
		// Sends ShowOrg=1 and no LimitWidth, unlike the width-limited overload above.
		String url = URLParam.APIURL(context, "http://apiimg.appvendor.example") + "/utility/ImageShow.ashx?ShowOrg=1&U=" + U + URLParam.Param(context);	
		Bitmap b = WebIF.ImageShow(context, url);
		return b;
	}
	
	/**
	 * 在Activity中请放在数据线程中
	 * @param LastID 备份版本的LastID;
	 * @return
	 */
	public static Model.NotifyInfo Notify(Context context, String LastID) throws Exception{ 
		// PageSize is fixed at 1. Notify and Update pass true as the fourth GetJSONObject
		// argument, where the other calls pass false.
		String url = URLParam.APIURL(context, "") + "/utility/Notify." + URLParam.APIExt + "?LastID=" + LastID + "&PageSize=1" + URLParam.Param(context); 
		JSONObject j = WebIF.GetJSONObject(context, url, 0, true, true);
		Model.NotifyInfo ni = new Model.NotifyInfo(j);
		return ni;	  		  
	} 
	
	/**
	 * 客户版本更新
	 * @return 返回UpdateInfo对象
	 */
	public static Model.UpdateInfo Update(Context context) throws Exception{ 
		// The "?" is followed directly by the tail's leading ampersand, giving "?&ability=…".
		String url = URLParam.APIURL(context, "") + "/utility/Update." + URLParam.APIExt + "?" +URLParam.Param(context); 
		JSONObject j = WebIF.GetJSONObject(context, url, 0, true, true);
		Model.UpdateInfo ui = new Model.UpdateInfo(j);
		return ui;	  		  
	}
	
	
	/**
	 * 当回调时,请检查调用次数限制
	 * @param u
	 * @param showdes
	 * @return NetCallBackInfo
	 * @throws JSONException 
	 */
	public static Model.NetCallBackInfo NetCallBack(Context context, String u, int showdes) throws JSONException, Exception{
		String url = URLParam.APIURL(context, "") + "/utility/NetCallBack." + URLParam.APIExt + "?U=" + u + "&ShowDes=" + showdes + URLParam.Param(context);  
		JSONObject j = WebIF.GetJSONObject(context, url, 0, false, true);
		Model.NetCallBackInfo nc = new Model.NetCallBackInfo(j);
		return nc;
	}

}
