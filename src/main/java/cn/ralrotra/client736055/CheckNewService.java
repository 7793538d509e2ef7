/*
 * Keeps the background content check scheduled. When the service is created with background
 * notification enabled, it registers a repeating wakeup alarm that broadcasts to
 * CheckAlarmReceiver with this package's AppID, and onDestroy cancels that alarm. Binding returns
 * a LocalBinder that hands in-process callers this service instance.
 */
package cn.ralrotra.client736055;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import cn.ralrotra.client736055.api.LogPrint;

public class CheckNewService extends Service {
	public class LocalBinder extends Binder {  
		CheckNewService getService() {  
            return CheckNewService.this;  
        }  
    } 

	/**
	 * Set only when the alarm was scheduled; onDestroy uses them to cancel it.
	 */
	AlarmManager am = null;  
    PendingIntent pii = null;  
    //默认6个小时
    static long interval = 21600000;
	
    private final IBinder mBinder = new LocalBinder();  
    
	@Override  
    public IBinder onBind(Intent intent){  
		LogPrint.d("CheckNewService","service onBind");  
        return mBinder;  
    }
	
	  @Override  
      public void onCreate(){  
        LogPrint.d("CheckNewService","service create");          
        
        SharedPreferences preferences = getSharedPreferences("cn.ralrotra.client736055_preferences", MODE_PRIVATE);
        
        //获取服务是否可用
        boolean isCheck = preferences.getBoolean("bgnotification", getString(R.string.BackgroundNotification).equals("1")) ;
        
        if(isCheck)
        {
    		LogPrint.d("CheckNewService", "startING");
        	
    		         
        	// The preference holds milliseconds as a string (21600000 is six hours). When it is
        	// absent, the current static value is used, which after an earlier creation in the
        	// same process may already be a stored value.
        	interval =  Long.parseLong(preferences.getString("interval",String.valueOf(CheckNewService.interval)));
    		LogPrint.d("CheckNewService", "interval:" + interval);
    				        	                  
            Intent i = new Intent(this, CheckAlarmReceiver.class);  
            i.putExtra("AppID", "cn.ralrotra.client736055");
            am = (AlarmManager) getSystemService(ALARM_SERVICE);  
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
            // re-creating the service replaces the earlier alarm rather than adding a second one.
            pii =PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);  
            // The first broadcast is due immediately (the current elapsed time) and then repeats
            // every interval; the wakeup type wakes the device to deliver it.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime (),CheckNewService.interval,pii);  
        }else{
        	LogPrint.d("CheckNewService", "service:bgnotification false");
        }
      } 
	  
	  @Override
	  public void onDestroy(){         	      
        LogPrint.d("CheckNewService", "onDestroy"); 
      
        if(am!=null && pii!=null){  
        	am.cancel(pii);  
        }  
      
        super.onDestroy();  
      }  
	  
}
