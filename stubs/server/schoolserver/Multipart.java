package schoolserver;

import java.nio.charset.StandardCharsets;

/** Splits a multipart/form-data body into the call's fields and files. */
class Multipart {
	static void parse(byte[] body, String boundary, SchoolServer.Call call) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			String name = attribute(head, "name");
			if (attribute(head, "filename") != null) {
				call.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			} else if (name != null) {
				call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String key) {
		int at = head.indexOf(" " + key + "=\"");
		if (at < 0) {
			return null;
		}
		int start = at + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}
}
