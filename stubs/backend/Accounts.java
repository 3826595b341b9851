// Stand-in for the app's REST backend, which is not here: the in-memory server's endpoints for
// accounts, doctor profiles and colleagues, uploads, money and service settings.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.DENIED;
import static backend.BackendServer.LOGGED_OUT;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.TAKEN;
import static backend.BackendServer.WRONG;
import static backend.BackendServer.map;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.out;
import static backend.BackendServer.str;

/**
 * Registers this server's account, profile, colleague, address-book, money and upload endpoints on
 * the shared BackendServer; routes added with open answer without a session, while those added
 * with on run with c.uid and c.me taken from the caller's token. Handlers read and change the
 * server's live tables and its seed, and replies are built with pick, profile and out, so keys
 * starting with "_" never leave. SMS codes are kept in s.smsCodes until a successful register
 * removes them. The money endpoints share balance, which counts earning orders less withdrawals
 * that are passed or still pending.
 */
class Accounts {

	/** The profile fields of /doctor/getuserinfo (login.UserInfo), all strings. */
	static final List<String> PROFILE = Arrays.asList("name", "age", "sex", "head", "qrcode", "hospital", "department",
			"hostitle", "shorthospital", "teachtitle", "major", "desc", "advantage", "authinfo");
	/** The fields of a user list entry (SimpleUserInfo). */
	static final List<String> BRIEF = Arrays.asList("uid", "head", "name", "hostitle", "teachtitle", "major", "department",
			"shorthospital");

	private final BackendServer s;

	Accounts(BackendServer s) {
		this.s = s;
	}

	void register() {
		s.open("/doctor/smscode", c -> code(c.need("phone")));
		s.open("/call/voiceCode", c -> code(c.need("mobile")));
		s.open("/doctor/checksmscode", c -> {
			checkCode(c.need("phone"), c.need("smscode"));
			return null;
		});
		s.open("/doctor/register", c -> {
			String phone = c.need("phone");
			checkCode(phone, c.need("smscode"));
			String passwd = c.need("passwd");
			String uid = s.uidOf(phone);
			Map<String, Object> d;
			if ("1".equals(c.str("old"))) {
				if (uid == null) {
					throw new Call.Refused(NOT_FOUND, "该手机号尚未注册");
				}
				d = s.doctor(uid);
				d.put("_passwd", passwd);
			} else {
				if (uid != null) {
					throw new Call.Refused(TAKEN, "该手机号已注册");
				}
				d = s.newDoctor(null, phone, passwd, "");
			}
			s.smsCodes.remove(phone);
			return s.login((String) d.get("uid"));
		});
		s.open("/doctor/loginpasswd", c -> {
			String uid = s.uidOf(c.need("phone"));
			if (uid == null) {
				throw new Call.Refused(NOT_FOUND, "该手机号尚未注册");
			}
			if (!c.need("passwd").equals(s.doctor(uid).get("_passwd"))) {
				throw new Call.Refused(WRONG, "密码错误");
			}
			return s.login(uid);
		});
		s.open("/doctor/rftoken", c -> {
			Map<String, Object> d = null;
			String rftoken = c.cookie.get("rftoken");
			for (Map<String, Object> r : s.table("doctors").values()) {
				if (rftoken != null && rftoken.equals(r.get("_rftoken"))) {
					d = r;
				}
			}
			if (d == null) {
				throw new Call.Refused(LOGGED_OUT, "登录已失效，请重新登录");
			}
			Map<String, Object> m = s.session(d);
			m.remove("rftoken");
			return m;
		});
		s.open("/doctor/appStartUp", c -> {
			s.add("starts", obj("device_id", c.str("device_id"), "type", c.str("type"), "app_version", c.str("app_version"),
					"time", BackendServer.now()));
			Map<String, Object> d = s.doctor(s.uidOfToken(c.cookie.get("token")));
			if (d != null) {
				d.put("_client", c.str("app_version"));
			}
			return null;
		});
		s.open("/version/update", c -> {
			Map<String, Object> v = new LinkedHashMap<String, Object>(map(s.seed.get("version")));
			String ver = c.str("ver");
			String force = str(v.remove("force_below"));
			v.put("url", s.absolute(v.get("url")));
			v.put("us", compareVersions(ver, str(v.get("ver"))) >= 0 ? 0 : compareVersions(ver, force) < 0 ? 2 : 1);
			return v;
		});

		s.on("/doctor/getuserinfo", c -> {
			String uid = c.has("uid") ? c.str("uid") : c.uid;
			Map<String, Object> m = profile(doctorOrFail(uid));
			if ("1".equals(c.str("withhxpasswd")) && uid.equals(c.uid)) {
				m.put("hxpasswd", s.doctor(uid).get("hxpasswd"));
			}
			m.put("report", reports());
			return m;
		});
		s.on("/doctor/getusersinfobyids", c -> {
			List<Map<String, Object>> list = users(c.need("uids"));
			if (list.isEmpty()) {
				throw new Call.Refused(NOT_FOUND, "用户不存在");
			}
			return usersInfo(list);
		});
		s.on("/doctor/getusersinfobytype", c -> {
			List<Map<String, Object>> list = users(c.need("uids"));
			for (String uid : c.str("uids").split(",")) {
				for (Map<String, Object> p : s.seedList("patientusers")) {
					if (uid.trim().equals(p.get("uid"))) {
						list.add(patientUser(c, p, Arrays.asList("uid", "name", "sex", "head", "is_vip")));
					}
				}
			}
			return usersInfo(list);
		});
		s.on("/doctor/searchuser", c -> {
			String name = c.need("name");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : s.table("doctors").values()) {
				if (!d.get("uid").equals(c.uid) && (str(d.get("name")).contains(name) || name.equals(d.get("phone")))) {
					list.add(pick(d, BRIEF));
				}
			}
			return usersInfo(list);
		});
		s.on("/doctor/updateuserinfo", c -> {
			c.me.put("head", c.need("head"));
			return Collections.singletonMap("url", c.me.get("head"));
		});
		s.on("/doctor/applychangeuserinfo", c -> out(s.add("changes", obj("text", c.need("text"), "images", c.has("images")
				? Arrays.asList(c.str("images").split(",")) : new ArrayList<String>(), "status", "pending", "_doctor", c.uid))));
		s.on("/doctor/advantage", c -> {
			if (!c.params.containsKey("advantage") && !c.params.containsKey("desc")) {
				throw new Call.Refused(BAD_PARAM, "缺少参数advantage或desc");
			}
			c.copy(c.me, Arrays.asList("advantage", "desc"));
			return null;
		});
		s.on("/doctor/groupqrcode", c -> Collections.singletonMap("url", s.url() + "/qrcode/group-" + c.need("conid") + ".png"));
		s.open("/doctor/doctorApply", c -> {
			c.top.putAll(obj("url", s.url() + "/page/doctor-apply", "tp", c.str("type")));
			return null;
		});
		s.on("/doctor/samemajordoctors", c -> usersInfo(colleagues(c, "major")));
		s.on("/doctor/samehospitaldoctors", c -> usersInfo(colleagues(c, "hospital")));
		s.on("/doctor/uploadaddress", c -> {
			List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
			for (String item : c.str("list").split(";;")) {
				int i = item.lastIndexOf(':');
				if (i >= 0) {
					entries.add(obj("name", item.substring(0, i), "md5", item.substring(i + 1).toLowerCase()));
				}
			}
			s.table("addressbooks").put(c.uid, obj("id", c.uid, "entries", entries));
			return null;
		});
		s.on("/doctor/addressdoctors", c -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> book = s.table("addressbooks").get(c.uid);
			for (Object o : book == null ? new ArrayList<Object>() : (List<?>) book.get("entries")) {
				String md5 = str(map(o).get("md5"));
				for (Map<String, Object> d : s.table("doctors").values()) {
					if (!d.get("uid").equals(c.uid) && phoneKeyMatches(str(d.get("phone")), md5)) {
						Map<String, Object> m = pick(d, BRIEF);
						m.putAll(obj("md5", md5, "isFriends", 0));
						list.add(m);
					}
				}
			}
			return list;
		});
		s.on("/doctor/getpatient", c -> {
			Map<String, Object> page = new LinkedHashMap<String, Object>(map(s.seed.get("patientusers_page")));
			page.put("url", s.absolute(page.get("url")));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.seedList("patientusers")) {
				list.add(patientUser(c, p, Arrays.asList("uid", "name", "sex", "age", "head", "treatresult", "is_vip", "is_free")));
			}
			page.put("data", list);
			return page;
		});
		s.on("/doctor/treattree", c -> Collections.singletonMap("treattree", s.seed.get("treattree")));
		s.on("/doctor/sectionList", c -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : s.seedList("sections")) {
				Map<String, Object> m = pick(r, Arrays.asList("name", "info", "flg", "type"));
				m.putAll(obj("id", r.containsKey("id") ? r.get("id") : "section-" + list.size(), "time", String.valueOf(s.daysAgo(r)),
						"pic", s.absolute(r.get("pic")), "url", s.absolute(r.get("url"))));
				list.add(m);
			}
			return Collections.singletonMap("list", list);
		});
		s.on("/doctor/recommendreport", c -> {
			List<Map<String, Object>> all = reports();
			int from = (int) Math.min(Math.max(0, c.num("pageflag", 0)), all.size());
			int to = Math.min(all.size(), from + 10);
			c.top.put("flg", to < all.size() ? 1 : 0);
			return all.subList(from, to);
		});
		s.on("/doctor/getDocotrClient", c -> Collections.singletonMap("client",
				doctorOrFail(c.has("uid") ? c.str("uid") : c.uid).get("_client")));
		s.on("/doctor/getflg", c -> {
			boolean waiting = s.table("orders").where("_doctor", c.uid).stream().anyMatch(o -> num(o.get("status")) == 1);
			return obj("flg", waiting ? 1 : 0, "download_url", s.absolute(map(s.seed.get("version")).get("url")),
					"is_service", c.me.get("_is_service"), "url", s.absolute(s.seed.get("service_url")),
					"callstatus", c.me.get("_callstatus"));
		});
		s.on("/doctor/opencall", c -> {
			c.need("callstatus");
			c.me.put("_callstatus", (int) c.num("callstatus", 0));
			return null;
		});
		s.on("/advice/open_diagnose", c -> {
			c.need("status");
			c.me.put("_is_service", (int) c.num("status", 0));
			return null;
		});
		s.on("/doctor/setPriceRule", c -> {
			Map<String, Object> price = map(s.seed.get("price"));
			return obj("url", s.absolute(price.get("url")), "low_price", num(price.get("low")), "cur_price", c.me.get("_price"),
					"pricelist_url", s.absolute(price.get("list_url")));
		});
		s.on("/doctor/changePrice", c -> {
			long low = num(map(s.seed.get("price")).get("low"));
			String price = c.need("price");
			if (!price.matches("\\d+")) {
				throw new Call.Refused(BAD_PARAM, "价格须为整数");
			}
			if (new BigDecimal(price).compareTo(BigDecimal.valueOf(low)) < 0) {
				throw new Call.Refused(WRONG, "价格不能低于" + low + "元");
			}
			c.me.put("_price", new BigDecimal(price).toPlainString());
			return null;
		});
		s.on("/doctor/with", c -> {
			checkSelf(c, "did");
			return obj("salary", money(balance(c.uid)[0]), "account", c.me.get("_account"), "atype", c.me.get("_atype"));
		});
		s.on("/doctor/examine", c -> {
			checkSelf(c, "did");
			BigDecimal available = balance(c.uid)[0];
			if (available.signum() <= 0) {
				throw new Call.Refused(WRONG, "没有可提现的金额");
			}
			Map<String, Object> w = s.add("withdrawals", obj("status", 0, "apply_time", String.valueOf(BackendServer.now()), "cash_fee", money(available), "_doctor", c.uid));
			w.put("order_sn", "W" + BackendServer.date(BackendServer.now(), "yyyyMMdd") + w.get("id"));
			return Collections.singletonMap("msg", "提现申请已提交，金额" + w.get("cash_fee") + "元");
		});
		s.on("/doctor/withdrawhistory", c -> {
			List<Map<String, Object>> list = out(s.table("withdrawals").where("_doctor", c.uid));
			Collections.reverse(list);
			return Collections.singletonMap("list", list);
		});
		s.on("/order/orders", c -> {
			BigDecimal[] b = balance(c.uid);
			return obj("m1", money(b[0]), "m2", money(b[1]), "m3", money(b[2]),
					"list", out(BackendServer.page(s.table("orders").where("_doctor", c.uid), c, "_time", 100)));
		});
		s.on("/call/back", c -> out(s.add("callbacks", obj("mobile", c.has("mobile") ? c.str("mobile") : c.me.get("phone"),
				"_doctor", c.uid, "uid", c.need("uid")))));
		s.on("/upload/uploadimage", c -> Collections.singletonMap("url", s.keep(c.file("file"), c.str("type"))));
		s.on("/upload/uploadVideo", c -> {
			String thumb = s.keep(c.file("thumb"), "thumb");
			return obj("thumb_url", thumb, "video_url", s.keep(c.file("video"), "video"), "url", thumb);
		});
	}

	/** A new SMS or voice code for the phone; no message goes out, so it is printed and kept for smsCode(phone). */
	private Object code(String phone) {
		String code = String.format("%04d", s.random.nextInt(10000));
		s.smsCodes.put(phone, code);
		System.out.println("backend stand-in: code " + code + " for " + phone);
		return null;
	}

	private void checkCode(String phone, String code) {
		if (!code.equals(s.smsCodes.get(phone))) {
			throw new Call.Refused(WRONG, "验证码错误");
		}
	}

	private Map<String, Object> doctorOrFail(String uid) {
		Map<String, Object> d = s.doctor(uid);
		if (d == null) {
			throw new Call.Refused(NOT_FOUND, "用户不存在");
		}
		return d;
	}

	/** The did parameter, when sent, must be the caller. */
	private static void checkSelf(Call c, String param) {
		if (c.has(param) && !c.str(param).equals(c.uid)) {
			throw new Call.Refused(DENIED, "只能查看自己的账户");
		}
	}

	/** The doctor as login.UserInfo reads it. */
	private static Map<String, Object> profile(Map<String, Object> d) {
		Map<String, Object> m = pick(d, PROFILE);
		m.putAll(obj("uid", d.get("uid"), "isauth", d.get("isauth")));
		return m;
	}

	/** The seed's articles, newest first as the seed lists them. */
	private List<Map<String, Object>> reports() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.seedList("reports")) {
			list.add(obj("title", r.get("title"), "image", s.absolute(r.get("image")), "url", s.absolute(r.get("url")),
					"inserttime", String.valueOf(s.daysAgo(r))));
		}
		return list;
	}

	static Map<String, Object> pick(Map<String, Object> rec, List<String> keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			m.put(k, rec.containsKey(k) ? rec.get(k) : "");
		}
		return m;
	}

	private static Map<String, Object> usersInfo(List<Map<String, Object>> list) {
		return Collections.singletonMap("usersinfo", list);
	}

	/** The known doctors among "a,b,c", in that order. */
	private List<Map<String, Object>> users(String uids) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String uid : uids.split(",")) {
			Map<String, Object> d = s.doctor(uid.trim());
			if (d != null) {
				list.add(pick(d, BRIEF));
			}
		}
		return list;
	}

	/** Other doctors with the caller's (non-empty) value of key, with their profile fields. */
	private List<Map<String, Object>> colleagues(Call c, String key) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String mine = str(c.me.get(key));
		for (Map<String, Object> d : s.table("doctors").values()) {
			if (!mine.isEmpty() && mine.equals(d.get(key)) && !d.get("uid").equals(c.uid)) {
				list.add(profile(d));
			}
		}
		return list;
	}

	/** A patient who uses the app, with pid: the caller's patient record with the user's phone, "" if none. */
	private Map<String, Object> patientUser(Call c, Map<String, Object> user, List<String> keys) {
		Map<String, Object> m = pick(user, keys);
		m.put("pid", "");
		for (Map<String, Object> p : s.table("patients").where("phone", user.get("phone"))) {
			if (Patients.canSee(c.uid, p)) {
				m.put("pid", p.get("id"));
			}
		}
		return m;
	}

	/**
	 * The address book sends a key per phone number whose recipe is the app's; this accepts the md5
	 * of the number, with or without the 86 prefix, or its first 16 or more characters.
	 */
	private static boolean phoneKeyMatches(String phone, String key) {
		if (phone.isEmpty() || key.length() < 16) {
			return false;
		}
		for (String p : Arrays.asList(phone, "86" + phone, "+86" + phone, "0086" + phone)) {
			if (md5(p).startsWith(key)) {
				return true;
			}
		}
		return false;
	}

	static String md5(String text) {
		try {
			byte[] h = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : h) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The doctor's money: available (earned less withdrawn and pending), withdrawn, pending. Orders
	 * earn at 交易成功 (DisplayOptions.paymentStatusNames); a withdrawal is pending at 0 (审批中),
	 * withdrawn once passed (1 已审批, 2 打款中, 3 已结款), neither at 4 (未通过).
	 */
	private BigDecimal[] balance(String uid) {
		List<?> earning = (List<?>) s.seed.get("earning_statuses");
		BigDecimal earned = BigDecimal.ZERO;
		BigDecimal paid = BigDecimal.ZERO;
		BigDecimal pending = BigDecimal.ZERO;
		for (Map<String, Object> o : s.table("orders").where("_doctor", uid)) {
			if (earning.contains(((Number) o.get("status")).intValue())) {
				earned = earned.add(new BigDecimal(str(o.get("price"))));
			}
		}
		for (Map<String, Object> w : s.table("withdrawals").where("_doctor", uid)) {
			long status = num(w.get("status"));
			BigDecimal fee = new BigDecimal(str(w.get("cash_fee")));
			if (status == 0) {
				pending = pending.add(fee);
			} else if (status <= 3) {
				paid = paid.add(fee);
			}
		}
		return new BigDecimal[] {earned.subtract(paid).subtract(pending), paid, pending};
	}

	/** Compares dotted versions by number: "1.10" is after "1.9"; "" is before all. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? num(x[i]) : 0;
			long q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
