// Stand-in for the app's REST backend, which is not here: a small in-memory server for runs and tests.
package backend;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers the endpoints that the app's request classes call (util/http/request) with the envelope
 * {ret, msg, data}, ret 1 for success, from what it holds in memory: doctors and their sessions,
 * patients and their records, consultations, advice, orders and withdrawals. What other parties
 * make (readings, orders, articles, sections, the diagnosis tree, ...) comes from seed.json.
 * Callers are known by the token in their Cookie header; an expired token gets ret 12, one it
 * doesn't hold (never given, or ended by a later login) ret -1, and /doctor/rftoken swaps a valid rftoken for a new token. Uploaded files are served back under
 * /files/. The g_tk signature is not checked.
 */
public class BackendServer {

	static final int OK = 1;
	static final int BAD_PARAM = 2;
	static final int NOT_FOUND = 3;
	static final int DENIED = 4;
	static final int WRONG = 5;
	static final int TAKEN = 6;
	static final int REFRESH_TOKEN = 12;
	static final int LOGGED_OUT = -1;
	static final long TOKEN_SECONDS = 2 * 3600;

	interface Route {
		Object answer(Call c) throws Exception;
	}

	/** Records of one kind by id, in the order they were added. Keys starting with "_" stay inside. */
	@SuppressWarnings("serial")
	static class Table extends LinkedHashMap<String, Map<String, Object>> {
		List<Map<String, Object>> where(String key, Object value) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : values()) {
				if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
					list.add(r);
				}
			}
			return list;
		}
	}

	private static class Session {
		String uid;
		long expires;
	}

	final ObjectMapper json = new ObjectMapper();
	final Map<String, Object> seed;
	final long started = now();
	final Random random = new Random();
	private long lastId = 1000;
	private long lastUid = 10000;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Set<String> open = new HashSet<String>();
	private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	private HttpServer http;
	private ExecutorService pool;

	@SuppressWarnings("unchecked")
	private BackendServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
		if (in == null) {
			throw new IOException("backend/seed.json is not on the class path");
		}
		try {
			seed = json.readValue(in, Map.class);
		} finally {
			in.close();
		}
		new Accounts(this).register();
		new Patients(this).register();
		new Norms(this).register();
		for (Map<String, Object> d : seedList("doctors")) {
			Map<String, Object> rec = newDoctor((String) d.get("uid"), (String) d.get("phone"), "", (String) d.get("name"));
			rec.putAll(d);
			// a doctor who signed up before: the chat service holds the account (the app's login makes it for new ones)
			try {
				EMChatManager.getInstance().createAccountOnServer((String) rec.get("uid"), (String) rec.get("hxpasswd"));
			} catch (EaseMobException e) {
				// made by an earlier start in this process
			}
		}
		for (Map<String, Object> t : seedList("advice")) {
			add("templates", new LinkedHashMap<String, Object>(t)).putAll(obj("is_custom", 0, "date", date(started, "yyyy-MM-dd"),
					"_doctor", ""));
		}
	}

	/** Binds 127.0.0.1 on a free port and starts answering. */
	public static BackendServer start() {
		try {
			BackendServer s = new BackendServer();
			s.pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-stand-in");
				t.setDaemon(true);
				return t;
			});
			s.http.setExecutor(s.pool);
			s.http.createContext("/", s.new Handler());
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- What a run or a test may read or set up ----

	/** The last SMS or voice code made for the phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/**
	 * Adds a doctor as /doctor/register would, without the SMS flow. passwd is the login key the
	 * app sends (SignatureUtil.buildLoginKey of the typed password). Returns the new uid.
	 */
	public synchronized String addDoctor(String phone, String passwd, String name) {
		if (uidOf(phone) != null) {
			throw new IllegalArgumentException("phone already registered: " + phone);
		}
		return (String) newDoctor(null, phone, passwd, name).get("uid");
	}

	/** The doctor's record (live: a test may set hospital, department, major, ... on it), or null. */
	public synchronized Map<String, Object> doctor(String uid) {
		return table("doctors").get(uid);
	}

	public synchronized String uidOf(String phone) {
		List<Map<String, Object>> found = table("doctors").where("phone", phone);
		return found.isEmpty() ? null : (String) found.get(0).get("uid");
	}

	/** A new login session for the doctor, as /doctor/loginpasswd returns it: uid, token, rftoken, logintype. */
	public synchronized Map<String, Object> login(String uid) {
		Map<String, Object> d = table("doctors").get(uid);
		if (d == null) {
			throw new IllegalArgumentException("no doctor " + uid);
		}
		sessions.values().removeIf(session -> session.uid.equals(uid));
		d.put("_rftoken", secret(32));
		return session(d);
	}

	/** Makes every token of the doctor expired, so the next call gets ret 12. */
	public synchronized void expireTokens(String uid) {
		for (Session s : sessions.values()) {
			if (s.uid.equals(uid)) {
				s.expires = 0;
			}
		}
	}

	/**
	 * The records of one kind (live: a test may change a field, e.g. a withdrawal's status to 1 for
	 * passed), oldest first: doctors, patients, privacy, photos, shorthands, logs, snapshots,
	 * consultations, templates, advice, orders, withdrawals, changes (profile change requests),
	 * invites, addressbooks, starts (app start-ups), callbacks, files.
	 */
	public synchronized List<Map<String, Object>> records(String kind) {
		return new ArrayList<Map<String, Object>>(table(kind).values());
	}

	/** The patient's record (live), or null. */
	public synchronized Map<String, Object> patient(String id) {
		return table("patients").get(id);
	}

	/** Adds a patient of the doctor, as /patient/new would with just a name and phone. Returns its id. */
	public synchronized String addPatient(String doctorUid, String name, String phone) {
		return (String) Patients.newPatient(this, doctorUid, name, phone).get("id");
	}

	/** Adds an order that a patient placed with the doctor. status 2 (交易成功) counts towards the balance. */
	public synchronized String addOrder(String uid, String name, String price, int status) {
		return (String) addOrder(uid, obj("flg", 2, "header", "咨询", "name", name, "status", status, "price", price,
				"dur", ""), now()).get("id");
	}

	// ---- Helpers of the route classes ----

	void on(String path, Route r) {
		routes.put(path, r);
	}

	/** A route that needs no login. */
	void open(String path, Route r) {
		routes.put(path, r);
		open.add(path);
	}

	/** The patient that the call's param names, which the caller must see (own or shared). */
	Map<String, Object> seenPatient(Call c, String param) {
		Map<String, Object> p = table("patients").get(c.need(param));
		if (p == null) {
			throw new Call.Refused(NOT_FOUND, "患者不存在");
		}
		if (!Patients.canSee(c.uid, p)) {
			throw new Call.Refused(DENIED, "无权查看该患者");
		}
		return p;
	}

	Table table(String name) {
		Table t = tables.get(name);
		if (t == null) {
			t = new Table();
			tables.put(name, t);
		}
		return t;
	}

	/** Stores the record under a new id; ids grow, so a larger id is a later record. */
	Map<String, Object> add(String table, Map<String, Object> rec) {
		String id = String.valueOf(++lastId);
		rec.put("id", id);
		table(table).put(id, rec);
		return rec;
	}

	long lastId() {
		return lastId;
	}

	Map<String, Object> newDoctor(String uid, String phone, String passwd, String name) {
		Map<String, Object> d = obj("uid", uid != null ? uid : String.valueOf(++lastUid));
		for (String k : Accounts.PROFILE) {
			d.put(k, "");
		}
		d.putAll(obj("name", str(name), "isauth", 0, "qrcode", url() + "/qrcode/doctor-" + d.get("uid") + ".png",
				"phone", phone, "_passwd", passwd, "hxpasswd", secret(12), "_price", str(map(seed.get("price")).get("default")),
				"_is_service", 0, "_callstatus", 0, "_account", phone, "_atype", 1, "_client", ""));
		table("doctors").put((String) d.get("uid"), d);
		for (Map<String, Object> o : seedList("orders")) {
			addOrder((String) d.get("uid"), new LinkedHashMap<String, Object>(o), daysAgo(o));
		}
		return d;
	}

	private Map<String, Object> addOrder(String uid, Map<String, Object> o, long time) {
		o.remove("days_ago");
		add("orders", o).putAll(obj("date", String.valueOf(time), "_doctor", uid, "_time", time));
		o.put("url", url() + "/page/order-" + o.get("id"));
		return o;
	}

	/** A new token for the doctor, and the fields the app keeps from a login. */
	Map<String, Object> session(Map<String, Object> d) {
		Session s = new Session();
		s.uid = (String) d.get("uid");
		s.expires = now() + TOKEN_SECONDS;
		String token = secret(32);
		sessions.put(token, s);
		return obj("uid", s.uid, "token", token, "rftoken", d.get("_rftoken"), "logintype", 1);
	}

	String secret(int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < length) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	/** A record of the given keys and values, in that order. */
	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> seedList(String key) {
		Object o = seed.get(key);
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** The seed item's time: its days_ago counted back from the server's start. */
	long daysAgo(Map<String, Object> item) {
		Object d = item.get("days_ago");
		return started - (d instanceof Number ? ((Number) d).longValue() : 0) * 86400;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String date(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	static String money(BigDecimal v) {
		return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** A seed URL that starts with "/" is on this server. */
	String absolute(Object u) {
		String s = str(u);
		return s.startsWith("/") ? url() + s : s;
	}

	/** The record without its inner keys (those starting with "_"). */
	static Map<String, Object> out(Map<String, Object> rec) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : rec.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				m.put(e.getKey(), e.getValue());
			}
		}
		return m;
	}

	static List<Map<String, Object>> out(Collection<Map<String, Object>> recs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : recs) {
			list.add(out(r));
		}
		return list;
	}

	static long num(Object o) {
		try {
			return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * One page of records ordered newest first (by "time", then id), as BaseRequest's cursors ask:
	 * with "offset" the page starts there; otherwise with "time" and "id" (the cursor of the first
	 * or last item shown) it holds the items after the cursor, older ones, or newer ones when
	 * "direction" is up or 1. timeKey names the time field.
	 */
	static List<Map<String, Object>> page(List<Map<String, Object>> items, Call c, String timeKey, int size) {
		Comparator<Map<String, Object>> newestFirst = newestFirst(timeKey);
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(items);
		Collections.sort(sorted, newestFirst);
		if (c.params.containsKey("offset") || !c.has("time")) {
			int from = (int) Math.min(Math.max(c.num("offset", 0), 0), sorted.size());
			return sorted.subList(from, Math.min(sorted.size(), from + size));
		}
		Map<String, Object> cursor = new HashMap<String, Object>();
		cursor.put(timeKey, c.num("time", 0));
		cursor.put("id", c.str("id"));
		boolean up = c.str("direction").matches("1|up");
		List<Map<String, Object>> picked = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : sorted) {
			int cmp = newestFirst.compare(r, cursor);
			if (up ? cmp < 0 : cmp > 0) {
				picked.add(r);
			}
		}
		return up ? picked.subList(Math.max(0, picked.size() - size), picked.size())
				: picked.subList(0, Math.min(size, picked.size()));
	}

	/** Records newest first: by the time field timeKey, then by id. */
	static Comparator<Map<String, Object>> newestFirst(String timeKey) {
		return (a, b) -> {
			int r = Long.compare(num(b.get(timeKey)), num(a.get(timeKey)));
			return r != 0 ? r : Long.compare(num(b.get("id")), num(a.get("id")));
		};
	}

	/** The doctor whose valid token this is, or null. */
	String uidOfToken(String token) {
		Session s = sessions.get(token);
		return s == null || s.expires <= now() ? null : s.uid;
	}

	// ---- HTTP ----

	private class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				if (path.startsWith("/files/") || path.startsWith("/qrcode/") || path.startsWith("/page/")) {
					serve(ex, path);
					return;
				}
				Call c = new Call(ex);
				Map<String, Object> reply = answer(c);
				byte[] body = json.writeValueAsBytes(reply);
				send(ex, routes.containsKey(path) ? 200 : 404, "application/json; charset=utf-8", body);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}
	}

	private synchronized Map<String, Object> answer(Call c) throws Exception {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		try {
			Route r = routes.get(c.path);
			if (r == null) {
				throw new Call.Refused(NOT_FOUND, "接口不存在: " + c.path);
			}
			if (!open.contains(c.path)) {
				c.uid = uidOfToken(c.cookie.get("token"));
				if (c.uid == null) {
					throw sessions.containsKey(c.cookie.get("token")) ? new Call.Refused(REFRESH_TOKEN, "登录已过期，请刷新")
							: new Call.Refused(LOGGED_OUT, "登录已失效，请重新登录");
				}
				c.me = table("doctors").get(c.uid);
			}
			Object data = r.answer(c);
			reply.put("ret", OK);
			reply.put("msg", "成功");
			reply.putAll(c.top);
			reply.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
		} catch (Call.Refused e) {
			reply.put("ret", e.ret);
			reply.put("msg", e.getMessage());
		}
		return reply;
	}

	private synchronized void serve(HttpExchange ex, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/files/")) {
			Map<String, Object> f = table("files").get(name.replaceFirst("\\..*$", ""));
			if (f == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, str(f.get("type")), (byte[]) f.get("_bytes"));
			}
		} else if (path.startsWith("/qrcode/")) {
			// A plain picture that stands for the code: a pattern drawn from the name.
			BufferedImage img = new BufferedImage(25, 25, BufferedImage.TYPE_INT_RGB);
			Random bits = new Random(name.hashCode());
			for (int x = 0; x < 25; x++) {
				for (int y = 0; y < 25; y++) {
					img.setRGB(x, y, bits.nextBoolean() ? 0 : 0xffffff);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			send(ex, 200, "image/png", png.toByteArray());
		} else {
			String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** Keeps an uploaded file and gives the URL it is served at. */
	String keep(Call.Upload u, String kind) {
		Map<String, Object> f = add("files", obj("name", u.filename, "type", u.type.contains("/") ? u.type : guessType(u.filename),
				"kind", kind, "_bytes", u.bytes));
		String ext = u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : "";
		return url() + "/files/" + f.get("id") + ext;
	}

	/** The type by the file's extension, where the upload gave none (the app sends ".mp4" for a video). */
	private static String guessType(String filename) {
		String type = URLConnection.guessContentTypeFromName(filename);
		return type != null ? type : filename.toLowerCase().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
	}
}
