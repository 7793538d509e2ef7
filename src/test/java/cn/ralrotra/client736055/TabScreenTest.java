/*
 * Tests the tab screen, ContentActivityGroup. It is opened either with the launcher's "mitem" menu
 * or with a "zidinfo" zone built in the test. The tests check which tab's activity is embedded
 * first, that clicks switch and reuse embedded activities, and that a web tab starts a view
 * intent. They also check that pressed and unpressed cells take their colours and that tab icons
 * are fetched, falling back to a resource.
 */
package cn.ralrotra.client736055;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appvendor.ApiServer;
import cn.ralrotra.client736055.api.Model;
import cn.ralrotra.client736055.api.Utility;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {
	@Before
	public void setUp() {
		// Every test here opens a ContentActivityGroup, which embeds activities.
		Host.sandboxActivityFlagOff();
	}

	static ContentActivityGroup open(Intent intent) {
		return Robolectric.buildActivity(ContentActivityGroup.class, intent).setup().get();
	}

	static View cell(ContentActivityGroup group, int index) {
		return ((GridView) group.findViewById(R.id.TopBar)).getChildAt(index);
	}

	static Activity embedded(ContentActivityGroup group, int index) {
		// Embedded screens are registered under "subActivity" followed by their tab index.
		Activity activity = group.getLocalActivityManager().getActivity("subActivity" + index);
		// Also checks that this screen is the one shown: its window's decor view is the
		// container's first child.
		assertSame(activity.getWindow().getDecorView(), group.container.getChildAt(0));
		return activity;
	}

	static int background(View cell) {
		// Cell backgrounds are plain colours, so the pressed state can be read as a single int.
		return ((ColorDrawable) cell.getBackground()).getColor();
	}

	@Test
	public void launcherOpensTheMenuWithTheChangeNameScreenAndTheWebSite() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ContentActivityGroup group = open(shadowOf(start).getNextStartedActivity());

		// The bundled menu has two actions, so the bar shows two cells.
		assertEquals(2, ((GridView) group.findViewById(R.id.TopBar)).getChildCount());
		assertEquals("Name", ((TextView) cell(group, 0).findViewById(R.id.tabtext)).getText());
		assertEquals("Web", ((TextView) cell(group, 1).findViewById(R.id.tabtext)).getText());
		ImageView icon = cell(group, 1).findViewById(R.id.tabicon);
		assertEquals(R.drawable.toolbar_0, shadowOf(icon.getDrawable()).getCreatedFromResId());
		Activity screen = embedded(group, 0);
		assertTrue(screen instanceof ChangeUsernameActivity);
		// The embedded screen receives a title extra, here "Client".
		assertEquals("Client", screen.getIntent().getStringExtra("innerBasicTitle"));

		// The web tab starts a view intent instead of embedding a screen, and tab 0 keeps showing
		// the same instance.
		cell(group, 1).performClick();
		Intent web = shadowOf(group).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.appvendor.example/", web.getDataString());
		assertSame(screen, embedded(group, 0));
	}

	/**
	 * Builds a two-tab zone named "Zone"; only the second item's DefaultAction can be set.
	 */
	static Model.ZIDInfo zid(String img0, boolean default1, String img1) throws Exception {
		Model.ZIDInfo zid = new Model.ZIDInfo();
		zid.ZName = "Zone";
		zid.ActionItems.add(new Model.ActionItem(new JSONObject().put("ActionName", "A").put("IMG", img0)));
		zid.ActionItems.add(new Model.ActionItem(new JSONObject().put("ActionName", "B").put("IMG", img1)
				.put("DefaultAction", default1)));
		return zid;
	}

	@Test
	public void theFlaggedDefaultOpensFirstAndTabsSwitch() throws Exception {
		// Item 1 is flagged as default, so it is embedded first, not item 0.
		ContentActivityGroup group = open(new Intent().putExtra("zidinfo", zid("", true, "")));
		int pressed = group.getResources().getColor(R.color.navitempressColor);

		Activity second = embedded(group, 1);
		assertEquals("Zone", second.getIntent().getStringExtra("innerBasicTitle"));
		assertEquals(pressed, background(cell(group, 1)));
		cell(group, 0).performClick();
		// Lets the switch's posted work run before checking which screen is shown.
		shadowOf(Looper.getMainLooper()).idle();
		embedded(group, 0);
		assertEquals(pressed, background(cell(group, 0)));
		assertEquals(group.getResources().getColor(R.color.navitemunpressColor), background(cell(group, 1)));
		cell(group, 1).performClick();
		// Going back to tab 1 reuses the activity made first instead of building a new one.
		assertSame(second, embedded(group, 1));
	}

	@Test
	public void withNoDefaultItemZeroOpensAndIconsComeFromTheirAddress() throws Exception {
		ApiServer server = Host.startServer();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 24 by 12 PNG served as tab.png; none.png is never stored, so its fetch fails.
		ImageIO.write(new BufferedImage(24, 12, BufferedImage.TYPE_INT_RGB), "png", png);
		server.putPicture("tab.png", png.toByteArray());
		Context context = RuntimeEnvironment.getApplication();
		ContentActivityGroup group = open(new Intent().putExtra("zidinfo", zid(Utility.GetImageShowURL(context, "tab.png", 24, 12),
				false, Utility.GetImageShowURL(context, "none.png", 24, 12))));

		// No item is flagged as default, so tab 0 is embedded.
		embedded(group, 0);
		ImageView fetched = cell(group, 0).findViewById(R.id.tabicon);
		ImageView missing = cell(group, 1).findViewById(R.id.tabicon);
		// Icons load on background threads: the fetched one shows the 24-wide bitmap, and the
		// failed one falls back to R.drawable.icon.
		Host.waitFor(() -> ((BitmapDrawable) fetched.getDrawable()).getBitmap().getWidth() == 24
				&& shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.icon);
		server.stop();
	}
}
