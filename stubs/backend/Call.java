// Stand-in for the app's REST backend, which is not here: one call to the in-memory server, with
// its parameters (query, form or multipart body), uploaded files and cookie.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

	/** An answer with a ret other than 1; msg says what the request got wrong. */
	@SuppressWarnings("serial")
	static class Refused extends RuntimeException {
		final int ret;

		Refused(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	static class Upload {
		String filename;
		String type;
		byte[] bytes;
	}

	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	final Map<String, String> cookie = new HashMap<String, String>();
	/** Fields that some models read beside data, at the top of the envelope. */
	final Map<String, Object> top = new LinkedHashMap<String, Object>();
	/** The caller, for calls that need a login. */
	String uid;
	Map<String, Object> me;

	Call(HttpExchange ex) throws IOException {
		path = ex.getRequestURI().getPath();
		form(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = type == null ? null : Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
		if (b != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
			multipart(body, b.group(1));
		} else {
			form(new String(body, StandardCharsets.UTF_8));
		}
		String c = ex.getRequestHeaders().getFirst("Cookie");
		if (c != null) {
			for (String pair : c.split(";")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					cookie.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
				}
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** "k[]" and "k[0]", as list parameters may be named, count as "k". */
	private static String key(String name) {
		return name.replaceFirst("\\[\\d*\\]$", "");
	}

	private void form(String text) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			if (!k.isEmpty()) {
				params.put(key(k), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null && filename != null) {
				Upload u = new Upload();
				u.filename = filename;
				Matcher t = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)").matcher(head);
				u.type = t.find() ? t.group(1) : "application/octet-stream";
				u.bytes = content;
				files.put(key(name), u);
			} else if (name != null) {
				params.put(key(name), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String name) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	boolean has(String name) {
		return !str(name).isEmpty();
	}

	/** The parameter, or "" when it was not sent. */
	String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The parameter, which the request must carry. */
	String need(String name) {
		if (!has(name)) {
			throw new Refused(BackendServer.BAD_PARAM, "缺少参数" + name);
		}
		return str(name);
	}

	long num(String name, long def) {
		try {
			return has(name) ? Long.parseLong(str(name)) : def;
		} catch (NumberFormatException e) {
			throw new Refused(BackendServer.BAD_PARAM, "参数" + name + "不是数字");
		}
	}

	/** Sets on the record each of the keys that the call sent, also when sent empty. */
	void copy(Map<String, Object> record, List<String> keys) {
		for (String k : keys) {
			if (params.containsKey(k)) {
				record.put(k, str(k));
			}
		}
	}

	Upload file(String name) {
		Upload u = files.get(name);
		if (u == null) {
			throw new Refused(BackendServer.BAD_PARAM, "缺少文件" + name);
		}
		return u;
	}
}
