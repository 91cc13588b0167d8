// Stand-in for the billing system's event loader (UEL), a host program; stubs/bin/UEL.pl runs it.
// Written from its callers (com.portal.Infranet.UELFile, UELProcess, UELErrorFile), it works on the
// stand-in server's store (stubs/com/portal/pcm) and the database stand-in.
package uel;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.StrField;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldErrorFileName;
import com.portal.pcm.fields.FldGelInfo;
import com.portal.pcm.fields.FldGelTemplate;
import com.portal.pcm.fields.FldGelTemplateInfo;
import com.portal.pcm.fields.FldInputFileName;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldNumFailed;
import com.portal.pcm.fields.FldNumSucceeded;
import com.portal.pcm.fields.FldNumTotalRecords;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldProgramName;
import com.portal.pcm.fields.FldResults;
import com.portal.pcm.fields.FldServiceObj;
import com.portal.pcm.fields.FldSessionObj;
import com.portal.pcm.fields.FldSessionStats;
import com.portal.pcm.fields.FldStatus;
import com.portal.pcm.fields.FldTemplate;
import com.portal.pcm.fields.FldTemplateName;
import com.portal.pcm.fields.FldValue;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UEL <physical switch dir> <file> <template>: loads each line of <dir>/<file> as an event. The
 * template is the /config/gel/template object of that NAME; from its XML the loader takes
 * field_delimiter, the record's event_class and service_class, and the position (from 0) of the
 * field mapped to FldLogin. A record whose login has no service_class object is rejected into the
 * error log <dir>/<file without extension>.err ("ERROR 100 record <n>: <message>", then the
 * record); any other record becomes an event_class object with the service's ACCOUNT_OBJ and
 * SERVICE_OBJ, the batch as SESSION_OBJ, and its LOGIN. The batch is a /batch/gel object whose
 * id keys its rows in EVENT_BATCH_GEL_INFO_T (input file path, error log path or null, records)
 * and EVENT_BATCH_GEL_SESSION_STAT_T (REC_ID 1, failed records, exit code); they replace the rows
 * of an earlier load of the same path and go to the database named by the INF_DB_* rows of
 * /uscc_event_load_config. Only the login is taken from a record; the template's other mappings
 * are not applied. Exit codes, as UELFile converts them:
 * 0 all loaded, 100 records rejected, 10 wrong arguments, 11 input not readable, -4 no such
 * template, -100 store or database not reachable.
 */
public class UEL {
	public static void main(String[] args) {
		System.exit(run(args));
	}

	static int run(String[] args) {
		if (args.length != 3)
			return fail(10, "usage: UEL.pl <physical switch dir> <file> <template>");
		PortalContext ctx = new PortalContext();
		String xml;
		try {
			ctx.connect();
			FList t = search(ctx, "select X from /config/gel/template where F1 = V1 ", arg(FldName.getInst(), args[2])).getElement(FldResults.getInst(), 0);
			xml = t == null ? "" : new String(t.get(FldGelTemplateInfo.getInst()).get(FldGelTemplate.getInst()).getBytes());
		} catch (EBufException | RuntimeException e) {
			return fail(-100, e.toString());
		}
		String delim = tag(xml, "<field_delimiter>([^<]*)<"), event = tag(xml, "event_class=.([^'\"]*)"),
				service = tag(xml, "service_class=.([^'\"]*)"), login = null;
		for (Matcher m = Pattern.compile("<field\\s[^>]*>").matcher(xml); m.find(); )
			if (m.group().matches("(?s).*inf_field_name=.FldLogin\\W.*"))
				login = tag(m.group(), "position=.(\\d+)");
		if (delim == null || event == null || service == null || login == null)
			return fail(-4, "no usable template " + args[2]);
		File in = new File(args[0], args[1]);
		List<String> recs;
		try {
			recs = Files.readAllLines(in.toPath());
		} catch (IOException e) {
			return fail(11, "cannot read " + in + ": " + e);
		}
		File err = new File(args[0], args[1].replaceFirst("\\.[^.]*$", "") + ".err");
		try (Connection db = connect(ctx); PrintWriter log = new PrintWriter(err)) {
			FList batch = new FList(), info = new FList();
			batch.set(FldPoid.getInst(), new Poid(ctx.getCurrentDB(), -1, "/batch/gel"));
			batch.set(FldTemplateName.getInst(), args[2]);
			info.set(FldInputFileName.getInst(), in.getPath());
			batch.set(FldGelInfo.getInst(), info);
			Poid session = ctx.opcode(1, batch).get(FldPoid.getInst());
			int total = 0, failed = 0;
			for (String rec : recs) {
				if (rec.isBlank())
					continue;
				String[] f = rec.split(Pattern.quote(delim), -1);
				String who = Integer.parseInt(login) < f.length ? f[Integer.parseInt(login)].trim() : "";
				FList svc = search(ctx, "select X from " + service + " where F1 = V1 ", arg(FldLogin.getInst(), who)).getElement(FldResults.getInst(), 0);
				total++;
				if (svc == null) {
					failed++;
					log.println("ERROR 100 record " + total + ": no " + service + " with LOGIN " + who);
					log.println(rec);
					continue;
				}
				FList ev = new FList();
				ev.set(FldPoid.getInst(), new Poid(ctx.getCurrentDB(), -1, event));
				ev.set(FldAccountObj.getInst(), svc.get(FldAccountObj.getInst()));
				ev.set(FldServiceObj.getInst(), svc.get(FldPoid.getInst()));
				ev.set(FldSessionObj.getInst(), session);
				ev.set(FldLogin.getInst(), who);
				ev.set(FldProgramName.getInst(), "UEL");
				ctx.opcode(1, ev);
			}
			int rc = failed > 0 ? 100 : 0;
			String errName = failed > 0 ? err.getPath() : null;
			FList done = new FList(), stats = new FList();
			info.set(FldErrorFileName.getInst(), errName);
			info.set(FldNumTotalRecords.getInst(), total);
			stats.set(FldStatus.getInst(), rc);
			stats.set(FldNumSucceeded.getInst(), total - failed);
			stats.set(FldNumFailed.getInst(), failed);
			done.set(FldPoid.getInst(), session);
			done.set(FldGelInfo.getInst(), info);
			done.setElement(FldSessionStats.getInst(), 1, stats);
			ctx.opcode(5, 0, done);
			long id = Long.parseLong(session.toString().replaceAll(".* ", ""));
			PreparedStatement st = db.prepareStatement("DELETE FROM EVENT_BATCH_GEL_SESSION_STAT_T WHERE OBJ_ID0 IN"
					+ " (SELECT OBJ_ID0 FROM EVENT_BATCH_GEL_INFO_T WHERE INPUT_FILE_NAME = ?)");
			st.setString(1, in.getPath());
			st.executeUpdate();
			st = db.prepareStatement("DELETE FROM EVENT_BATCH_GEL_INFO_T WHERE INPUT_FILE_NAME = ?");
			st.setString(1, in.getPath());
			st.executeUpdate();
			st = db.prepareStatement(
					"INSERT INTO EVENT_BATCH_GEL_INFO_T (OBJ_ID0, INPUT_FILE_NAME, ERROR_FILE_NAME, NUM_TOTAL_RECORDS) VALUES (?, ?, ?, ?)");
			st.setLong(1, id);
			st.setString(2, in.getPath());
			st.setString(3, errName);
			st.setInt(4, total);
			st.executeUpdate();
			st = db.prepareStatement("INSERT INTO EVENT_BATCH_GEL_SESSION_STAT_T (OBJ_ID0, REC_ID, NUM_FAILED, STATUS) VALUES (?, 1, ?, ?)");
			st.setLong(1, id);
			st.setInt(2, failed);
			st.setInt(3, rc);
			st.executeUpdate();
			log.close();
			if (failed == 0)
				err.delete();
			return rc;
		} catch (Exception e) {
			err.delete();
			return fail(-100, e.toString());
		}
	}

	private static int fail(int rc, String why) {
		System.err.println("UEL: " + why);
		return rc;
	}

	private static String tag(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	/** Search with the template and, when given, ARGS element 1. */
	private static FList search(PortalContext ctx, String template, FList arg) throws EBufException {
		FList in = new FList();
		in.set(FldPoid.getInst(), new Poid(ctx.getCurrentDB(), -1, "/search"));
		in.set(FldTemplate.getInst(), template);
		if (arg != null)
			in.setElement(FldArgs.getInst(), 1, arg);
		return ctx.opcode(7, 0, in);
	}

	private static FList arg(StrField f, String v) {
		FList a = new FList();
		a.set(f, v);
		return a;
	}

	/** The database of the INF_DB_* rows of /uscc_event_load_config. */
	private static Connection connect(PortalContext ctx) throws Exception {
		Properties p = new Properties();
		FList r, all = search(ctx, "select X from /uscc_event_load_config", null);
		for (int i = 0; (r = all.getElement(FldResults.getInst(), i)) != null; i++)
			if (r.get(FldName.getInst()) != null && r.get(FldValue.getInst()) != null)
				p.setProperty(r.get(FldName.getInst()), r.get(FldValue.getInst()));
		Class.forName("oracle.jdbc.driver.OracleDriver");
		return DriverManager.getConnection("jdbc:oracle:thin:@" + p.getProperty("INF_DB_HOST") + ":" + p.getProperty("INF_DB_PORT")
				+ ":" + p.getProperty("INF_DB_INSTANCE"), p.getProperty("INF_DB_USER"), p.getProperty("INF_DB_PASS"));
	}
}
