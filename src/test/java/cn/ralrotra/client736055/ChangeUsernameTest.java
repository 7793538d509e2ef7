/*
 * Drives the change-name screen against a local ApiServer. Setup registers and logs in an account,
 * stores its login string in the "login" preferences, and clears URLParam's copy. Each test then
 * types a password and a new name and clicks confirm. One test checks that a rename saves the name
 * and a new login string; the other checks that a wrong password leaves everything as it was.
 */
package cn.ralrotra.client736055;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import appvendor.ApiServer;
import cn.ralrotra.client736055.api.URLParam;
import cn.ralrotra.client736055.api.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeUsernameTest {
	ApiServer server;
	SharedPreferences login;
	String loginStr;

	@Before
	public void setUp() throws Exception {
		server = Host.startServer();
		User.register(RuntimeEnvironment.getApplication(), "carl", "pw", null, null);
		loginStr = User.login(RuntimeEnvironment.getApplication(), "carl", "pw").LoginStr;
		// Cleared after logging in, so the only login string left is the one saved in preferences.
		URLParam.LoginStr = "";
		login = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
		// commit() writes synchronously, so the value is in place before any test builds the
		// screen.
		login.edit().putString("loginstr", loginStr).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	ChangeUsernameActivity type(String password, String newName) throws Exception {
		// setup() runs the screen through create, start and resume, so its views exist for
		// findViewById.
		ChangeUsernameActivity screen = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.cpwd)).setText(password);
		((EditText) screen.findViewById(R.id.newname)).setText(newName);
		screen.findViewById(R.id.mnameconfirm).performClick();
		// The answer arrives off the main thread; the toast appearing shows the screen has handled
		// it.
		Host.waitFor(() -> ShadowToast.getLatestToast() != null);
		return screen;
	}

	@Test
	public void theNewNameIsSavedAndLogsIn() throws Exception {
		ChangeUsernameActivity screen = type("pw", "carla");
		assertEquals("name changed", ShadowToast.getTextOfLatestToast());
		// Waits for the screen to close before reading what it saved.
		Host.waitFor(screen::isFinishing);
		assertEquals("carla", login.getString("username", null));
		assertEquals(URLParam.LoginStr, login.getString("loginstr", null));
		// The login string saved after the rename is a fresh one, not the one from setUp.
		assertFalse(loginStr.equals(URLParam.LoginStr));
		assertTrue(User.login(screen, "carla", "pw").Status.Status);
	}

	@Test
	public void aWrongPasswordIsRefusedAndNothingSaved() throws Exception {
		ChangeUsernameActivity screen = type("bad", "carla");
		assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
		// A refused rename keeps the screen open and leaves both stored values as setUp left them.
		assertFalse(screen.isFinishing());
		assertNull(login.getString("username", null));
		assertEquals(loginStr, login.getString("loginstr", null));
	}
}
