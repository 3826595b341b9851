// Stand-in for the app's REST backend, which is not here: the in-memory server's endpoints for
// patients and their records (privacy, photos, shorthand, logs, snapshots), new-record counts,
// consultations and advice.
package backend;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.DENIED;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.out;
import static backend.BackendServer.page;
import static backend.BackendServer.str;

class Patients {

	/** Fields of JPatientInfo that /patient/modify sets from a parameter of the same name. */
	private static final List<String> TEXT_FIELDS = Arrays.asList("name", "head", "phone", "age", "birthyear",
			"birthmonth", "birthday", "height", "weight", "folderid", "hosid", "allergic", "hosname", "bedid",
			"identity", "intime", "outtime");
	private static final List<String> INT_FIELDS = Arrays.asList("sex", "blood", "status");
	private static final List<String> SNAPSHOT = Arrays.asList("name", "head", "age", "sex", "height", "weight",
			"blood", "treatresult", "folderid", "doctorid", "status");
	private static final List<String> KINDS = Arrays.asList("shorthand", "photo", "log");

	private final BackendServer s;
	/** Per doctor, the last record id that /message/new counted. */
	private final Map<String, Long> lastAsked = new LinkedHashMap<String, Long>();

	Patients(BackendServer s) {
		this.s = s;
	}

	static Map<String, Object> newPatient(BackendServer s, String doctorUid, String name, String phone) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		for (String k : TEXT_FIELDS) {
			p.put(k, "");
		}
		p.putAll(obj("name", name, "phone", str(phone), "sex", 0, "blood", 0, "status", 1, "chatstatus", 0,
				"doctorid", doctorUid, "shareid", new ArrayList<String>(), "treatresult", "", "treatresultids", "",
				"time", BackendServer.now()));
		return s.add("patients", p);
	}

	@SuppressWarnings("unchecked")
	private static List<String> shareIds(Map<String, Object> p) {
		return (List<String>) p.get("shareid");
	}

	/** The owner and the doctors it is shared with see a patient. */
	static boolean canSee(String uid, Map<String, Object> p) {
		return uid.equals(p.get("doctorid")) || shareIds(p).contains(uid);
	}

	/** Whether the patient's owner works in the caller's department. */
	private boolean sameDepartment(Call c, Map<String, Object> p) {
		Map<String, Object> owner = s.doctor(str(p.get("doctorid")));
		String dep = str(c.me.get("department"));
		return owner != null && !dep.isEmpty() && dep.equals(owner.get("department"));
	}

	private static List<String> ids(String joined) {
		List<String> list = new ArrayList<String>();
		for (String id : joined.split(",")) {
			if (!id.trim().isEmpty() && !list.contains(id.trim())) {
				list.add(id.trim());
			}
		}
		return list;
	}

	/**
	 * The diagnoses as the app sends them, shown joined by "，" as the app splits them: a JSON array
	 * (EditPatientActivity), Base64 of "a#b" (AddPatient and ModifyPatientRequest) or plain text.
	 */
	private String diagnoses(String raw) {
		String v = raw.trim();
		List<?> items = null;
		if (v.startsWith("[")) {
			try {
				items = s.json.readValue(v, List.class);
			} catch (Exception e) {
				items = null;
			}
		}
		String packed = v.replaceAll("\\s", "");
		if (items == null && !packed.isEmpty() && packed.length() % 4 == 0 && packed.matches("[A-Za-z0-9+/]+={0,2}")) {
			try {
				String text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
						.decode(ByteBuffer.wrap(Base64.getDecoder().decode(packed))).toString();
				items = Arrays.asList(text.split("#"));
			} catch (Exception e) {
				items = null;
			}
		}
		if (items == null) {
			items = Arrays.asList(v.split("[，,]"));
		}
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			if (!str(item).trim().isEmpty()) {
				sb.append(sb.length() > 0 ? "，" : "").append(str(item).trim());
			}
		}
		return sb.toString();
	}

	/** A patient as IDModel.DataID shows it. */
	private Map<String, Object> dataId(String id, Map<String, Object> p, long time) {
		Map<String, Object> d = s.doctor(str(p.get("doctorid")));
		Map<String, Object> m = obj("id", id, "pid", p.get("id"), "dname", d == null ? "" : d.get("name"), "time", time);
		m.putAll(Accounts.pick(p, Arrays.asList("name", "head", "age", "status", "treatresult")));
		return m;
	}

	private Map<String, Object> snapshot(Map<String, Object> p) {
		Map<String, Object> m = obj("mrid", p.get("id"), "chatstatus", 0);
		m.putAll(Accounts.pick(p, SNAPSHOT));
		return s.add("snapshots", m);
	}

	/** The patient's privacy record, made with the patient's phone on first use. */
	private Map<String, Object> privacy(Map<String, Object> p) {
		Map<String, Object> m = s.table("privacy").get(p.get("id"));
		if (m == null) {
			m = obj("mrid", p.get("id"), "phone", p.get("phone"), "address", "", "emergency", "", "text", "", "extra", "");
			s.table("privacy").put((String) p.get("id"), m);
		}
		return m;
	}

	private Map<String, Object> consultation(Call c) {
		Map<String, Object> con = s.table("consultations").get(c.need("conid"));
		if (con == null) {
			throw new Call.Refused(NOT_FOUND, "会诊不存在");
		}
		return con;
	}

	@SuppressWarnings("unchecked")
	private static List<String> members(Map<String, Object> con) {
		return (List<String>) con.get("_doctors");
	}

	/** Adds the doctors of "a,b" to the consultation. */
	private static void join(Map<String, Object> con, String doctorids) {
		for (String uid : ids(doctorids)) {
			if (!members(con).contains(uid)) {
				members(con).add(uid);
			}
		}
	}

	private Map<String, Object> record(Call c, String kind, String param) {
		Map<String, Object> r = s.table(kind).get(c.need(param));
		if (r == null) {
			throw new Call.Refused(NOT_FOUND, "记录不存在");
		}
		return r;
	}

	void register() {
		s.on("/patient/statusList", c -> s.seed.get("statuses"));
		s.on("/patient/new", c -> {
			int status = (int) c.num("status", 0);
			Map<String, Object> fields = obj("sex", (int) c.num("sex", 0), "status", status > 0 ? status : 1, "treatresult",
					diagnoses(c.str("treatresult")), "shareid", ids(c.str("doctorids")), "_groups", c.str("groups"));
			Map<String, Object> p = newPatient(s, c.uid, c.need("name"), c.str("phone"));
			p.putAll(fields);
			return dataId((String) p.get("id"), p, (Long) p.get("time"));
		});
		s.on("/patient/modify", c -> {
			Map<String, Object> p = s.seenPatient(c, "id");
			c.copy(p, TEXT_FIELDS);
			for (String k : INT_FIELDS) {
				if (c.has(k)) {
					p.put(k, (int) c.num(k, 0));
				}
			}
			if (c.params.containsKey("treatresult")) {
				p.put("treatresult", diagnoses(c.str("treatresult")));
			}
			if (c.params.containsKey("shareid")) {
				p.put("shareid", ids(c.str("shareid")));
			}
			if (c.params.containsKey("groups")) {
				p.put("_groups", c.str("groups"));
			}
			if (c.has("doctorid") && !c.str("doctorid").equals(p.get("doctorid"))) {
				if (!c.uid.equals(p.get("doctorid"))) {
					throw new Call.Refused(DENIED, "只有主管医生可以修改主管医生");
				}
				if (s.doctor(c.str("doctorid")) == null) {
					throw new Call.Refused(NOT_FOUND, "医生不存在");
				}
				p.put("doctorid", c.str("doctorid"));
			}
			return null;
		});
		s.on("/patient/info", c -> out(s.seenPatient(c, "id")));
		s.on("/patient/mine", c -> {
			String status = c.str("status");
			String name = c.str("name");
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.table("patients").values()) {
				if (canSee(c.uid, p) && (status.isEmpty() || "0".equals(status) || status.equals(str(p.get("status"))))
						&& (name.isEmpty() || str(p.get("name")).contains(name) || name.equals(p.get("phone")))) {
					mine.add(p);
				}
			}
			// mixlimit is the row where the page starts, newest first: 0 for a first load, a search or a
			// pull, the rows shown for a load-more. The cursor (time, id) that BaseRequest keeps is not read.
			Collections.sort(mine, BackendServer.newestFirst("time"));
			int from = (int) Math.min(Math.max(c.num("mixlimit", 0), 0), mine.size());
			return out(mine.subList(from, Math.min(mine.size(), from + 20)));
		});
		s.on("/doctor/sameDepMobile", c -> {
			c.top.putAll(obj("is_major", "", "mrid", 0));
			for (Map<String, Object> p : s.table("patients").where("phone", c.need("mobile"))) {
				if (canSee(c.uid, p) || sameDepartment(c, p)) {
					c.top.putAll(obj("is_major", "0", "mrid", num(p.get("id")), "msg", canSee(c.uid, p) ? "该患者已在您的患者列表中"
							: "该患者已由同科室的" + s.doctor(str(p.get("doctorid"))).get("name") + "医生建档，是否申请共享？"));
					break;
				}
			}
			return null;
		});
		s.on("/doctor/addShareDoctor", c -> {
			Map<String, Object> p = s.table("patients").get(c.need("mrid"));
			if (p == null) {
				throw new Call.Refused(NOT_FOUND, "患者不存在");
			}
			if (!canSee(c.uid, p) && !sameDepartment(c, p)) {
				throw new Call.Refused(DENIED, "只能共享同科室医生的患者");
			}
			if (!canSee(c.uid, p)) {
				shareIds(p).add(c.uid);
			}
			return null;
		});
		s.on("/patient/cancelshare", c -> {
			Map<String, Object> p = s.seenPatient(c, "id");
			if (c.uid.equals(p.get("doctorid"))) {
				throw new Call.Refused(DENIED, "主管医生不能取消共享");
			}
			shareIds(p).remove(c.uid);
			return null;
		});
		s.on("/patient/privacy", c -> Collections.singletonList(privacy(s.seenPatient(c, "mrid"))));
		s.on("/patient/modifyprivacy", c -> {
			Map<String, Object> m = privacy(s.seenPatient(c, "mrid"));
			c.copy(m, Arrays.asList("phone", "address", "emergency", "text", "extra"));
			return null;
		});
		s.on("/patient/photoList", c -> {
			Map<String, Object> p = s.seenPatient(c, "mrid");
			return out(page(s.table("photos").where("_mrid", p.get("id")), c, "time", 1000));
		});
		s.on("/patient/addphoto", c -> {
			Map<String, Object> p = s.seenPatient(c, "mrid");
			s.add("photos", obj("doctorid", c.uid, "time", c.num("time", BackendServer.now()), "url", c.str("url"),
					"text", c.str("text"), "inserttime", BackendServer.now(), "video_url", c.str("video_url"), "_mrid", p.get("id")));
			return null;
		});
		s.on("/patient/updatePhoto", c -> {
			Map<String, Object> r = record(c, "photos", "id");
			if (!canSee(c.uid, s.table("patients").get(r.get("_mrid")))) {
				throw new Call.Refused(DENIED, "无权修改该记录");
			}
			if (c.has("time")) {
				r.put("time", c.num("time", 0));
			}
			c.copy(r, Arrays.asList("text", "url"));
			return null;
		});
		s.on("/patient/delPhoto", c -> {
			Map<String, Object> p = s.seenPatient(c, "mrid");
			Map<String, Object> r = record(c, "photos", "id");
			if (!p.get("id").equals(r.get("_mrid"))) {
				throw new Call.Refused(NOT_FOUND, "记录不存在");
			}
			s.table("photos").remove(r.get("id"));
			return null;
		});
		for (String[] paths : new String[][] {{"logs", "/case/loglist", "/case/addlog", "/case/delPatientLog"},
				{"shorthands", "/case/shorthandList", "/case/addshorthand", "/case/delShortHand"}}) {
			String kind = paths[0];
			s.on(paths[1], c -> out(page(s.table(kind).where("_mrid", s.seenPatient(c, "mrid").get("id")), c, "time", 20)));
			s.on(paths[2], c -> {
				Map<String, Object> p = s.seenPatient(c, "mrid");
				return out(s.add(kind, obj("time", BackendServer.now(), "text", c.need("text"), "doctorid", c.uid,
						"_mrid", p.get("id"))));
			});
			s.on(paths[3], c -> {
				Map<String, Object> r = record(c, kind, "id");
				Map<String, Object> p = s.table("patients").get(r.get("_mrid"));
				if (!c.uid.equals(r.get("doctorid")) && !c.uid.equals(p.get("doctorid"))) {
					throw new Call.Refused(DENIED, "只能删除自己的记录");
				}
				s.table(kind).remove(r.get("id"));
				return null;
			});
		}
		s.on("/case/addsnapshot", c -> out(snapshot(s.seenPatient(c, "mrid"))));
		s.on("/case/snapshotInfo", c -> out(record(c, "snapshots", "snapid")));
		s.on("/case/consultationsnapshot", c -> {
			Map<String, Object> con = consultation(c);
			Map<String, Object> m = out(s.table("snapshots").get(con.get("_snap")));
			m.put("chatstatus", con.get("chatstatus"));
			return m;
		});
		s.on("/message/new", c -> {
			long since = lastAsked.containsKey(c.uid) ? lastAsked.get(c.uid) : 0;
			Map<String, Object> list = obj();
			for (Map<String, Object> p : s.table("patients").values()) {
				if (!canSee(c.uid, p)) {
					continue;
				}
				Map<String, Object> counts = obj();
				int total = 0;
				for (String kind : KINDS) {
					int n = 0;
					for (Map<String, Object> r : s.table(kind + "s").where("_mrid", p.get("id"))) {
						if (num(r.get("id")) > since && !c.uid.equals(r.get("doctorid"))) {
							n++;
						}
					}
					counts.put(kind, n);
					total += n;
				}
				if (total > 0) {
					list.put((String) p.get("id"), counts);
				}
			}
			lastAsked.put(c.uid, s.lastId());
			return obj("list", list, "internal", 60);
		});
		registerConsultations();
		registerAdvice();
	}

	private void registerConsultations() {
		s.on("/patient/consultation", c -> {
			Map<String, Object> p = s.seenPatient(c, "mrid");
			Map<String, Object> con = s.table("consultations").get(c.need("conid"));
			if (con == null) {
				con = obj("id", c.str("conid"), "pid", p.get("id"), "chatstatus", 0, "time", BackendServer.now(), "_owner", c.uid,
						"_doctors", new ArrayList<String>(Collections.singletonList(c.uid)), "_snap", snapshot(p).get("id"));
				s.table("consultations").put(c.str("conid"), con);
			}
			join(con, c.str("doctorids"));
			Map<String, Object> m = Accounts.pick(p, Arrays.asList("sex", "head", "treatresult", "folderid", "birthday",
					"blood", "doctorid", "age"));
			m.putAll(obj("mrid", p.get("id"), "id", con.get("_snap"), "height", num(str(p.get("height")).replaceFirst("\\D.*", "")),
					"weight", num(str(p.get("weight")).replaceFirst("\\D.*", ""))));
			return m;
		});
		s.on("/patient/myconsultationlist", c -> {
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> con : s.table("consultations").values()) {
				if (members(con).contains(c.uid)) {
					mine.add(con);
				}
			}
			return consultationList(page(mine, c, "time", 50));
		});
		s.on("/patient/patientconsultationlist", c -> consultationList(page(
				s.table("consultations").where("pid", s.seenPatient(c, "mrid").get("id")), c, "time", 50)));
		s.on("/patient/addconsultation", c -> {
			Map<String, Object> con = consultation(c);
			join(con, c.str("doctorids"));
			return null;
		});
		s.on("/patient/delconsultation", c -> {
			Map<String, Object> con = consultation(c);
			boolean owner = c.uid.equals(con.get("_owner"));
			List<String> leaving = owner && c.has("doctorids") ? ids(c.str("doctorids")) : Collections.singletonList(c.uid);
			if (leaving.contains(con.get("_owner"))) {
				throw new Call.Refused(DENIED, "发起人不能退出会诊");
			}
			members(con).removeAll(leaving);
			return null;
		});
		s.on("/patient/deletecon", c -> {
			Map<String, Object> con = consultation(c);
			if (!c.uid.equals(con.get("_owner"))) {
				throw new Call.Refused(DENIED, "只有发起人可以删除会诊");
			}
			s.table("consultations").remove(con.get("id"));
			return null;
		});
		s.on("/patient/closeconsultation", c -> {
			Map<String, Object> con = consultation(c);
			if (!members(con).contains(c.uid)) {
				throw new Call.Refused(DENIED, "您不在该会诊中");
			}
			con.put("chatstatus", num(con.get("chatstatus")) == 0 ? 1 : 0);
			c.top.put("tp", str(con.get("chatstatus")));
			return new ArrayList<Object>();
		});
	}

	private List<Map<String, Object>> consultationList(List<Map<String, Object>> cons) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> con : cons) {
			Map<String, Object> p = s.table("patients").get(con.get("pid"));
			if (p != null) {
				Map<String, Object> m = dataId((String) con.get("id"), p, (Long) con.get("time"));
				// A consultation's status is its own: 0 going on, 1 closed.
				m.put("status", con.get("chatstatus"));
				list.add(m);
			}
		}
		return list;
	}

	private void registerAdvice() {
		s.on("/advice/adviceList", c -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : s.table("templates").values()) {
				if (c.uid.equals(t.get("_doctor"))) {
					list.add(0, out(t));
				}
			}
			list.addAll(out(s.table("templates").where("_doctor", "")));
			return Collections.singletonMap("list", list);
		});
		s.on("/advice/get_advice_info", c -> {
			Map<String, Object> t = template(c, "tid");
			return Accounts.pick(t, Arrays.asList("is_custom", "id", "title", "content"));
		});
		s.on("/advice/save_template", c -> {
			Map<String, Object> fields = obj("title", c.need("title"), "content", c.need("str"),
					"date", BackendServer.date(BackendServer.now(), "yyyy-MM-dd"));
			Map<String, Object> t = s.table("templates").get(c.str("id"));
			if (t == null || !c.uid.equals(t.get("_doctor"))) {
				t = s.add("templates", obj("info", "", "is_custom", 1, "_doctor", c.uid));
			}
			t.putAll(fields);
			return out(t);
		});
		s.on("/advice/sendAdvice", c -> {
			Map<String, Object> p = s.seenPatient(c, "pid");
			String content = c.has("content") ? c.str("content") : c.str("str");
			if (content.isEmpty()) {
				throw new Call.Refused(BAD_PARAM, "医嘱内容不能为空");
			}
			Map<String, Object> t = s.table("templates").get(c.str("template_id"));
			Object given = c.has("title") ? c.str("title") : t != null ? t.get("title") : null;
			Object title = given != null ? given : content.substring(0, Math.min(10, content.length()));
			Object custom = c.has("is_custom") ? (int) c.num("is_custom", 0) : t == null ? 1 : t.get("is_custom");
			// info is the advice as the patient gets it: its title, if one was given, over its content.
			Object info = given == null || "".equals(given) ? content : given + "\n" + content;
			return out(s.add("advice", obj("title", title, "content", content, "info", info, "is_custom", custom,
					"date", str(BackendServer.now()), "_mrid", p.get("id"), "_doctor", c.uid)));
		});
		s.on("/advice/adviceHistory", c -> adviceOf(s.table("advice").where("_mrid", s.seenPatient(c, "pid").get("id"))));
		s.on("/advice/get_advice", c -> adviceOf(c.has("pid") ? s.table("advice").where("_mrid", s.seenPatient(c, "pid").get("id"))
				: s.table("advice").where("_doctor", c.uid)));
		s.on("/advice/delOneAdvice", c -> {
			String id = c.need("id");
			Map<String, Object> a = s.table("advice").containsKey(id) ? s.table("advice").get(id) : s.table("templates").get(id);
			if (a == null) {
				throw new Call.Refused(NOT_FOUND, "医嘱不存在");
			}
			if (!c.uid.equals(a.get("_doctor"))) {
				throw new Call.Refused(DENIED, "只能删除自己的医嘱");
			}
			s.table(s.table("advice").containsKey(id) ? "advice" : "templates").remove(id);
			return null;
		});
	}

	private Map<String, Object> template(Call c, String param) {
		Map<String, Object> t = s.table("templates").get(c.need(param));
		if (t == null || !(c.uid.equals(t.get("_doctor")) || "".equals(t.get("_doctor")))) {
			throw new Call.Refused(NOT_FOUND, "模板不存在");
		}
		return t;
	}

	private static Map<String, Object> adviceOf(List<Map<String, Object>> advice) {
		List<Map<String, Object>> list = out(advice);
		Collections.reverse(list);
		return Collections.singletonMap("list", list);
	}
}
