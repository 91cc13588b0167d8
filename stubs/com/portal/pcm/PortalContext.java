// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldEvent;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;

/**
 * A connection to the stand-in server, which answers opcodes from the objects in its Store. The
 * setting infranet.store names the store directory; it must exist.
 */
public class PortalContext {
	static final String STORE = "infranet.store";
	private static final long DB = 1;
	private Store store;

	public PortalContext() {
	}

	/** Settings from Infranet.properties on the class path; a system property infranet.store wins. */
	public void connect() throws EBufException {
		Properties props = new Properties();
		try (InputStream in = PortalContext.class.getResourceAsStream("/Infranet.properties")) {
			if (in != null)
				props.load(in);
		} catch (IOException e) {
			throw new EBufException(27, "cannot read Infranet.properties: " + e);
		}
		if (System.getProperty(STORE) != null)
			props.setProperty(STORE, System.getProperty(STORE));
		connect(props);
	}

	public void connect(Properties props) throws EBufException {
		String dir = props.getProperty(STORE);
		if (dir == null || !Files.isDirectory(Paths.get(dir)))
			throw new EBufException(27, "no object store: " + STORE + " = " + dir);
		store = new Store(Paths.get(dir), DB);
	}

	public long getCurrentDB() {
		return DB;
	}

	/** The stand-in's login is the /service object with id 1. */
	public Poid getUserID() throws EBufException {
		return new Poid(DB, 1, "/service");
	}

	public void close(boolean all) throws EBufException {
		store = null;
	}

	public FList opcode(int op, FList in) throws EBufException {
		return opcode(op, 0, in);
	}

	/**
	 * 1 create, 2 delete, 3 read object, 4 read the fields named in the input, 5 write fields,
	 * 7 search (see Search), 100500 find the service of the POID's type with the given LOGIN.
	 * 100501/100502/100521 (the event loads of com.vallatra.opcodes.UsccOpcode that GEL templates
	 * name), 100600 and 100601 store their input as a new object, like 1. 163 stores its EVENT
	 * substruct (see event). Flags are not used.
	 */
	public FList opcode(int op, int flags, FList in) throws EBufException {
		if (store == null)
			throw new EBufException(27, "not connected");
		Poid poid = in.get(FldPoid.getInst());
		FList out = new FList();
		switch (op) {
		case 1: case 163: case 100501: case 100502: case 100521: case 100600: case 100601:
			Poid made = op == 163 ? event(in.get(FldEvent.getInst()), poid) : store.create(in);
			FList res = new FList();
			res.set(FldPoid.getInst(), made);
			out.set(FldPoid.getInst(), made);
			out.setElement(FldResults.getInst(), 0, res);
			return out;
		case 2:
			store.delete(poid);
			out.set(FldPoid.getInst(), poid);
			return out;
		case 3:
			return store.read(poid);
		case 4:
			FList obj = store.read(poid);
			out.set(FldPoid.getInst(), poid);
			for (Field f : in.fields.keySet())
				if (!f.equals(FldPoid.getInst()))
					out.fields.put(f, obj.fields.get(f));
			return out;
		case 5:
			obj = store.read(poid);
			obj.fields.putAll(in.fields);
			store.write(obj);
			out.set(FldPoid.getInst(), poid);
			return out;
		case 7:
			return Search.run(store, in);
		case 100500:
			String login = in.get(FldLogin.getInst());
			for (FList s : store.list(poid == null ? null : poid.getType()))
				if (login != null && login.equals(s.get(FldLogin.getInst()))) {
					out.set(FldPoid.getInst(), s.get(FldPoid.getInst()));
					out.set(FldAccountObj.getInst(), s.get(FldAccountObj.getInst()));
					return out;
				}
			throw new EBufException(1, "no " + (poid == null ? "service" : poid.getType()) + " with LOGIN " + login);
		default:
			throw new EBufException(1, "opcode " + op + " is not known to the stand-in");
		}
	}

	/**
	 * Writes the event's fields into the object the POID names, adding its array elements to the
	 * object's arrays; when there is no such object, stores the event as a new one.
	 */
	@SuppressWarnings("unchecked")
	private Poid event(FList ev, Poid poid) throws EBufException {
		FList obj = store.find(poid);
		if (obj == null)
			return store.create(ev);
		for (Map.Entry<Field, Object> e : ev.fields.entrySet())
			if (e.getKey() instanceof ArrayField && obj.hasField(e.getKey()))
				obj.get((ArrayField) e.getKey()).putAll((SortedMap<Integer, FList>) e.getValue());
			else if (!e.getKey().equals(FldPoid.getInst()))
				obj.fields.put(e.getKey(), e.getValue());
		store.write(obj);
		return poid;
	}
}
