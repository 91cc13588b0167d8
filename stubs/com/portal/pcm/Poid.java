// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

/**
 * Object id: database, id (-1 = none yet) and type. Text form "0.0.0.1 /service 12".
 */
public class Poid {
	private final long db;
	private final long id;
	private final String type;

	public Poid(long db, long id, String type) {
		this.db = db;
		this.id = id;
		this.type = type;
	}

	long getId() {
		return id;
	}

	String getType() {
		return type;
	}

	/** Reads the text form; tokens after the id are ignored. */
	static Poid valueOf(String s) {
		String[] t = s.trim().split("\\s+");
		return new Poid(Long.parseLong(t[0].substring(t[0].lastIndexOf('.') + 1)), Long.parseLong(t[2]), t[1]);
	}

	public boolean equals(Object o) {
		return o instanceof Poid && ((Poid) o).db == db && ((Poid) o).id == id && type.equals(((Poid) o).type);
	}

	public int hashCode() {
		return type.hashCode() + (int) id;
	}

	public String toString() {
		return "0.0.0." + db + " " + type + " " + id;
	}
}
