/*
 * Maps PMG records to stored events with IELMapperTemplate. Templates are either read from the
 * store by name or built from an XML string. Each record is parsed from a one-line file and run
 * through an IELEvent's find and load steps on a connected PortalContext. The stored event's flist
 * text is then matched with regular expressions. The fields s and pc are set at the start of each
 * test and read by load and shipped, so those helpers only work after that setup.
 */
package com.portal.Infranet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.portal.Infranet.event.IELEvent;
import com.portal.pcm.PortalContext;
import com.vallatra.Utilities.Log;
import com.vallatra.Utilities.LogWriter;
import com.vallatra.action.ActionResult;
import com.vallatra.properties.ResourceParser;

import testsupport.IelStore;

class IELMapperTemplateTest {
	/**
	 * Per-test store, replaced by each test so every test writes to its own work directory.
	 */
	private IelStore s;
	private PortalContext pc;

	/** Finds the record's login and loads its event with the template. */
	private void load(IELMapperTemplate t, String line, ActionResult find) throws Exception {
		// Files.write truncates in.DAT, so each call parses only its own line even when one test
		// calls load twice.
		Path f = s.work.resolve("in.DAT");
		Files.write(f, List.of(line));
		IELEvent e = new IELEvent(t.getTemplateName());
		e.setMapperTemplate(t);
		e.setPortalContext(pc);
		e.setLogfile(new Log(new LogWriter(s.work + "/", "event.log"), 3));
		// Only the first record of the file is read and set on the event.
		e.setRecord(new ResourceParser("config/Properties.txt", "PMG", "Iel").getRecordParser(f.toString()).getNextRecord());
		// Load runs only after a successful find, so the ERROR case for an unknown login stops
		// before any event is stored.
		assertSame(find, e.runFind());
		if (find == ActionResult.SUCCESS)
			assertSame(ActionResult.SUCCESS, e.runLoad());
	}

	/**
	 * Reads a template from the store by name; the name assertion shows the lookup filled the
	 * template rather than leaving it empty.
	 */
	private IELMapperTemplate shipped(String name) throws Exception {
		IELMapperTemplate t = new IELMapperTemplate();
		t.setPortalContext(pc);
		t.getTemplateInfoFromDB(name);
		assertEquals(name, t.getTemplateName());
		return t;
	}

	/** The shipped templates load from the store; PICMSG maps a picture message to a /event/delayed/picmsg. */
	@Test
	void shippedTemplatesMapRecordsToEvents() throws Exception {
		s = new IelStore("mapper");
		(pc = new PortalContext()).connect();
		// The shipped 1xRTT and BREW templates carry different load opcode numbers, 100502 and
		// 100501.
		assertEquals(100502, shipped("1xRTT").getLoadOpcodeNum());
		assertEquals(100501, shipped("BREW").getLoadOpcodeNum());
		IELMapperTemplate t = shipped("PICMSG");
		// 5559990009 matches no service login, so the find step returns ERROR.
		load(t, IelStore.pmg("5559990009", 1), ActionResult.ERROR);
		String line = IelStore.pmg(IelStore.LOGIN, 3);
		load(t, line, ActionResult.SUCCESS);
		String ev = s.objects("event/delayed/picmsg");
		// The expected start time is the record's third pipe field read as local time, so with the
		// JVM in UTC a field of 20240101120000 would give 1704110400.
		long start = java.time.LocalDateTime.parse(line.split("\\|")[2], java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				.atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
		// Each entry is a regex: " +" absorbs the column padding of the flist text, and brackets
		// and parentheses are escaped.
		for (String want : new String[] { "PIN_FLD_START_T +TSTAMP \\[0\\] \\(" + start + "\\)", "PIN_FLD_END_T +TSTAMP",
				"PIN_FLD_BYTES_IN +DECIMAL \\[0\\] 100", "PIN_FLD_BYTES_OUT +DECIMAL \\[0\\] 200", "PIN_FLD_ACCOUNT_OBJ +POID \\[0\\] 0.0.0.1 /account 2",
				"PIN_FLD_SERVICE_OBJ +POID \\[0\\] 0.0.0.1 /service/telco/1xrtt 1", "PIN_FLD_PROGRAM_NAME +STR \\[0\\] \"IELActionActLoad\"" })
			assertTrue(ev.matches("(?s).*" + want + ".*"), want + " in\n" + ev);
	}

	/** Fields nested in a field fill a substruct; override_value replaces a string's record value. */
	@Test
	void substructsAndOverrides() throws Exception {
		s = new IelStore("mapper2");
		(pc = new PortalContext()).connect();
		IELMapperTemplate t = new IELMapperTemplate();
		// Position 4 under user_mapping_info is the login used by find. The SubStructField at
		// position 0 takes no record value and holds the two fields nested in it.
		t.getTemplateInfoFromXmlStr("<template><name>T</name><start_line>1</start_line><trim_white_space>true</trim_white_space>"
				+ "<consecutive_delimiters_is_one>false</consecutive_delimiters_is_one><record event_class='/event/t' "
				+ "service_class='/service/telco/1xrtt' event_opcode_num='100521'><user_mapping_info><field position='4' inf_field_name='FldLogin'/>"
				+ "</user_mapping_info><event_mapping_info><field position='5' inf_data_type='StrField' inf_field_name='FldName' override_value='PIC'/>"
				+ "<field position='0' inf_data_type='SubStructField' inf_field_name='FldGelInfo'>"
				+ "<field position='6' inf_data_type='StrField' inf_field_name='FldInputFileName'/>"
				+ "<field position='10' inf_data_type='IntField' inf_field_name='FldNumTotalRecords'/></field>"
				+ "<field position='11' inf_data_type='DecimalField' inf_field_name='FldQuantity'/></event_mapping_info></record></template>");
		load(t, IelStore.pmg(IelStore.LOGIN, 1), ActionResult.SUCCESS);
		// Nested fields print at depth 1 right after their substruct line, and top-level fields
		// print at depth 0, in template order. FldName shows "PIC" from override_value instead of
		// record field 5.
		assertTrue(s.objects("event/t").matches("(?s).*0 PIN_FLD_NAME +STR \\[0\\] \"PIC\"\\R0 PIN_FLD_GEL_INFO +SUBSTRUCT \\[0\\]\\R"
				+ "1 +PIN_FLD_INPUT_FILE_NAME +STR \\[0\\] \"c@d.com\"\\R1 +PIN_FLD_NUM_TOTAL_RECORDS +INT \\[0\\] 100\\R"
				+ "0 PIN_FLD_QUANTITY +DECIMAL \\[0\\] 200\\R.*"), s.objects("event/t"));
	}

	/** Two substructs of one level each keep only their own fields. */
	@Test
	void siblingSubstructsKeepTheirOwnFields() throws Exception {
		s = new IelStore("mapper3");
		(pc = new PortalContext()).connect();
		IELMapperTemplate t = new IELMapperTemplate();
		t.getTemplateInfoFromXmlStr("<template><name>T</name><start_line>1</start_line><trim_white_space>true</trim_white_space>"
				+ "<consecutive_delimiters_is_one>false</consecutive_delimiters_is_one><record event_class='/event/t' "
				+ "service_class='/service/telco/1xrtt' event_opcode_num='100521'><user_mapping_info><field position='4' inf_field_name='FldLogin'/>"
				+ "</user_mapping_info><event_mapping_info>"
				+ "<field position='0' inf_data_type='SubStructField' inf_field_name='FldGelInfo'>"
				+ "<field position='6' inf_data_type='StrField' inf_field_name='FldInputFileName'/></field>"
				+ "<field position='0' inf_data_type='SubStructField' inf_field_name='FldGelTemplateInfo'>"
				+ "<field position='10' inf_data_type='IntField' inf_field_name='FldNumTotalRecords'/></field>"
				+ "</event_mapping_info></record></template>");
		load(t, IelStore.pmg(IelStore.LOGIN, 1), ActionResult.SUCCESS);
		// Each substruct is followed by just its own depth-1 field, so the first one's file name
		// does not reappear under the second.
		assertTrue(s.objects("event/t").matches("(?s).*0 PIN_FLD_GEL_INFO +SUBSTRUCT \\[0\\]\\R1 +PIN_FLD_INPUT_FILE_NAME +STR \\[0\\] \"c@d.com\"\\R"
				+ "0 PIN_FLD_GEL_TEMPLATE_INFO +SUBSTRUCT \\[0\\]\\R1 +PIN_FLD_NUM_TOTAL_RECORDS +INT \\[0\\] 100\\R.*"), s.objects("event/t"));
	}
}
