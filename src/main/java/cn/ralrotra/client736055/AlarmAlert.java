/*
 * Shows the NewContent extra of the launching intent as the whole screen, using a single TextView
 * built in code with no layout.
 */
package cn.ralrotra.client736055;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from the new-content notification; shows the pushed text.
 */
public class AlarmAlert extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("NewContent"));
		setContentView(text);
	}
}
