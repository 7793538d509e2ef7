package appvendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web API server (api/apiimg.appvendor.example), which can't be had here: a
 * small in-memory server on a loopback port that answers the paths the app calls. Accounts, items,
 * notices, the newest version and pictures are what callers put in. NetCallBack stands for a phone
 * call-back service: it takes the number and places no call.
 */
public class ApiServer {
	static class Account {
		String name;
		String password;
	}

	private final HttpServer server;
	private final Map<String, Account> byName = new HashMap<>();
	private final Map<String, Account> byLoginStr = new HashMap<>();
	private final List<String> items = new ArrayList<>();
	private final List<String> notices = new ArrayList<>();
	private final Map<String, byte[]> pictures = new HashMap<>();
	private String newestVersion = "0";

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addItem(String text) {
		items.add(text);
	}

	public synchronized void addNotice(String text) {
		notices.add(text);
	}

	public synchronized void setNewestVersion(String version) {
		newestVersion = version;
	}

	public synchronized void putPicture(String key, byte[] picture) {
		pictures.put(key, picture);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		String path = ex.getRequestURI().getPath();
		byte[] body;
		try {
			if (path.endsWith(".ashx")) {
				body = picture(path, q);
			} else {
				body = answer(path.substring(0, path.lastIndexOf('.')), q).toString().getBytes(StandardCharsets.UTF_8);
				if ("1".equals(q.get("gzip"))) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
						gz.write(body);
					}
					body = out.toByteArray();
					ex.getResponseHeaders().set("Content-Encoding", "gzip");
				}
			}
			ex.sendResponseHeaders(200, body.length);
		} catch (Exception e) {
			body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(404, body.length);
		}
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String path, Map<String, String> q) throws Exception {
		Account account = byLoginStr.get(q.get("EncryptUserInfo"));
		switch (path) {
			case "/passport/UserReg":
				if (byName.containsKey(q.get("UserName"))) {
					return status(false, "user name taken");
				}
				return login(create(q.get("UserName"), q.get("PassWord")), "registered");
			case "/passport/UserRegAuto": {
				String name = q.get("DevName");
				for (int n = byName.size() + 1; byName.containsKey(name); n++) {
					name = q.get("DevName") + n;
				}
				Account made = create(name, UUID.randomUUID().toString().substring(0, 8));
				return login(made, "registered").put("UserName", made.name).put("PassWord", made.password);
			}
			case "/passport/UserLogin":
				account = byName.get(q.get("u"));
				if (account == null || !account.password.equals(q.get("p"))) {
					return status(false, "wrong user name or password");
				}
				return login(account, "logged in");
			case "/passport/UserPswEdit":
				// This answer is the status itself.
				if (account == null || !account.password.equals(q.get("OldPassWord"))) {
					return flatStatus(false, "wrong password");
				}
				account.password = q.get("NewPassWord");
				return flatStatus(true, "password changed");
			case "/passport/UserNameEdit":
				if (account == null || !account.password.equals(q.get("PassWord"))) {
					return status(false, "wrong password");
				}
				if (byName.containsKey(q.get("NewUserName"))) {
					return status(false, "user name taken");
				}
				byName.remove(account.name);
				account.name = q.get("NewUserName");
				byName.put(account.name, account);
				return login(account, "name changed");
			case "/utility/Notify": {
				int from = Math.min(Integer.parseInt(q.get("LastID")), notices.size());
				int to = Math.min(notices.size(), from + Integer.parseInt(q.get("PageSize")));
				return status(true, "OK").put("NewLastID", String.valueOf(to)).put("Notices", new JSONArray(notices.subList(from, to)));
			}
			case "/utility/Update":
				return status(true, "OK").put("NewVersion", newestVersion)
						.put("HasUpdate", compareVersions(newestVersion, q.get("SoftVersion")) > 0);
			case "/utility/NetCallBack":
				if (q.get("U").isEmpty()) {
					return status(false, "no number");
				}
				return status(true, "call-back requested for " + q.get("U"));
			case "/content/NewCheck": {
				int count = Math.max(0, items.size() - Integer.parseInt(q.get("LastID")));
				return status(true, "OK").put("NewCount", count)
						.put("NewLastID", count == 0 ? "0" : String.valueOf(items.size()))
						.put("NewContent", count == 0 ? "" : items.get(items.size() - 1))
						.put("ZhuiType", 0).put("ZhuiID", 0);
			}
			default:
				throw new IOException("no such path: " + path);
		}
	}

	private byte[] picture(String path, Map<String, String> q) throws Exception {
		byte[] stored = pictures.get(path.endsWith("imagedown.ashx") ? q.get("p") : q.get("U"));
		if (stored == null) {
			throw new IOException("no such picture");
		}
		if (path.endsWith("imagedown.ashx") || "1".equals(q.get("ShowOrg"))) {
			return stored;
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(stored));
		int width = Integer.parseInt(q.get("LimitWidth"));
		int height = q.containsKey("LimitHeight") ? Integer.parseInt(q.get("LimitHeight"))
				: Math.max(1, image.getHeight() * width / image.getWidth());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		scaled.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", out);
		return out.toByteArray();
	}

	private Account create(String name, String password) {
		Account account = new Account();
		account.name = name;
		account.password = password;
		byName.put(name, account);
		return account;
	}

	private JSONObject login(Account account, String returnCode) throws Exception {
		String loginStr = UUID.randomUUID().toString().replace("-", "");
		byLoginStr.put(loginStr, account);
		return status(true, returnCode).put("LoginStr", loginStr);
	}

	private static JSONObject status(boolean ok, String returnCode) throws Exception {
		return new JSONObject().put("Status", flatStatus(ok, returnCode));
	}

	private static JSONObject flatStatus(boolean ok, String returnCode) throws Exception {
		return new JSONObject().put("Status", ok).put("ReturnCode", returnCode);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
