// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Fields and their values, in the order set. An array field holds a SortedMap of element id to
 * FList (an element may be null). size() counts the fields at every level: each field, each array
 * element and the fields inside them, so a search reply is 1 (POID) when nothing matched and 3 or
 * more (POID, RESULTS element, its fields) when something did.
 *
 * Text form (toString, createFromString), one line per field or array element:
 *   level  NAME  TYPE  [element]  value
 *   0 PIN_FLD_POID                     POID [0] 0.0.0.1 /service 12
 *   0 PIN_FLD_LOGIN                     STR [0] "5551234567"
 *   0 PIN_FLD_STATUS                    INT [0] 10100
 *   0 PIN_FLD_START_T                TSTAMP [0] (1160000000)
 *   0 USCC_FLD_SERVICE_TELCO1XRTT SUBSTRUCT [0]
 *   1     USCC_FLD_CTN                  STR [0] "5551234567"
 *   0 PIN_FLD_RESULTS                 ARRAY [0] NULL
 * Nested lines follow their SUBSTRUCT or ARRAY line one level deeper. NULL is a null value.
 * STR and BUF are quoted, with \\ \" \n \r escaped; DECIMAL and INT are plain numbers.
 */
public class FList {
	final Map<Field, Object> fields = new LinkedHashMap<>();

	public FList() {
	}

	public void set(StrField f, String v) {
		fields.put(f, v);
	}

	public void set(IntField f, int v) {
		fields.put(f, v);
	}

	public void set(DecimalField f, BigDecimal v) {
		fields.put(f, v);
	}

	public void set(TStampField f, Date v) {
		fields.put(f, v);
	}

	public void set(PoidField f, Poid v) {
		fields.put(f, v);
	}

	public void set(SubStructField f, FList v) {
		fields.put(f, v);
	}

	public String get(StrField f) throws EBufException {
		return (String) fields.get(f);
	}

	public Integer get(IntField f) throws EBufException {
		return (Integer) fields.get(f);
	}

	public BigDecimal get(DecimalField f) throws EBufException {
		return (BigDecimal) fields.get(f);
	}

	public Date get(TStampField f) throws EBufException {
		return (Date) fields.get(f);
	}

	public Poid get(PoidField f) throws EBufException {
		return (Poid) fields.get(f);
	}

	public FList get(SubStructField f) throws EBufException {
		return (FList) fields.get(f);
	}

	public ByteBuffer get(BufField f) throws EBufException {
		return (ByteBuffer) fields.get(f);
	}

	public SortedMap<Integer, FList> get(ArrayField f) throws EBufException {
		return array(f);
	}

	public Object getField(Field f) {
		return fields.get(f);
	}

	public boolean hasField(Field f) {
		return fields.containsKey(f);
	}

	public void setElement(ArrayField f, int elem, FList v) {
		SortedMap<Integer, FList> a = array(f);
		if (a == null)
			fields.put(f, a = new TreeMap<>());
		a.put(elem, v);
	}

	/** Null when the array or the element is absent. */
	public FList getElement(ArrayField f, int elem) {
		SortedMap<Integer, FList> a = array(f);
		return a == null ? null : a.get(elem);
	}

	@SuppressWarnings("unchecked")
	private SortedMap<Integer, FList> array(ArrayField f) {
		return (SortedMap<Integer, FList>) fields.get(f);
	}

	@SuppressWarnings("unchecked")
	public int size() {
		int n = 0;
		for (Object v : fields.values())
			if (v instanceof SortedMap)
				for (FList e : ((SortedMap<Integer, FList>) v).values())
					n += 1 + (e == null ? 0 : e.size());
			else
				n += 1 + (v instanceof FList ? ((FList) v).size() : 0);
		return n;
	}

	public int getSize() {
		return size();
	}

	public void removeAllFields() {
		fields.clear();
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		print(b, 0);
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private void print(StringBuilder b, int level) {
		for (Map.Entry<Field, Object> e : fields.entrySet()) {
			if (e.getKey() instanceof ArrayField)
				for (Map.Entry<Integer, FList> x : ((SortedMap<Integer, FList>) e.getValue()).entrySet())
					line(b, level, e.getKey(), x.getKey(), x.getValue());
			else
				line(b, level, e.getKey(), 0, e.getValue());
		}
	}

	private static void line(StringBuilder b, int level, Field f, int elem, Object v) {
		b.append(level).append(' ').append("    ".repeat(level))
			.append(String.format("%-30s %9s [%d]", f.name(), f.type(), elem));
		if (v instanceof FList) {
			b.append(System.lineSeparator());
			((FList) v).print(b, level + 1);
		} else
			b.append(' ').append(v == null ? "NULL" : f.format(v)).append(System.lineSeparator());
	}

	/** Reads the text form written by toString. */
	public static FList createFromString(String s) throws EBufException {
		List<FList> levels = new ArrayList<>(List.of(new FList()));
		for (String l : s.split("\\R")) {
			String[] t = l.trim().split("\\s+", 5);
			if (t[0].isEmpty())
				continue;
			try {
				int level = Integer.parseInt(t[0]);
				Field f = Field.named(t[1]);
				int elem = Integer.parseInt(t[3].replaceAll("[\\[\\]]", ""));
				String v = t.length > 4 ? t[4] : "";
				FList at = levels.get(level);
				Object val = null;
				if (f instanceof ArrayField || f instanceof SubStructField) {
					while (levels.size() > level + 1)
						levels.remove(levels.size() - 1);
					if (!v.equals("NULL"))
						levels.add((FList) (val = new FList()));
				} else if (!v.equals("NULL"))
					val = f.parse(v);
				if (f instanceof ArrayField)
					at.setElement((ArrayField) f, elem, (FList) val);
				else
					at.fields.put(f, val);
			} catch (EBufException e) {
				throw e;
			} catch (RuntimeException e) {
				throw new EBufException(1, "bad flist line: " + l);
			}
		}
		return levels.get(0);
	}
}
