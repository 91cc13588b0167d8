// Stand-in for the billing server's Java client API (com.portal.pcm), written from its callers.
package com.portal.pcm;

import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.function.Predicate;

/**
 * The search opcode over the store. Template: select X from /type [where COND] [order by COLUMN].
 * COND joins "Fn OP Vm" with and, or (and binds first) and parentheses; OP is =, != or <. Fn is
 * the field in ARGS element n (inside a substruct: the field under it), Vm its value in ARGS
 * element m. A POID value with id -1 matches objects of its type or a subtype. A missing value
 * matches nothing. COLUMN is a field name without its PIN_FLD_ or USCC_FLD_ part, in any case.
 * The reply has the search POID and, when objects match, RESULTS 0.. holding the whole objects.
 */
final class Search {
	private final String[] tokens;
	private final SortedMap<Integer, FList> args;
	private int pos = 0;

	private Search(String template, SortedMap<Integer, FList> args) {
		this.tokens = template.replace("(", " ( ").replace(")", " ) ").trim().split("\\s+");
		this.args = args;
	}

	static FList run(Store store, FList in) throws EBufException {
		String template = in.get(FldTemplate.getInst());
		Search s = new Search(template == null ? "" : template, in.get(FldArgs.getInst()));
		s.expect("select");
		s.next();
		s.expect("from");
		List<FList> hits = store.list(s.next());
		if (s.eat("where")) {
			Predicate<FList> cond = s.or();
			hits.removeIf(cond.negate());
		}
		if (s.eat("order")) {
			s.expect("by");
			String col = s.next();
			hits.sort((a, b) -> compare(column(a, col), column(b, col)));
		}
		if (s.pos != s.tokens.length)
			throw new EBufException(1, "bad search template: " + template);
		FList out = new FList();
		out.set(FldPoid.getInst(), in.get(FldPoid.getInst()));
		for (int i = 0; i < hits.size(); i++)
			out.setElement(FldResults.getInst(), i, hits.get(i));
		return out;
	}

	private String next() throws EBufException {
		if (pos >= tokens.length)
			throw new EBufException(1, "search template ends early: " + String.join(" ", tokens));
		return tokens[pos++];
	}

	private boolean eat(String word) {
		if (pos < tokens.length && tokens[pos].equalsIgnoreCase(word)) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String word) throws EBufException {
		if (!eat(word))
			throw new EBufException(1, "search template lacks " + word + ": " + String.join(" ", tokens));
	}

	private Predicate<FList> or() throws EBufException {
		Predicate<FList> p = and();
		while (eat("or"))
			p = p.or(and());
		return p;
	}

	private Predicate<FList> and() throws EBufException {
		Predicate<FList> p = term();
		while (eat("and"))
			p = p.and(term());
		return p;
	}

	private Predicate<FList> term() throws EBufException {
		if (eat("(")) {
			Predicate<FList> p = or();
			expect(")");
			return p;
		}
		List<Field> path = new ArrayList<>();
		for (FList a = arg(next(), "F"); a != null && !a.fields.isEmpty(); ) {
			Map.Entry<Field, Object> e = a.fields.entrySet().iterator().next();
			path.add(e.getKey());
			a = e.getValue() instanceof FList ? (FList) e.getValue() : null;
		}
		String op = next();
		if (!op.equals("=") && !op.equals("!=") && !op.equals("<"))
			throw new EBufException(1, "search operator " + op + " not known");
		Object want = value(arg(next(), "V"), path);
		return o -> {
			Object have = value(o, path);
			if (have == null || want == null || have.getClass() != want.getClass())
				return false;
			int c = want instanceof Poid ? (matches((Poid) have, (Poid) want) ? 0 : 1) : compare(have, want);
			return op.equals("=") ? c == 0 : op.equals("!=") ? c != 0 : c < 0;
		};
	}

	private FList arg(String token, String letter) throws EBufException {
		FList a = null;
		if (token.startsWith(letter) && token.substring(1).matches("\\d+") && args != null)
			a = args.get(Integer.parseInt(token.substring(1)));
		if (a == null)
			throw new EBufException(1, "search template names " + token + " but ARGS has no such element");
		return a;
	}

	private static Object value(FList o, List<Field> path) {
		Object v = o;
		for (Field f : path)
			v = v instanceof FList ? ((FList) v).fields.get(f) : null;
		return path.isEmpty() ? null : v;
	}

	private static boolean matches(Poid have, Poid want) {
		return want.getId() == -1 ? (have.getType() + "/").startsWith(want.getType() + "/") : have.equals(want);
	}

	private static Object column(FList o, String col) {
		for (Map.Entry<Field, Object> e : o.fields.entrySet()) {
			String n = e.getKey().name();
			if (n.substring(n.indexOf("FLD_") + 4).equalsIgnoreCase(col))
				return e.getValue();
		}
		return null;
	}

	/** Nulls first; values of one kind by their natural order. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b) {
		return a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
	}
}
