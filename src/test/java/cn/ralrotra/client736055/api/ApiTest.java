/*
 * Calls the api package's static helpers against a local ApiServer and checks the parsed answers.
 * The tests cover registering, logging in, changing a password and anonymous registration. They
 * also cover the notice, update and call-back services. Picture fetches are checked scaled, at
 * stored size and through the URLs that GetImageShowURL builds.
 */
package cn.ralrotra.client736055.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import appvendor.ApiServer;
import cn.ralrotra.client736055.Host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	ApiServer server;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Host.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void accountsRegisterLogInAndChangeTheirPassword() throws Exception {
		assertTrue(User.register(context, "ann", "old", "5550100", "ann@mail.example").Status.Status);
		// A second registration of ann is refused, with a ReturnCode naming why.
		Model.LoginStatusInfo taken = User.register(context, "ann", "other", null, null);
		assertFalse(taken.Status.Status);
		assertEquals("user name taken", taken.Status.ReturnCode);
		// Empty phone and email strings are accepted.
		assertTrue(User.register(context, "bob", "pw", "", "").Status.Status);

		// Later account calls run as ann through this login string.
		URLParam.LoginStr = User.login(context, "ann", "old").LoginStr;
		Model.APIStatus wrong = User.UserPswEdit(context, "bad", "new");
		assertFalse(wrong.Status);
		assertEquals("wrong password", wrong.ReturnCode);
		assertTrue(User.UserPswEdit(context, "old", "new").Status);
		// After the change, the old password no longer logs in.
		Model.LoginStatusInfo refused = User.login(context, "ann", "old");
		assertFalse(refused.Status.Status);
		assertEquals("wrong user name or password", refused.Status.ReturnCode);
		assertTrue(User.login(context, "ann", "new").Status.Status);

		// An anonymous registration returns a name and password that can log in.
		Model.AutoRegStatusInfo auto = User.UserAutoReg(context);
		assertEquals("android", auto.UserName);
		assertTrue(User.login(context, auto.UserName, auto.PassWord).Status.Status);
	}

	@Test
	public void serviceCallsAnswerTheCallersInput() throws Exception {
		server.addNotice("first");
		server.addNotice("second");
		// Asking after ID 1 returns only later notices, so just the second, with NewLastID 2.
		Model.NotifyInfo notify = Utility.Notify(context, "1");
		assertEquals(Arrays.asList("second"), notify.Notices);
		assertEquals("2", notify.NewLastID);

		// The server's newest version decides HasUpdate: 1.10 is reported as an update, and 1.0 is
		// not.
		server.setNewestVersion("1.10");
		Model.UpdateInfo update = Utility.Update(context);
		assertTrue(update.HasUpdate);
		assertEquals("1.10", update.NewVersion);
		server.setNewestVersion("1.0");
		assertFalse(Utility.Update(context).HasUpdate);

		Model.NetCallBackInfo callBack = Utility.NetCallBack(context, "5550100", 1);
		assertTrue(callBack.Status.Status);
		// The ReturnCode repeats the phone number that was asked for.
		assertEquals("call-back requested for 5550100", callBack.Status.ReturnCode);
	}

	@Test
	public void picturesComeScaledOrAsStored() throws Exception {
		// A 40 by 20 PNG stored as art/1.png.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		server.putPicture("art/1.png", png.toByteArray());

		// Asking for width 10 keeps the 2:1 shape, giving 10 by 5.
		Bitmap scaled = Utility.ImageShow(context, "art/1.png", 10);
		assertEquals(10, scaled.getWidth());
		assertEquals(5, scaled.getHeight());
		// Without a size, the picture comes back at its stored width of 40.
		assertEquals(40, Utility.ImageShow(context, "art/1.png").getWidth());
		assertEquals(40, Utility.GetImage(context, "art/1.png", "png").getWidth());

		assertEquals("http://api.appvendor.example/utility/imagedown.ashx?p=art/1.png&e=png",
				Utility.GetImageShowURL(context, "art/1.png", "png"));
		// The built URLs work with WebIF.ImageShow directly; with both 10 and 8 given, the picture
		// comes back at exactly that size.
		assertEquals(10, WebIF.ImageShow(context, Utility.GetImageShowURL(context, "art/1.png", 10)).getWidth());
		Bitmap limited = WebIF.ImageShow(context, Utility.GetImageShowURL(context, "art/1.png", 10, 8));
		assertEquals(10, limited.getWidth());
		assertEquals(8, limited.getHeight());
		// A percent-encoded full address is decoded and returned as the URL itself, not routed
		// through imagedown.
		assertEquals("http://img.appvendor.example/art/1.png",
				Utility.GetImageShowURL(context, "http%3A%2F%2Fimg.appvendor.example%2Fart%2F1.png", 10, 8));
	}
}
