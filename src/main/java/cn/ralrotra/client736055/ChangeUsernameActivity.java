/*
 * Lets a signed-in user change their username. The confirm button starts a worker thread that
 * sends the typed password and new name through User.UserNameEdit, then posts the server's return
 * code back to the UI thread as a toast. On success, the returned login string replaces
 * URLParam.LoginStr and is saved with the new name in the "login" preferences, and the screen
 * closes. The AnalyticsType string resource picks the analytics hooks: "1" runs NdAnalytics
 * sessions and "2" runs the MobileProbe calls.
 */
package cn.ralrotra.client736055;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ralrotra.client736055.api.Model;
import cn.ralrotra.client736055.api.URLParam;
import cn.ralrotra.client736055.api.User;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

public class ChangeUsernameActivity extends Activity {
	/**
	 * Created on the main thread during field initialisation, so Runnables posted from the worker
	 * thread run on the UI thread, where the toasts are shown.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// MobileProbe also needs the create hook, and only when AnalyticsType is "2"; NdAnalytics
		// ("1") only starts and stops sessions in onResume and onPause.
		if(this.getString(R.string.AnalyticsType).equals("2"))
        {
        	MobileProbe.onCreate(this);
        }

		MyApplication.mApp.addActivity(this);

		setContentView(R.layout.cname);
		
		final EditText cpwd =(EditText)this.findViewById(R.id.cpwd);
		final EditText newname =(EditText)this.findViewById(R.id.newname);
		
		Button mnameconfirm = (Button) this.findViewById(R.id.mnameconfirm);
		mnameconfirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The request runs off the UI thread; each tap starts its own thread and its own
				// request.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							final String password = cpwd.getText().toString();
							final String newName = newname.getText().toString();
							
							Model.LoginStatusInfo result = User.UserNameEdit(ChangeUsernameActivity.this,password,newName);
							// Copied to a final local so the posted Runnable can read it.
							final String ReturnCode = result.Status.ReturnCode;
							// The return code is shown whether or not the change succeeded.
							handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(ChangeUsernameActivity.this,
											ReturnCode, Toast.LENGTH_LONG)
											.show();
								}
							});
							// Only on success: the login string from the response replaces the
							// in-memory copy and the stored copy, so later requests and later
							// launches use it, and the username is stored exactly as typed.
							if(result.Status.Status){
								URLParam.LoginStr = result.LoginStr;
								SharedPreferences.Editor editor = ChangeUsernameActivity.this.getSharedPreferences("login", ChangeUsernameActivity.MODE_PRIVATE).edit();
								editor.putString("loginstr", result.LoginStr);
								editor.putString("username", newName);
								editor.commit();
								
								ChangeUsernameActivity.this.finish();
							}
							
						} catch (final Exception e) {
							// Any exception, such as one from the request, is shown as its message
							// and the screen stays open.
							handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(ChangeUsernameActivity.this,
											e.getMessage(), Toast.LENGTH_LONG)
											.show();
								}
							});

						}
					}
				}).start();
			}
		});
	}

	@Override
	protected void onResume() {
        super.onResume();
        
        if(this.getString(R.string.AnalyticsType).equals("1"))
        {
        	NdAnalytics.onStartSession(this);
        }else if(this.getString(R.string.AnalyticsType).equals("2"))
        {
        	MobileProbe.onResume(this);
        }
        
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        
        if(this.getString(R.string.AnalyticsType).equals("1"))
        {
        	NdAnalytics.onStopSession(this);
        }else if(this.getString(R.string.AnalyticsType).equals("2"))
        {
        	MobileProbe.onPause(this);
        }
    }
}
