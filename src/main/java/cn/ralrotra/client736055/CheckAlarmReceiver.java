/*
 * Handles the repeating broadcast that CheckNewService schedules. It first checks that background
 * notification is enabled, that the AppID extra names this package, that the network is usable and
 * that the current hour is inside the allowed window. If all pass, a worker thread asks
 * Content.NewCheck for content newer than the stored lastID. A successful reply advances lastID in
 * preferences and, when it reports new items, posts one status-bar notification that opens
 * AlarmAlert with the pushed item's fields.
 */
package cn.ralrotra.client736055;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.ralrotra.client736055.api.Content;
import cn.ralrotra.client736055.api.LogPrint;
import cn.ralrotra.client736055.api.Model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckAlarmReceiver extends BroadcastReceiver{
	/**
	 * Fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	static final int NOTIFY_ID=1;
	NotificationManager mNotificationManager;
	/**
	 * Static, so it accumulates newCount across broadcasts for the life of the process.
	 */
	public static int ShowCount=0;
	/**
	 * Kept so CheckIsNetworkConnect, which takes no arguments, can reach system services.
	 */
	Context _context;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		this._context = context;
		LogPrint.d("CheckNewService", "CheckAlarmReceiver:onReceive");
		mNotificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		
		SharedPreferences preferences = context.getSharedPreferences("cn.ralrotra.client736055_preferences", Context.MODE_PRIVATE);
		
		// Until the user sets the preference, the default follows the BackgroundNotification
		// resource ("1" means on); CheckNewService uses the same key and default to decide whether
		// to schedule the alarm.
		boolean isCheck = preferences.getBoolean("bgnotification", context.getString(R.string.BackgroundNotification).equals("1")) ;
		if(!isCheck){
			return;
		}
		
		// Broadcasts without extras make bd null, throw here and are dropped, as are ones whose
		// AppID is missing or names another package.
		try{
			Bundle bd = intent.getExtras();
			String appid = bd.getString("AppID");
			if(appid==null){
				LogPrint.d("CheckNewService", "CheckAlarmReceiver:Extras:AppID:null");
				return;
			}
			
			if(appid!=null && !appid.equals("cn.ralrotra.client736055")){
				LogPrint.d("CheckNewService", "CheckAlarmReceiver:Extras:AppID:"+appid);
				return;
			}
		}catch(Exception ex){
			return;
		}
		
		// Hour bounds are stored as strings; the defaults are 7 and 20.
		int starttime = Integer.parseInt(preferences.getString("starttime", "7"));

		int endtime = Integer.parseInt(preferences.getString("endtime", "20"));
		
		LogPrint.d("CheckNewService", "starttime:" + starttime +",endtime" + endtime);
		
		SimpleDateFormat formatter    = new SimpleDateFormat   ("HH");                                    
		Date  curDate    =  new Date(System.currentTimeMillis());   
		String     str    =  formatter.format(curDate);    
		// Both bounds are inclusive: with 7 and 20, checks run from 07:00 through 20:59, because
		// hour 20 still passes <= endtime.
		int currenthour = Integer.parseInt(str);
		
		if(!CheckIsNetworkConnect()){

			LogPrint.d("CheckNewService", "Network not connect");
		}else if(currenthour>=starttime && currenthour <= endtime){
			// The network request is done off the thread that runs onReceive.
			new Thread() {

				public void run() {
					try {
						LogPrint.d("CheckNewService", "Checking new content...");
						SharedPreferences preferences = context.getSharedPreferences("cn.ralrotra.client736055_preferences", Context.MODE_PRIVATE);

						boolean vibrate = preferences.getBoolean("vibrate", false);
		        		// Passed to Content.NewCheck as the last content id already handled; it is
		        		// "0" before any successful check.
		        		String LastID = preferences.getString("lastID", "0");
						Model.NewCheck check = Content.NewCheck(context, LastID);
						Model.Tuisong tuisong = new Model.Tuisong();
						tuisong.NewContent = check.NewContent;
						// Parsed before the status is checked, so an empty or non-numeric
						// NewLastID throws and ends this run in the catch below.
						tuisong.NewLastID = Long.parseLong(check.NewLastID);
						tuisong.ZhuiType = check.ZhuiType;
						tuisong.ZhuiID = check.ZhuiID;
						LogPrint.d("CheckNewService", "OK,LastID:"+check.NewLastID+",newCount:"+check.NewCount);
						if (check.Status.Status) {
							// "0" and empty ids are not stored, so a reply without a real id keeps
							// the previous lastID.
							if(!check.NewLastID.equals("0") && !check.NewLastID.equals("")){
								LastID = check.NewLastID;
								SharedPreferences.Editor editor = preferences.edit();
				            	editor.putString("lastID", LastID);
				            	editor.commit();
							}

			        		int newCount = check.NewCount;
			        		LogPrint.d("CheckNewService", "OK,LastID:"+LastID+",newCount:"+newCount);
							// No notification when nothing is new, though lastID may still have
							// moved above.
							if (newCount != 0) {
								// Create the status bar notification and pass it the content info
				                ShowCount+=newCount;
				                
				                String tickerText = context.getString(R.string.app_name);
				                int icon = R.drawable.icon32x32;
				                long when = System.currentTimeMillis();
				                CharSequence contentTitle = context.getString(R.string.new_) + context.getString(R.string.app_name) + context.getString(R.string.message);
				                CharSequence contentText = check.NewContent;
								Intent intent = new Intent(context, AlarmAlert.class);

			    				Bundle bundle = new Bundle();
			    				// SCID and SoftID are not copied from the check reply, so they
			    				// carry whatever a new Model.Tuisong holds.
			    				bundle.putInt("SCID", tuisong.SCID);
			    				bundle.putInt("SoftID", tuisong.SoftID);
			    				bundle.putLong("NewLastID", tuisong.NewLastID);
			    				bundle.putString("NewContent", tuisong.NewContent);
			    				bundle.putInt("ZhuiType", tuisong.ZhuiType);
			    				bundle.putInt("ZhuiID", tuisong.ZhuiID);

			    				intent.putExtras(bundle);
								
				                // Intents that differ only in extras count as matching, so the
				                // existing PendingIntent takes this notification's extras.
				                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				                Notification notification = new Notification(icon, tickerText, when);
				                
				                // Sound is always on, vibration only when the vibrate preference
				                // is set, and auto-cancel removes the notification once it is
				                // tapped.
				                notification.defaults |= Notification.DEFAULT_SOUND;
				                if (vibrate) {
									notification.defaults |= Notification.DEFAULT_VIBRATE;
								}
				                notification.flags |= Notification.FLAG_AUTO_CANCEL;
				                
				                notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				                LogPrint.d("CheckNewService", "Ready notify:"+newCount);
				                mNotificationManager.notify(NOTIFY_ID, notification);
							}
						}
					}catch(Exception ex){
						LogPrint.d("CheckNewService", "error2:"+ex.getMessage());
					}
				}
			}.start();
		}else{
			LogPrint.d("CheckNewService", "Time error");
		}
	}
	
	/**
	 * 检查网络是否可用
	 * @return
	 */
	public boolean CheckIsNetworkConnect() {
		// True only when background data is allowed and the active network is a connected Wi-Fi
		// link, or a connected mobile link that is not roaming and has a subtype above 0; any
		// other type counts as unavailable.
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean result = false;
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		if (activeNetInfo != null && connectivity.getBackgroundDataSetting()) {
			int type = activeNetInfo.getType();
			int subType = activeNetInfo.getSubtype();

			if (type == ConnectivityManager.TYPE_WIFI) {
				result = activeNetInfo.isConnected();
			} else if (type == ConnectivityManager.TYPE_MOBILE
					&& subType > 0) {
				result = !tm.isNetworkRoaming()
						&& activeNetInfo.isConnected();

			}
		}
		return result;
	}
}
