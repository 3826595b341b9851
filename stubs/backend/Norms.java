// Stand-in for the app's REST backend, which is not here: the in-memory server's endpoints for a
// patient's health indices (readings, reviews, medicines), whose data the seed gives.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.date;
import static backend.BackendServer.map;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.str;

/**
 * Readings and reviews are the seed's, the same for every patient, dated days_ago before the
 * server's start; the answers pick them by the index type, the time range, day or month asked.
 */
class Norms {

	private static final long DAY = 86400;
	/** Days covered by time_type 1..4: a week, a month, three months, a year (5 is start_time..end_time). */
	private static final long[] RANGE_DAYS = {7, 30, 90, 365};

	private final BackendServer s;

	Norms(BackendServer s) {
		this.s = s;
	}

	private Map<String, Object> index(long type) {
		for (Map<String, Object> i : s.seedList("indices")) {
			if (num(i.get("type")) == type) {
				return i;
			}
		}
		throw new Call.Refused(NOT_FOUND, "指标不存在");
	}

	/** The readings of the type (all types when 0) from..to (seconds), oldest first. */
	private List<Map<String, Object>> readings(long type, long from, long to) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : s.seedList("readings")) {
			long t = s.daysAgo(r);
			if ((type == 0 || num(r.get("type")) == type) && t >= from && t <= to) {
				list.add(r);
			}
		}
		Collections.sort(list, (a, b) -> Long.compare(s.daysAgo(a), s.daysAgo(b)));
		return list;
	}

	@SuppressWarnings("unchecked")
	private static List<String> strings(Object o) {
		return o instanceof List ? (List<String>) o : new ArrayList<String>();
	}

	private static long startOfDay(long seconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(seconds * 1000);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	void register() {
		s.on("/norm/indexList", c -> {
			Map<String, Object> page = new LinkedHashMap<String, Object>(map(s.seed.get("norm_page")));
			page.put("url", s.absolute(page.get("url")));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> i : s.seedList("indices")) {
				list.add(Accounts.pick(i, Arrays.asList("name", "logo", "notice", "type")));
			}
			page.put("list", list);
			return page;
		});
		s.on("/norm/graphData", c -> {
			s.seenPatient(c, "mrid");
			Map<String, Object> index = index(num(c.need("type")));
			long timeType = c.num("time_type", 1);
			long range = timeType >= 1 && timeType <= 4 ? RANGE_DAYS[(int) timeType - 1] * DAY : 0;
			// A picked month sends its first day as start_time alone: the period runs on from it.
			long end = c.has("end_time") ? c.num("end_time", 0)
					: c.has("start_time") && range > 0 ? c.num("start_time", 0) + range : c.num("time", BackendServer.now());
			long start = c.has("start_time") ? c.num("start_time", 0) : range > 0 ? end - range : 0;
			if (timeType == 5 && (!c.has("start_time") || !c.has("end_time"))) {
				throw new Call.Refused(BAD_PARAM, "自定义时间需要start_time和end_time");
			}
			TreeMap<Long, Map<String, Object>> days = new TreeMap<Long, Map<String, Object>>();
			float high = 0;
			float low = Float.MAX_VALUE;
			for (Map<String, Object> r : readings(num(index.get("type")), start, end)) {
				long day = startOfDay(s.daysAgo(r));
				Map<String, Object> point = days.get(day);
				if (point == null) {
					point = obj("time", Integer.parseInt(date(day, "yyyyMMdd")), "d", date(day, "MM-dd"), "v", obj());
					days.put(day, point);
				}
				List<String> values = strings(r.get("v"));
				for (int i = 0; i < values.size() && i < 5; i++) {
					@SuppressWarnings("unchecked")
					Map<String, Object> v = (Map<String, Object>) point.get("v");
					if (!v.containsKey("v" + (i + 1))) {
						v.put("v" + (i + 1), new ArrayList<String>());
					}
					strings(v.get("v" + (i + 1))).add(values.get(i));
					high = Math.max(high, Float.parseFloat(values.get(i)));
					low = Math.min(low, Float.parseFloat(values.get(i)));
				}
			}
			float step = Float.parseFloat(str(index.get("step")));
			high = Math.max(high, Float.parseFloat(str(index.get("hv"))));
			low = Math.min(low, Float.parseFloat(str(index.get("lv"))));
			Map<String, Object> graph = obj("chars", new ArrayList<Object>(days.values()), "point", days.size(),
					"max", (float) Math.ceil(high / step + 1) * step, "min", Math.max(0, (float) Math.floor(low / step - 1) * step));
			graph.putAll(Accounts.pick(index, Arrays.asList("units", "step", "lv", "hv")));
			return obj("names", index.get("names"), "tp", index.get("tp"), "list", graph);
		});
		s.on("/norm/normIndex", c -> {
			s.seenPatient(c, "case_id");
			long day = startOfDay(c.num("time", BackendServer.now()));
			Set<String> marked = new TreeSet<String>();
			List<List<Map<String, Object>>> list = new ArrayList<List<Map<String, Object>>>();
			for (Map<String, Object> r : readings(0, 0, Long.MAX_VALUE)) {
				long t = s.daysAgo(r);
				marked.add(String.valueOf(startOfDay(t)));
				if (startOfDay(t) == day) {
					List<Map<String, Object>> group = new ArrayList<Map<String, Object>>();
					List<String> names = strings(index(num(r.get("type"))).get("names"));
					List<String> values = strings(r.get("v"));
					for (int i = 0; i < values.size() && i < names.size(); i++) {
						group.add(obj("value", values.get(i), "index_name", names.get(i), "time", t));
					}
					list.add(group);
				}
			}
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : s.seedList("reviews")) {
				long t = s.daysAgo(r);
				marked.add(String.valueOf(startOfDay(t)));
				if (startOfDay(t) == day) {
					records.add(obj("id", "review-" + s.seedList("reviews").indexOf(r), "text", r.get("text"),
							"url", s.absolute(r.get("url")), "add_time", date(t, "yyyy-MM-dd HH:mm:ss"),
							"video_url", s.absolute(r.get("video_url"))));
				}
			}
			return obj("review_time", new ArrayList<String>(marked), "list", list, "review_record", records);
		});
		s.on("/norm/inviteRecord", c -> {
			s.seenPatient(c, "mrid");
			s.add("invites", obj("type", index(num(c.need("id"))).get("type"), "time", BackendServer.now(), "_mrid", c.str("mrid"),
					"_doctor", c.uid));
			return null;
		});
		s.on("/norm/getMonthIndex", c -> {
			s.seenPatient(c, "mrid");
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(startOfDay(c.num("time", BackendServer.now())) * 1000);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			long from = cal.getTimeInMillis() / 1000;
			cal.add(Calendar.MONTH, 1);
			long to = cal.getTimeInMillis() / 1000 - 1;
			long type = c.num("type", 0);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> index : s.seedList("indices")) {
				if (type != 0 && num(index.get("type")) != type) {
					continue;
				}
				List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
				List<String> names = strings(index.get("names"));
				List<?> normal = (List<?>) index.get("normal");
				String last = "";
				for (Map<String, Object> r : readings(num(index.get("type")), from, to)) {
					List<Map<String, Object>> v = new ArrayList<Map<String, Object>>();
					List<String> values = strings(r.get("v"));
					for (int i = 0; i < values.size() && i < names.size(); i++) {
						v.add(obj("name", names.get(i), "down_normal", strings(normal.get(i)).get(0),
								"up_normal", strings(normal.get(i)).get(1), "v1", values.get(i)));
					}
					last = date(s.daysAgo(r), "yyyy-MM-dd HH:mm");
					history.add(0, obj("check_time", last, "v", v));
				}
				if (!history.isEmpty()) {
					list.add(obj("name", index.get("name"), "time", last, "unit", index.get("units"), "history", history));
				}
			}
			return Collections.singletonMap("list", list);
		});
		s.on("/norm/getDrugList", c -> {
			s.seenPatient(c, "mrid");
			return s.seed.get("drugs");
		});
	}
}
