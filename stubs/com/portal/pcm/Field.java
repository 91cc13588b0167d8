// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/**
 * Base of all fields. A field is its class: every instance of FldX (getInst() or newInstance())
 * is the same field. Its text name comes from the class name: FldAccountObj is
 * PIN_FLD_ACCOUNT_OBJ, UsccFldFileName is USCC_FLD_FILE_NAME (class in com.vallatra.flds).
 */
public abstract class Field {
	abstract String type();

	/** Value to text; strings are quoted. */
	String format(Object v) {
		return v.toString();
	}

	/** Text to value; SubStruct and Array values are nested lines, not text. */
	Object parse(String s) {
		throw new IllegalArgumentException(s);
	}

	String name() {
		String n = getClass().getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
		return n.startsWith("FLD_") ? "PIN_" + n : n;
	}

	/** The field of a text name, e.g. PIN_FLD_POID -> com.portal.pcm.fields.FldPoid. */
	static Field named(String name) throws EBufException {
		StringBuilder c = new StringBuilder();
		try {
			for (String w : name.replaceFirst("^PIN_", "").toLowerCase().split("_"))
				c.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
			String pkg = c.toString().startsWith("Uscc") ? "com.vallatra.flds." : "com.portal.pcm.fields.";
			return (Field) Class.forName(pkg + c).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new EBufException(1, "unknown field " + name);
		}
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}

	/** Inverse of quote; text without quotes is taken as it stands. */
	static String unquote(String s) {
		if (s.length() < 2 || !s.startsWith("\"") || !s.endsWith("\""))
			return s;
		StringBuilder b = new StringBuilder();
		for (int i = 1; i < s.length() - 1; i++) {
			char c = s.charAt(i);
			if (c == '\\' && i < s.length() - 2 && "nr\\\"".indexOf(s.charAt(i + 1)) >= 0) {
				c = s.charAt(++i);
				c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			b.append(c);
		}
		return b.toString();
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}

	public int hashCode() {
		return getClass().getName().hashCode();
	}

	public String toString() {
		return name();
	}
}
