/*
 * Test helpers shared by the Robolectric tests. startServer routes the app's HTTP through a local
 * ApiServer and resets the login string. sandboxActivityFlagOff switches off a platform flag so
 * activities can be embedded. waitFor lets background threads and main-looper posts both make
 * progress until a condition holds.
 */
package cn.ralrotra.client736055;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appvendor.ApiServer;
import cn.ralrotra.client736055.api.URLParam;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** The test host's side: the stand-in server, Robolectric's flags, waiting for the app's threads. */
public class Host {
	/** Starts the stand-in server and points every request of the app at it as its HTTP proxy. */
	public static ApiServer startServer() throws Exception {
		ApiServer server = new ApiServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Every test starts logged out.
		URLParam.LoginStr = "";
		return server;
	}

	/** ActivityGroup embedding needs the host's sandbox-activity flag off at sdk 35. */
	public static void sandboxActivityFlagOff() {
		// Swaps in a proxy whose every method returns false.
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS",
				Proxy.newProxyInstance(Host.class.getClassLoader(),
						new Class<?>[] {com.android.sdksandbox.flags.FeatureFlags.class}, (o, m, a) -> false));
	}

	/** Runs the main looper until done holds, while the app's own threads finish their work. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Ten seconds at most; after that the assertion fails the test.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Runs main-thread work posted meanwhile, such as the image handler's updates, before
			// checking again.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
