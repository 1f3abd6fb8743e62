/*
 * Stand-in for the app's cloud server, which also commands the watches and can't be had here:
 * a small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that answers the paths
 * the app calls from state it keeps in memory. What the server would learn from the watches
 * comes from a simulated watch: watches.json beside this file names the watches and their
 * fixes, and a run adds fixes and events with addFix / addEvent (or, on the command line, with
 * "fix" and "event" lines on standard input). A verify code or password that would go out by
 * SMS is printed on standard output.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.server.CloudServer -Dexec.args=PORT
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.arnx.jsonic.JSON;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.Mercator;

public class CloudServer {

	/** An answer the app routes by its status: 2xx to onSuccess, anything else to onFailure. */
	static final class Answer extends Exception {
		final int status;

		Answer(int status, String body) {
			super(body);
			this.status = status;
		}
	}

	static final class User {
		String userid, phone, pwd, userName, userSex, birth;
		boolean loggedIn;
		final Map<String, String> push = new HashMap<String, String>();
		final Map<String, String> sharedLocation = new HashMap<String, String>();
		/** watchId -> owner ("1" admin, "0" view only), in binding order */
		final Map<String, String> watches = new LinkedHashMap<String, String>();
		final List<Map<String, Object>> unread = new ArrayList<Map<String, Object>>();
	}

	static final class Watch {
		String watchId, password, phone, version, name = "", settime = "", content = "";
		String alertMotor = "1", alertRing = "1";
		final Map<String, String> numbers = new HashMap<String, String>();
		/** fixes, oldest first */
		final List<Map<String, Object>> fixes = new ArrayList<Map<String, Object>>();
		final Map<Integer, Map<String, Object>> fences = new LinkedHashMap<Integer, Map<String, Object>>();
		final Map<Integer, Boolean> insideFence = new HashMap<Integer, Boolean>();
		final List<Map<String, String>> wifiMarks = new ArrayList<Map<String, String>>();
		int nextFenceId = 1;
	}

	private static final String[] NUMBER_KEYS = { "phoneIMSI", "sos1", "sos2", "sos3", "MONITOR1", "MONITOR2",
			"ph1", "ph2", "ph3", "ph4", "ph5" };

	private final Map<String, User> usersByPhone = new HashMap<String, User>();
	private final Map<String, User> usersById = new HashMap<String, User>();
	private final Map<String, String> verifyCodes = new HashMap<String, String>();
	private final Map<String, Watch> watches = new LinkedHashMap<String, Watch>();
	private final Random random = new Random();
	private int nextUserId = 10001;
	private int appVersion = 1;
	private HttpServer http;

	// ---- start and stop

	/** Starts on 127.0.0.1 at the port (0: a free one), with the watches of watches.json. */
	public static CloudServer start(int port) throws IOException {
		CloudServer server = new CloudServer();
		server.loadWatches();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server.new Dispatcher());
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address to give Constants.SERVER_ADDRESS. */
	public String getAddress() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Cloud server stand-in at " + server.getAddress());
		System.out.println("Commands: fix WATCHID LAT LNG [GPSQUALITY] [BATTERY] | event WATCHID TYPE MSG [PHONE]"
				+ " | appversion N");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			try {
				if (w[0].equals("fix")) {
					server.addFix(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), System.currentTimeMillis() / 1000,
							w.length > 4 ? Integer.parseInt(w[4]) : 1, w.length > 5 ? Integer.parseInt(w[5]) : 80);
				} else if (w[0].equals("event")) {
					server.addEvent(w[1], w[2], w[3], w.length > 4 ? w[4] : "");
				} else if (w[0].equals("appversion")) {
					server.setAppVersion(Integer.parseInt(w[1]));
				} else if (!w[0].isEmpty()) {
					System.out.println("unknown command: " + line);
					continue;
				}
				System.out.println("ok");
			} catch (RuntimeException e) {
				System.out.println("bad command: " + line + " (" + e + ")");
			}
		}
	}

	// ---- the simulated watch

	@SuppressWarnings("unchecked")
	private void loadWatches() throws IOException {
		InputStream is = CloudServer.class.getResourceAsStream("watches.json");
		Map<String, Object> data = JSON.decode(is);
		is.close();
		for (Map<String, Object> w : (List<Map<String, Object>>) data.get("watches")) {
			Watch watch = new Watch();
			watch.watchId = (String) w.get("watchId");
			watch.password = (String) w.get("password");
			watch.phone = (String) w.get("phone");
			watch.version = (String) w.get("version");
			for (String key : NUMBER_KEYS) {
				watch.numbers.put(key, "");
			}
			watch.numbers.put("phoneIMSI", watch.phone);
			watches.put(watch.watchId, watch);
			for (Map<String, Object> f : (List<Map<String, Object>>) w.get("fixes")) {
				addFix(watch.watchId, Double.parseDouble(f.get("latitude").toString()),
						Double.parseDouble(f.get("longitude").toString()), parseTime((String) f.get("time")),
						Integer.parseInt(f.get("gpsQuality").toString()), Integer.parseInt(f.get("electricity").toString()));
			}
		}
	}

	/** "yyyy-MM-dd HH:mm:ss", or "today HH:mm:ss" for the run's own day, local time. */
	public static long parseTime(String text) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.replace("today", day)).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad time: " + text, e);
		}
	}

	/** A position fix the watch reports (WGS-84), at a time in Unix seconds; NaN: a report without a position. */
	public synchronized void addFix(String watchId, double lat, double lng, long time, int gpsQuality, int electricity) {
		Watch watch = watch(watchId);
		Map<String, Object> fix = new LinkedHashMap<String, Object>();
		fix.put("watchId", watchId);
		fix.put("latitude", Double.isNaN(lat) ? "" : String.format(java.util.Locale.US, "%.6f", lat));
		fix.put("longitude", Double.isNaN(lng) ? "" : String.format(java.util.Locale.US, "%.6f", lng));
		fix.put("calcTime", time);
		fix.put("gpsQuality", gpsQuality);
		fix.put("electricity", electricity);
		fix.put("mcc", 460);
		fix.put("mnc", 0);
		fix.put("lac", 0);
		fix.put("cellID", 0);
		fix.put("rs", 0);
		fix.put("altitude", 0);
		fix.put("directionOffSet", 0);
		fix.put("directionSpeed", 0);
		int at = watch.fixes.size();
		while (at > 0 && ((Long) watch.fixes.get(at - 1).get("calcTime")) > time) {
			at--;
		}
		watch.fixes.add(at, fix);
		for (Map.Entry<Integer, Map<String, Object>> e : watch.fences.entrySet()) {
			checkFence(watch, e.getKey(), e.getValue(), lat, lng);
		}
	}

	/** A fence crossing becomes a message: type 5 on entering a flag-0 fence, 6 on leaving a flag-1 one. */
	private void checkFence(Watch watch, int id, Map<String, Object> fence, double lat, double lng) {
		double distance = metres(lat, lng, hemisphere((String) fence.get("flat")), hemisphere((String) fence.get("flon")));
		boolean inside = distance <= ((Number) fence.get("fradius")).doubleValue();
		Boolean before = watch.insideFence.put(id, inside);
		if (before != null && before != inside) {
			int flag = ((Number) fence.get("flag")).intValue();
			if (inside && flag == 0) {
				addEvent(watch.watchId, "5", (String) fence.get("fname"), "");
			} else if (!inside && flag != 0) {
				addEvent(watch.watchId, "6", (String) fence.get("fname"), "");
			}
		}
	}

	static double hemisphere(String text) {
		if (text == null || text.isEmpty()) {
			return 0;
		}
		char h = text.charAt(text.length() - 1);
		double v = Double.parseDouble(Character.isLetter(h) ? text.substring(0, text.length() - 1) : text);
		return h == 'S' || h == 'W' ? -Math.abs(v) : v;
	}

	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6378137 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * An event the watch reports (type 0 SMS, 1 SOS call, 3 low battery, 4 notice, 5/6 fence,
	 * 8/9 Wi-Fi place): it waits as an unread message for every user bound to the watch.
	 */
	public synchronized void addEvent(String watchId, String type, String msg, String phone) {
		watch(watchId);
		for (User user : usersById.values()) {
			if (user.watches.containsKey(watchId)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("type", type);
				m.put("watchId", watchId);
				m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				m.put("msg", msg);
				m.put("phone", phone);
				m.put("title", type.equals("4") ? msg : "");
				m.put("formatContent", type.equals("4") ? msg : "");
				user.unread.add(m);
			}
		}
	}

	/** What the user's app last sent by setdevidentity (identity, devtype, lan, onoff), for a run to read. */
	public synchronized Map<String, String> pushRegistration(String phone) {
		return new HashMap<String, String>(usersByPhone.get(phone).push);
	}

	/** The position and Wi-Fi list the user's phone last shared, for a run to read. */
	public synchronized Map<String, String> sharedLocation(String phone) {
		return new HashMap<String, String>(usersByPhone.get(phone).sharedLocation);
	}

	/** The Wi-Fi marks the app set for a watch, for a run to read. */
	public synchronized List<Map<String, String>> wifiMarks(String watchId) {
		return new ArrayList<Map<String, String>>(watch(watchId).wifiMarks);
	}

	/** The versionCode update.js offers. */
	public synchronized void setAppVersion(int version) {
		appVersion = version;
	}

	private Watch watch(String watchId) {
		Watch watch = watches.get(watchId);
		if (watch == null) {
			throw new IllegalArgumentException("no such watch: " + watchId);
		}
		return watch;
	}

	// ---- HTTP

	private final class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			int status = 200;
			String body;
			try {
				Map<String, String> p = params(ex);
				synchronized (CloudServer.this) {
					body = answer(ex.getRequestURI().getPath(), p);
				}
			} catch (Answer a) {
				status = a.status;
				body = a.getMessage();
			} catch (RuntimeException e) {
				status = 400;
				body = "Bad request: " + e.getMessage();
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type",
					body.startsWith("{") || body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
			ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		decode(ex.getRequestURI().getRawQuery(), p);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		decode(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void decode(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String need(Map<String, String> p, String key) throws Answer {
		String v = p.get(key);
		if (v == null || v.trim().isEmpty()) {
			throw new Answer(400, "Missing " + key);
		}
		return v.trim();
	}

	private static String json(Object o) {
		return JSON.encode(o);
	}

	private User loggedUser(Map<String, String> p) throws Answer {
		User user = usersById.get(p.get("userid"));
		if (user == null || !user.loggedIn) {
			throw new Answer(401, "Unauthorized");
		}
		return user;
	}

	/** The user's watch: it must exist and be bound to the user. */
	private Watch boundWatch(User user, String watchId) throws Answer {
		Watch watch = existingWatch(watchId);
		if (!user.watches.containsKey(watchId)) {
			throw new Answer(403, "Unauthorized");
		}
		return watch;
	}

	private Watch existingWatch(String watchId) throws Answer {
		Watch watch = watches.get(watchId);
		if (watch == null) {
			throw new Answer(404, "Watch Not EXIST");
		}
		return watch;
	}

	private User existingUser(String phone) throws Answer {
		User user = usersByPhone.get(phone);
		if (user == null) {
			throw new Answer(404, "User Not EXIST");
		}
		return user;
	}

	private void sms(String phone, String text) {
		System.out.println("SMS to " + phone + ": " + text);
		System.out.flush();
	}

	private String answer(String path, Map<String, String> p) throws Answer {
		if (path.endsWith("/update.js")) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("version", String.valueOf(appVersion));
			v.put("url", "http://www.app-update.example/apk/L20/watch-" + appVersion + ".apk");
			return json(v);
		}
		if (path.endsWith("/watch-" + appVersion + ".apk")) {
			return "stand-in package, version " + appVersion;
		}
		// Unlike Google's Geocoding API, which answers a reverse lookup with street addresses,
		// this path gives a single result whose formatted_address is only the point's coordinates
		// as Mercator.describe rounds them, and it reports status OK for any latlng that parses.
		if (path.equals("/maps/api/geocode/json")) {
			String[] ll = need(p, "latlng").split(",");
			String address = Mercator.describe(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
			return "{\"results\" : [ { \"formatted_address\" : \"" + address + "\",\n \"geometry\" : { \"location\" : { \"lat\" : "
					+ ll[0] + ", \"lng\" : " + ll[1] + " } } } ],\n \"status\" : \"OK\"}";
		}
		if (path.startsWith("/user/")) {
			return userPath(path.substring(6), p);
		}
		if (path.startsWith("/device/")) {
			return devicePath(path.substring(8), p);
		}
		throw new Answer(404, "Not found");
	}

	private String userPath(String path, Map<String, String> p) throws Answer {
		if (path.equals("login.gz")) {
			User user = existingUser(need(p, "phone"));
			if (!user.pwd.equals(p.get("pwd"))) {
				throw new Answer(401, "Unauthorized");
			}
			user.loggedIn = true;
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("userid", user.userid);
			r.put("userName", user.userName);
			r.put("userSex", user.userSex);
			r.put("birthYear", user.birth);
			return json(r);
		}
		if (path.equals("regist.gz")) {
			String phone = need(p, "phone");
			if (usersByPhone.containsKey(phone)) {
				throw new Answer(409, "User EXIST");
			}
			User user = new User();
			user.userid = String.valueOf(nextUserId++);
			user.phone = phone;
			user.pwd = need(p, "pwd");
			user.userName = p.containsKey("userName") ? p.get("userName") : phone;
			user.userSex = p.containsKey("userSex") ? p.get("userSex") : "0";
			user.birth = p.containsKey("birth") ? p.get("birth") : "";
			usersByPhone.put(phone, user);
			usersById.put(user.userid, user);
			return "OK";
		}
		if (path.equals("getLoginPassword.gz")) {
			User user = existingUser(need(p, "phone"));
			sms(user.phone, "your password is " + user.pwd + "; to set a new one, your verify code is " + issueCode(user.phone));
			return "OK";
		}
		if (path.equals("getverfycode.gz")) {
			String phone = need(p, "phone");
			existingUser(phone);
			sms(phone, "your verify code is " + issueCode(phone));
			return "OK";
		}
		if (path.equals("resetpwd.gz")) {
			String phone = need(p, "phone");
			User user = existingUser(phone);
			checkCode(phone, p.get("code"));
			user.pwd = need(p, "password");
			return "OK";
		}
		if (path.equals("findpwd.gz")) {
			String phone = need(p, "phone");
			User user = existingUser(phone);
			if (p.containsKey("pwd")) {
				if (!user.pwd.equals(p.get("pwd"))) {
					throw new Answer(401, "Unauthorized");
				}
			} else {
				checkCode(phone, p.get("verifycode"));
			}
			user.pwd = need(p, "newpwd");
			return "OK";
		}
		User user = loggedUser(p);
		if (path.equals("edit.gz")) {
			user.userName = p.get("userName");
			user.userSex = p.get("userSex");
			user.birth = p.get("birth");
			return "OK";
		}
		if (path.equals("logout.gz")) {
			user.loggedIn = false;
			return "OK";
		}
		if (path.equals("setdevidentity.gz")) {
			for (String key : new String[] { "identity", "devtype", "lan", "onoff" }) {
				if (p.containsKey(key)) {
					user.push.put(key, p.get(key));
				}
			}
			return "OK";
		}
		if (path.equals("unreadmsg.gz")) {
			String r = json(user.unread);
			user.unread.clear();
			return r;
		}
		if (path.equals("getwatchlist.gz")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, String> b : user.watches.entrySet()) {
				list.add(listEntry(watches.get(b.getKey()), b.getValue()));
			}
			return json(list);
		}
		if (path.equals("checkwatch.gz")) {
			Watch watch = existingWatch(need(p, "watchId"));
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("owner", ownerOf(watch.watchId) != null ? "1" : "0");
			r.put("phone", watch.phone);
			return json(r);
		}
		if (path.equals("addwatch.gz")) {
			Watch watch = existingWatch(need(p, "watchId"));
			if (!watch.password.equals(p.get("pwd"))) {
				throw new Answer(403, "Password error");
			}
			String owner = user.watches.get(watch.watchId);
			if (owner == null) {
				owner = ownerOf(watch.watchId) == null ? "1" : "0";
				user.watches.put(watch.watchId, owner);
			}
			return json(Collections.singletonMap("owner", owner));
		}
		if (path.equals("delwatch.gz")) {
			boundWatch(user, need(p, "watchId"));
			user.watches.remove(p.get("watchId"));
			return "OK";
		}
		if (path.equals("editmywatch.gz")) {
			boundWatch(user, need(p, "watchId")).name = p.containsKey("name") ? p.get("name") : "";
			return "OK";
		}
		if (path.equals("add_fence.gz")) {
			Watch watch = boundWatch(user, need(p, "watchId"));
			int id = p.containsKey("fenceId") ? Integer.parseInt(p.get("fenceId")) : 0;
			if (id == 0) {
				id = watch.nextFenceId++;
			} else if (!watch.fences.containsKey(id)) {
				throw new Answer(404, "Fence Not EXIST");
			}
			Map<String, Object> fence = new LinkedHashMap<String, Object>();
			fence.put("fenceId", id);
			fence.put("watchId", watch.watchId);
			fence.put("fname", need(p, "fname"));
			fence.put("flag", Integer.parseInt(need(p, "flag")));
			fence.put("flat", p.get("flat"));
			fence.put("flon", p.get("flon"));
			fence.put("fradius", (int) Math.round(Double.parseDouble(need(p, "fradius"))));
			for (String key : new String[] { "onoff", "faddress", "jpushtoken", "lan", "devtype" }) {
				fence.put(key, p.containsKey(key) ? p.get(key) : "");
			}
			watch.fences.put(id, fence);
			watch.insideFence.remove(id);
			return json(Collections.singletonMap("fenceId", id));
		}
		if (path.equals("get_fence.gz")) {
			return json(new ArrayList<Map<String, Object>>(boundWatch(user, need(p, "watchId")).fences.values()));
		}
		if (path.equals("delete_fence.gz")) {
			Watch watch = boundWatch(user, need(p, "watchId"));
			if (watch.fences.remove(Integer.parseInt(need(p, "id"))) == null) {
				throw new Answer(404, "Fence Not EXIST");
			}
			return "OK";
		}
		if (path.equals("share_location_to_server.gz")) {
			user.sharedLocation.clear();
			user.sharedLocation.putAll(p);
			return "OK";
		}
		throw new Answer(404, "Not found");
	}

	private String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(phone, code);
		return code;
	}

	/** A code issued by getverfycode or getLoginPassword is good once. */
	private void checkCode(String phone, String code) throws Answer {
		String issued = verifyCodes.get(phone);
		if (issued == null || !issued.equals(code)) {
			throw new Answer(400, "Verify code error");
		}
		verifyCodes.remove(phone);
	}

	private String ownerOf(String watchId) {
		for (User u : usersById.values()) {
			if ("1".equals(u.watches.get(watchId))) {
				return u.userid;
			}
		}
		return null;
	}

	private Map<String, Object> listEntry(Watch watch, String owner) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("watchId", watch.watchId);
		e.put("owner", owner);
		e.put("devname", watch.name);
		Map<String, Object> last = watch.fixes.isEmpty() ? null : watch.fixes.get(watch.fixes.size() - 1);
		for (String key : new String[] { "electricity", "calcTime", "latitude", "longitude", "gpsQuality", "rs", "mcc",
				"mnc", "lac", "cellID", "altitude", "directionOffSet", "directionSpeed" }) {
			e.put(key, last == null ? "" : String.valueOf(last.get(key)));
		}
		return e;
	}

	private String devicePath(String path, Map<String, String> p) throws Answer {
		User user = loggedUser(p);
		String watchId = p.containsKey("watchId") ? p.get("watchId") : p.get("watchid");
		Watch watch = boundWatch(user, watchId == null ? "" : watchId.trim());
		if (path.equals("info.gz")) {
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("userName", watch.name);
			for (String key : NUMBER_KEYS) {
				r.put(key, watch.numbers.get(key));
			}
			r.put("settime", watch.settime);
			r.put("content", watch.content);
			return json(r);
		}
		if (path.equals("generalcmd.gz")) {
			for (String key : NUMBER_KEYS) {
				if (p.containsKey(key)) {
					watch.numbers.put(key, p.get(key));
				}
			}
			return "OK";
		}
		if (path.equals("settimer.gz")) {
			watch.settime = need(p, "settime");
			watch.content = p.containsKey("content") ? p.get("content") : "";
			return "OK";
		}
		if (path.equals("getVersion.gz")) {
			return json(Collections.singletonMap("version",
					watch.version == null || watch.version.isEmpty() ? "watch is offline" : watch.version));
		}
		if (path.equals("getAlertMode.gz")) {
			return "alert_motor_onoff=" + watch.alertMotor + "&alert_ring_onoff=" + watch.alertRing;
		}
		if (path.equals("setAlertMode.gz")) {
			watch.alertMotor = need(p, "alert_motor_onoff");
			watch.alertRing = need(p, "alert_ring_onoff");
			return "OK";
		}
		if (path.equals("editpwd.gz")) {
			if (p.containsKey("pwdold") && !watch.password.equals(p.get("pwdold"))) {
				throw new Answer(403, "Password error");
			}
			watch.password = need(p, "pwdnew");
			return "OK";
		}
		if (path.equals("getDevicePassword.gz")) {
			sms(watch.phone, "the device password of " + watch.watchId + " is " + watch.password);
			return "OK";
		}
		if (path.equals("getGpsData.gz")) {
			long begin = Long.parseLong(need(p, "beginTime"));
			long end = Long.parseLong(need(p, "endTime"));
			List<Map<String, Object>> day = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> fix : watch.fixes) {
				long t = (Long) fix.get("calcTime");
				if (t >= begin && t <= end) {
					day.add(0, fix);
				}
			}
			// a day without fixes answers null, which the app reads as "no data"
			return day.isEmpty() ? "null" : json(day);
		}
		if (path.equals("setWifiMark.gz")) {
			Map<String, String> mark = new LinkedHashMap<String, String>(p);
			mark.remove("userid");
			mark.remove("token");
			watch.wifiMarks.add(mark);
			return "OK";
		}
		throw new Answer(404, "Not found");
	}
}
