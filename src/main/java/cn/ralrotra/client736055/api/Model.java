/*
 * Holds the API's parsed answers and the menu items as public-field classes. Each answer
 * constructor reads the nested "Status" object through status(), then its own keys with opt
 * getters. Those getters fall back to an empty string, 0 or false, so only the status and MItem's
 * list are required. MItem, ActionItem and ZIDInfo are Serializable so they can travel as intent
 * extras. The classes without a JSONObject constructor are filled by assignment.
 */
package cn.ralrotra.client736055.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The API's answers and the app's menu items; each is read from the JSON keys named as its fields.
 */
public class Model {
	public static class APIStatus {
		public boolean Status;
		public String ReturnCode;

		public APIStatus(JSONObject j) throws JSONException {
			// getBoolean throws when Status is absent or not a boolean; ReturnCode may be missing
			// and then reads as empty.
			Status = j.getBoolean("Status");
			ReturnCode = j.optString("ReturnCode");
		}
	}

	/** Every answer carries its APIStatus under "Status". */
	static APIStatus status(JSONObject j) throws JSONException {
		// getJSONObject throws when the answer has no "Status" object, so every answer class here
		// fails on such a reply.
		return new APIStatus(j.getJSONObject("Status"));
	}

	public static class LoginStatusInfo {
		public APIStatus Status;
		public String LoginStr;

		public LoginStatusInfo(JSONObject j) throws JSONException {
			Status = status(j);
			LoginStr = j.optString("LoginStr");
		}
	}

	/** The account that an anonymous registration made. */
	public static class AutoRegStatusInfo extends LoginStatusInfo {
		public String UserName;
		public String PassWord;

		public AutoRegStatusInfo(JSONObject j) throws JSONException {
			super(j);
			UserName = j.optString("UserName");
			PassWord = j.optString("PassWord");
		}
	}

	/** The notices after the caller's LastID, and the last one's ID. */
	public static class NotifyInfo {
		public APIStatus Status;
		public String NewLastID;
		public ArrayList<String> Notices = new ArrayList<String>();

		public NotifyInfo(JSONObject j) throws JSONException {
			Status = status(j);
			NewLastID = j.optString("NewLastID");
			JSONArray a = j.optJSONArray("Notices");
			// The a != null check lets an answer without Notices leave the list empty instead of
			// throwing.
			for (int i = 0; a != null && i < a.length(); i++) {
				// getString throws if an element is null or missing, so one bad entry fails the
				// whole answer.
				Notices.add(a.getString(i));
			}
		}
	}

	public static class UpdateInfo {
		public APIStatus Status;
		public boolean HasUpdate;
		public String NewVersion;

		public UpdateInfo(JSONObject j) throws JSONException {
			Status = status(j);
			HasUpdate = j.optBoolean("HasUpdate");
			NewVersion = j.optString("NewVersion");
		}
	}

	public static class NetCallBackInfo {
		public APIStatus Status;

		public NetCallBackInfo(JSONObject j) throws JSONException {
			Status = status(j);
		}
	}

	public static class NewCheck {
		public APIStatus Status;
		public String NewLastID;
		public int NewCount;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;

		public NewCheck(JSONObject j) throws JSONException {
			Status = status(j);
			NewLastID = j.optString("NewLastID");
			// optInt gives 0 when NewCount is missing or not a number.
			NewCount = j.optInt("NewCount");
			NewContent = j.optString("NewContent");
			ZhuiType = j.optInt("ZhuiType");
			ZhuiID = j.optInt("ZhuiID");
		}
	}

	/** A pushed message, as the notification hands it to AlarmAlert. */
	public static class Tuisong {
		public int SCID;
		public int SoftID;
		/**
		 * Held as a long here, while NewCheck keeps its NewLastID as a String.
		 */
		public long NewLastID;
		public String NewContent;
		public int ZhuiType;
		public int ZhuiID;
	}

	/**
	 * Has no JSON constructor; callers fill ZName and add items themselves before passing it as
	 * the "zidinfo" extra.
	 */
	public static class ZIDInfo implements Serializable {
		public String ZName;
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();
	}

	/**
	 * Its list must hold Serializable items too, so the whole menu can be put into an intent.
	 */
	public static class MItem implements Serializable {
		public String Title;
		public ArrayList<ActionItem> ActionItems = new ArrayList<ActionItem>();

		public MItem(JSONObject j) throws JSONException {
			Title = j.optString("Title");
			// Unlike Title, ActionItems is required: getJSONArray throws when it is missing, and
			// getJSONObject throws on a non-object element.
			JSONArray a = j.getJSONArray("ActionItems");
			for (int i = 0; i < a.length(); i++) {
				ActionItems.add(new ActionItem(a.getJSONObject(i)));
			}
		}
	}

	public static class ActionItem implements Serializable {
		public int ActionID;
		public String ActionName;
		public String IMG;
		public boolean DefaultAction;
		/** The web address that the action opens; empty for a screen of this app. */
		public String URL;

		/**
		 * Never throws: a missing ActionID reads as 0, DefaultAction as false, and the string keys
		 * as empty.
		 */
		public ActionItem(JSONObject j) {
			ActionID = j.optInt("ActionID");
			ActionName = j.optString("ActionName");
			IMG = j.optString("IMG");
			DefaultAction = j.optBoolean("DefaultAction");
			URL = j.optString("URL");
		}
	}

	/**
	 * Plain values with no parsing; they are set field by field before a frame is drawn from them.
	 */
	public static class ModuleStyle {
		public int BorderType;
		public int BorderColorType;
		public int BorderRadiusType;
		public int BorderColor;
		public int SBorderColor;
		public int BGColor;
		public int SBGColor;
	}

	/**
	 * Only the two border colours a frame can take from the schema.
	 */
	public static class ColorSchema {
		public int LightBorder;
		public int DarkBorder;
	}
}
