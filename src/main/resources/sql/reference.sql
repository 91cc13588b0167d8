-- Reference rows: the formats and the routing the jobs read and no job writes. Load after schema.sql.
-- Kept by table; add rows for a job under the table they belong to.

-- AC_PROGRAMS: the programs that open audit and control. MAF2COLL's outputs keep the input's
-- logical file as their origin (any BALANCE_MODE but OO), which the balance check sums on.
INSERT INTO AC_PROGRAMS (PROGRAM_NAME, BALANCE_MODE, EXTRACT_MODE, SYSTEM_ID) VALUES
('MAF2COLL', 'IO', NULL, 'MAF'),
('mpgd_100mn', 'IO', NULL, 'MPS'),
('mpup_100mn', 'IO', NULL, 'MPS');

-- AC_PGM_FILES_CONTROL: where each output MAF2COLL registers (CUR_FILE_ALIAS) goes next. One row per
-- alias: the balance check counts an output once, under the highest NXT_PGM_NAME of its alias.
-- FILE_FORMAT becomes the output's FPFC_FILE_FORMAT (CIBER files must say CIBER).

-- Data files: shipped by the transfer job (Maf alias TRNSFER), status RD.
INSERT INTO AC_PGM_FILES_CONTROL (CUR_PGM_NAME, CUR_FILE_ALIAS, NXT_PGM_NAME, NXT_FILE_ALIAS, CREATE_STS, FILE_TYPE, FILE_FORMAT, FILE_GROUP) VALUES
('MAF2COLL', 'AAA', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'AAA', 'I'),
('MAF2COLL', 'AAASPLT', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'AAA', 'I'),
('MAF2COLL', 'TRANSERA', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'AAA', 'I'),
('MAF2COLL', 'QIS', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'QIS', 'I'),
('MAF2COLL', 'QISSPLT', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'QIS', 'I'),
('MAF2COLL', 'TRANSERR', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'QIS', 'I'),
('MAF2COLL', 'SMSSPLT', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'SMS', 'I'),
('MAF2COLL', 'SMSSPLTERRTRNS', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'SMS', 'I'),
('MAF2COLL', 'CBRSPLT', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'CIBER', 'I'),
('MAF2COLL', 'PMG', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'PMG', 'I'),
('MAF2COLL', 'PMGSPLT', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'PMG', 'I'),
('MAF2COLL', 'PMGERRTRNS', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'PMG', 'I'),
('MAF2COLL', 'PMGSPLTERRTRNS', 'MAF2COLL', 'TRNSFER', 'RD', 'S', 'PMG', 'I');

-- Usage files go to the market move (FileMoveListener, program mpgd_100mn), status RD.
INSERT INTO AC_PGM_FILES_CONTROL (CUR_PGM_NAME, CUR_FILE_ALIAS, NXT_PGM_NAME, NXT_FILE_ALIAS, CREATE_STS, FILE_TYPE, FILE_FORMAT, FILE_GROUP) VALUES
('MAF2COLL', 'USAGE', 'mpgd_100mn', 'USAGE', 'RD', 'S', 'USAGE', 'I');

-- Drop files: kept, nothing processes them (status CO).
INSERT INTO AC_PGM_FILES_CONTROL (CUR_PGM_NAME, CUR_FILE_ALIAS, NXT_PGM_NAME, NXT_FILE_ALIAS, CREATE_STS, FILE_TYPE, FILE_FORMAT, FILE_GROUP) VALUES
('MAF2COLL', 'AAA_DROP', 'MAF2COLL', 'AAA_DROP', 'CO', 'S', 'AAA', 'I'),
('MAF2COLL', 'QIS_DROP', 'MAF2COLL', 'QIS_DROP', 'CO', 'S', 'QIS', 'I'),
('MAF2COLL', 'SMS_DROP', 'MAF2COLL', 'SMS_DROP', 'CO', 'S', 'SMS', 'I'),
('MAF2COLL', 'CBR_DROP', 'MAF2COLL', 'CBR_DROP', 'CO', 'S', 'CIBER', 'I'),
('MAF2COLL', 'PMG_DROP', 'MAF2COLL', 'PMG_DROP', 'CO', 'S', 'PMG', 'I');

-- Error files: held (status HD) for the error job of the same Maf alias. To recycle one, first give the file a
-- folder and name of its own (the error jobs write their outputs under the held file's names in its folder),
-- then register it in RD as README.md says for each job. A held SMS_ERROR or SMSSPLTERR row is never set back
-- to RD: copy its file as SMS_ERROR.RCL<something> into a folder S<switch> of its own and register the copy.
INSERT INTO AC_PGM_FILES_CONTROL (CUR_PGM_NAME, CUR_FILE_ALIAS, NXT_PGM_NAME, NXT_FILE_ALIAS, CREATE_STS, FILE_TYPE, FILE_FORMAT, FILE_GROUP) VALUES
('MAF2COLL', 'AAA_ERROR', 'MAF2COLL', 'AAA_ERROR', 'HD', 'S', 'AAA', 'I'),
('MAF2COLL', 'AAASPLTERR', 'MAF2COLL', 'AAASPLTERR', 'HD', 'S', 'AAA', 'I'),
('MAF2COLL', 'QIS_ERROR', 'MAF2COLL', 'QIS_ERROR', 'HD', 'S', 'QIS', 'I'),
('MAF2COLL', 'QISSPLTERR', 'MAF2COLL', 'QISSPLTERR', 'HD', 'S', 'QIS', 'I'),
('MAF2COLL', 'SMS_ERROR', 'MAF2COLL', 'SMS_ERROR', 'HD', 'S', 'SMS', 'I'),
('MAF2COLL', 'SMSSPLTERR', 'MAF2COLL', 'SMSSPLTERR', 'HD', 'S', 'SMS', 'I'),
('MAF2COLL', 'CIBER_ERR', 'MAF2COLL', 'CIBER_ERR', 'HD', 'S', 'CIBER', 'I'),
('MAF2COLL', 'PMGERR', 'MAF2COLL', 'PMGERR', 'HD', 'S', 'PMG', 'I'),
('MAF2COLL', 'PMGSPLTERR', 'MAF2COLL', 'PMGSPLTERR', 'HD', 'S', 'PMG', 'I');

-- DUMMY_<alias of the input file>: the row each job writes for its input when done. NXT_FILE_ALIAS must
-- hold DUMMY so that the balance check leaves it out.
INSERT INTO AC_PGM_FILES_CONTROL (CUR_PGM_NAME, CUR_FILE_ALIAS, NXT_PGM_NAME, NXT_FILE_ALIAS, CREATE_STS, FILE_TYPE, FILE_FORMAT, FILE_GROUP) VALUES
('MAF2COLL', 'DUMMY_AAA', 'MAF2COLL', 'DUMMY_AAA', 'CO', 'S', 'AAA', 'I'),
('MAF2COLL', 'DUMMY_AAASPLT', 'MAF2COLL', 'DUMMY_AAASPLT', 'CO', 'S', 'AAA', 'I'),
('MAF2COLL', 'DUMMY_AAA_ERROR', 'MAF2COLL', 'DUMMY_AAA_ERROR', 'CO', 'S', 'AAA', 'I'),
('MAF2COLL', 'DUMMY_AAASPLTERR', 'MAF2COLL', 'DUMMY_AAASPLTERR', 'CO', 'S', 'AAA', 'I'),
('MAF2COLL', 'DUMMY_TRANSERA', 'MAF2COLL', 'DUMMY_TRANSERA', 'CO', 'S', 'AAA', 'I'),
('MAF2COLL', 'DUMMY_QIS', 'MAF2COLL', 'DUMMY_QIS', 'CO', 'S', 'QIS', 'I'),
('MAF2COLL', 'DUMMY_QISSPLT', 'MAF2COLL', 'DUMMY_QISSPLT', 'CO', 'S', 'QIS', 'I'),
('MAF2COLL', 'DUMMY_QIS_ERROR', 'MAF2COLL', 'DUMMY_QIS_ERROR', 'CO', 'S', 'QIS', 'I'),
('MAF2COLL', 'DUMMY_QISSPLTERR', 'MAF2COLL', 'DUMMY_QISSPLTERR', 'CO', 'S', 'QIS', 'I'),
('MAF2COLL', 'DUMMY_TRANSERR', 'MAF2COLL', 'DUMMY_TRANSERR', 'CO', 'S', 'QIS', 'I'),
('MAF2COLL', 'DUMMY_SMS', 'MAF2COLL', 'DUMMY_SMS', 'CO', 'S', 'SMS', 'I'),
('MAF2COLL', 'DUMMY_SMSSPLT', 'MAF2COLL', 'DUMMY_SMSSPLT', 'CO', 'S', 'SMS', 'I'),
('MAF2COLL', 'DUMMY_SMS_ERROR', 'MAF2COLL', 'DUMMY_SMS_ERROR', 'CO', 'S', 'SMS', 'I'),
('MAF2COLL', 'DUMMY_SMSSPLTERR', 'MAF2COLL', 'DUMMY_SMSSPLTERR', 'CO', 'S', 'SMS', 'I'),
('MAF2COLL', 'DUMMY_CBRSPLT', 'MAF2COLL', 'DUMMY_CBRSPLT', 'CO', 'S', 'CIBER', 'I'),
('MAF2COLL', 'DUMMY_CIBER_ERR', 'MAF2COLL', 'DUMMY_CIBER_ERR', 'CO', 'S', 'CIBER', 'I'),
('MAF2COLL', 'DUMMY_PMG', 'MAF2COLL', 'DUMMY_PMG', 'CO', 'S', 'PMG', 'I'),
('MAF2COLL', 'DUMMY_PMGSPLT', 'MAF2COLL', 'DUMMY_PMGSPLT', 'CO', 'S', 'PMG', 'I'),
('MAF2COLL', 'DUMMY_PMGERR', 'MAF2COLL', 'DUMMY_PMGERR', 'CO', 'S', 'PMG', 'I'),
('MAF2COLL', 'DUMMY_PMGSPLTERR', 'MAF2COLL', 'DUMMY_PMGSPLTERR', 'CO', 'S', 'PMG', 'I');

-- FILES_APPLICATION and FILES_OPERATION: output file formats, looked up as FILE_TYPE||ORIGIN_PROG
-- (AAA_DROPMD, USAGEMD...). LRECL is the record length of the fixed formats: USAGE = the USAGE/UR layout,
-- QIS_SPLIT = QIS/QIS, SMS_SPLIT = SMS/SMS.
INSERT INTO FILES_APPLICATION (FILE_TYPE, ORIGIN_PROG) VALUES
('AAA_DROP', 'MD'),
('AAA_ERROR', 'MD'),
('QIS_DROP', 'MD'),
('QIS_ERR', 'MD'),
('QIS_SPLIT', 'MD'),
('SMS_DROP', 'MD'),
('SMS_ERROR', 'MD'),
('SMS_SPLIT', 'MD'),
('USAGE', 'MD'),
('CIBER', 'MD'),
('CBR_DRP', 'MD'),
('CIBER_ERR', 'MD');
INSERT INTO FILES_OPERATION (FILE_TYPE, ORIGIN_PROG, RECFM, BLSIZE, LRECL) VALUES
('AAA_DROP', 'MD', 'V', 0, 0),
('AAA_ERROR', 'MD', 'V', 0, 0),
('QIS_DROP', 'MD', 'V', 0, 0),
('QIS_ERR', 'MD', 'V', 0, 0),
('QIS_SPLIT', 'MD', 'F', 0, 137),
('SMS_DROP', 'MD', 'V', 0, 0),
('SMS_ERROR', 'MD', 'V', 0, 0),
('SMS_SPLIT', 'MD', 'F', 0, 206),
('USAGE', 'MD', 'F', 0, 180),
('CIBER', 'MD', 'V', 0, 0),
('CBR_DRP', 'MD', 'V', 0, 0),
('CIBER_ERR', 'MD', 'V', 0, 0);

-- MAF_PROFILE: settings, looked up as IDENT||DIVISION_CODE. NO_OF_GUIDERSGIM: the number of usage
-- files (guiders G1..Gn) the SMS job spreads a market's usage over.
INSERT INTO MAF_PROFILE (IDENT, DIVISION_CODE, FIELD_VALUE, DESCRIPTION) VALUES
('NO_OF_GUIDERS', 'GIM', '8', 'Number of guiders');

-- TNT_STATISTICAL_CODES: the counters. The jobs count under SYSTEM_ID MAF, PROGRAM_NAME MAF2COLL and the
-- GROUP_ID of the job (its Maf alias; the PMG jobs without ERR); a counter is the name the code passes to
-- incrementColumn, kept in TNT_STATISTICAL_TABLE.VALUE_nnn for STATISTICAL_CODE nnn. Every group has
-- every counter, under the same code.
INSERT INTO TNT_STATISTICAL_CODES (SYSTEM_ID, STATISTICAL_CODE, GROUP_ID, PROGRAM_NAME, CODE_DESCRIPTION)
SELECT 'MAF', C.CODE, G.GROUP_ID, 'MAF2COLL', C.DESCR
FROM (VALUES ('AAA'), ('AAASPLT'), ('AAA_ERROR'), ('QIS'), ('QISSPLT'), ('QIS_ERROR'), ('SMS'), ('SMSSPLT'), ('SMS_ERROR'), ('SMSSPLTERR'), ('CBRSPLT'), ('PMG'), ('PMGSPLT')) G(GROUP_ID)
CROSS JOIN (VALUES
(1, 'Num of Calls in Input Files'),
(2, 'Num of Events in Input Files'),
(3, 'Total Number of Records Processed'),
(4, 'Header Records'),
(5, 'Trailer Records'),
(6, 'Message Sent To And From Number Same'),
(7, 'Valid Records Processed'),
(8, 'Unknown Error'),
(9, 'Service Denied'),
(10, 'Message Format Corrupt'),
(11, 'Sending Message Unresolved'),
(12, 'Message not Found'),
(13, 'Network Problem'),
(14, 'Content not Accepted'),
(15, 'Unsupported Message'),
(16, 'All other Error Codes'),
(17, 'Dropped Records'),
(18, 'Num of Errored Records'),
(19, 'MAF Errors'),
(20, 'Num of Header Records'),
(21, 'Num of Trailer Records'),
(22, 'Num of Records to M01'),
(23, 'Num of Records to M02'),
(24, 'Num of Records to M03'),
(25, 'Num of Records to M04'),
(26, 'Num of Records to M05'),
(27, 'Num of Records to M06'),
(28, 'Num of Dropped Records'),
(29, 'Market Policy'),
(30, 'Incomplete Calls'),
(31, 'Invalid Data'),
(32, '   0 Bytes Found'),
(33, '   Home Usage less than 1 KB'),
(34, '   Roam Usage less than 1 KB'),
(35, '   Failed Download'),
(36, '   Browsing Catalog'),
(37, 'TalkTracker Incoming Message'),
(38, 'TalkTracker Outgoing Message'),
(39, 'Network Service Denied'),
(40, 'Expired and Cancelled Messages'),
(41, 'Subscriber Deactivated'),
(42, 'Amber Alert Messages'),
(43, 'Invalid Address'),
(44, 'Generated Records'),
(45, 'SE DE type'),
(46, 'SX EX type'),
(47, 'DA TR type'),
(48, 'Other Maf Errors'),
(49, 'Number of Records sent to MARS'),
(50, 'Dropped Adj Duplicate Download'),
(51, 'Dropped Adj Accidental Download'),
(52, 'Dropped Adj Customer Dissatisfaction'),
(53, 'Dropped Adj Application Recall'),
(54, 'Dropped Adj Consumer Bad Debt'),
(55, 'Dropped Adj Part Number Adjustment'),
(56, 'Dropped Adj General'),
(57, 'Error Adj Duplicate Download'),
(58, 'Error Adj Accidental Download'),
(59, 'Error Adj Customer Dissatisfaction'),
(60, 'Error Adj Application Recall'),
(61, 'Error Adj Consumer Bad Debt'),
(62, 'Error Adj Part Number Adjustment'),
(63, 'Error Adj General'),
(64, 'Empty MIN Field'),
(65, 'Other Messages')
) C(CODE, DESCR);

-- MAF_LAYOUTS: the record layouts. A record is its fields in FIELD_OFFSET order: in a fixed-length
-- record each field takes FIELD_LENGTH bytes at FIELD_OFFSET (0-based); in a delimited line each field
-- is one value (at most FIELD_LENGTH long) followed by the delimiter. FIELD_TYPE A text, I 4-byte int.
-- DEFAULT_VALUE fills each field before use. MAF_FACTS gets <FILE_TYPE>-<RECORD_TYPE> = the record
-- length from these rows (summed over versions, so keep one version of each fixed layout).

-- AAA/HDR/100: AAA file header (comma-delimited line, trailing comma) (59 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('AAA', 'HDR', 100, 'rec_code', 0, 1, 'A', ' '),
('AAA', 'HDR', 100, 'hdr_switch_id', 1, 10, 'A', ' '),
('AAA', 'HDR', 100, 'hdr_ama_start_date', 11, 14, 'A', ' '),
('AAA', 'HDR', 100, 'hdr_ama_end_date', 25, 14, 'A', ' '),
('AAA', 'HDR', 100, 'hdr_start_block', 39, 10, 'A', ' '),
('AAA', 'HDR', 100, 'hdr_end_block', 49, 10, 'A', ' ');

-- AAA/AAA/100: AAA detail, also read by the AAA split (406 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('AAA', 'AAA', 100, 'rec_code', 0, 1, 'A', ' '),
('AAA', 'AAA', 100, 'record_id', 1, 64, 'A', ' '),
('AAA', 'AAA', 100, 'session_id', 65, 64, 'A', ' '),
('AAA', 'AAA', 100, 'login_name', 129, 64, 'A', ' '),
('AAA', 'AAA', 100, 'msid', 193, 15, 'A', ' '),
('AAA', 'AAA', 100, 'calling_number', 208, 15, 'A', ' '),
('AAA', 'AAA', 100, 'delta', 223, 10, 'A', ' '),
('AAA', 'AAA', 100, 'bytes_in', 233, 15, 'A', ' '),
('AAA', 'AAA', 100, 'bytes_out', 248, 15, 'A', ' '),
('AAA', 'AAA', 100, 'content_server_foc', 263, 20, 'A', ' '),
('AAA', 'AAA', 100, 'error_code', 283, 10, 'A', ' '),
('AAA', 'AAA', 100, 'roaming_ind', 293, 1, 'A', ' '),
('AAA', 'AAA', 100, 'start_date', 294, 14, 'A', ' '),
('AAA', 'AAA', 100, 'bsid', 308, 12, 'A', ' '),
('AAA', 'AAA', 100, 'serve_sid', 320, 5, 'A', ' '),
('AAA', 'AAA', 100, 'carrier_id', 325, 60, 'A', ' '),
('AAA', 'AAA', 100, 'home_sid', 385, 5, 'A', ' '),
('AAA', 'AAA', 100, 'business_entity', 390, 3, 'A', ' '),
('AAA', 'AAA', 100, 'sub_market_code', 393, 3, 'A', ' '),
('AAA', 'AAA', 100, 'acpa_identifier', 396, 10, 'A', ' ');

-- AAA/TLR/100: AAA file trailer (41 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('AAA', 'TLR', 100, 'rec_code', 0, 1, 'A', ' '),
('AAA', 'TLR', 100, 'tlr_switch_id', 1, 10, 'A', ' '),
('AAA', 'TLR', 100, 'tlr_start_block', 11, 10, 'A', ' '),
('AAA', 'TLR', 100, 'tlr_end_block', 21, 10, 'A', ' '),
('AAA', 'TLR', 100, 'tlr_num_record', 31, 10, 'A', ' ');

-- QIS/HDR/100: QIS header (comma-delimited line, or the HEADER element of the XML form; the dates are
-- yyyyMMddHHmmss, as the logical file's recording dates) (58 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('QIS', 'HDR', 100, 'RECID', 0, 6, 'A', ' '),
('QIS', 'HDR', 100, 'HSID', 6, 4, 'A', ' '),
('QIS', 'HDR', 100, 'HASD', 10, 14, 'A', ' '),
('QIS', 'HDR', 100, 'HAED', 24, 14, 'A', ' '),
('QIS', 'HDR', 100, 'HSB', 38, 10, 'A', ' '),
('QIS', 'HDR', 100, 'HEB', 48, 10, 'A', ' ');

-- QIS/QIS/100: QIS detail (BR element of the XML form) (137 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('QIS', 'QIS', 100, 'RECID', 0, 6, 'A', ' '),
('QIS', 'QIS', 100, 'SID', 6, 15, 'A', ' '),
('QIS', 'QIS', 100, 'LTS', 21, 15, 'A', ' '),
('QIS', 'QIS', 100, 'EI', 36, 5, 'A', ' '),
('QIS', 'QIS', 100, 'CID', 41, 5, 'A', ' '),
('QIS', 'QIS', 100, 'TY', 46, 2, 'A', ' '),
('QIS', 'QIS', 100, 'DP', 48, 10, 'A', ' '),
('QIS', 'QIS', 100, 'PR', 58, 10, 'A', ' '),
('QIS', 'QIS', 100, 'AP', 68, 10, 'A', ' '),
('QIS', 'QIS', 100, 'PM', 78, 2, 'A', ' '),
('QIS', 'QIS', 100, 'CREATOR', 80, 10, 'A', ' '),
('QIS', 'QIS', 100, 'ADS', 90, 10, 'A', ' '),
('QIS', 'QIS', 100, 'AR', 100, 2, 'A', ' '),
('QIS', 'QIS', 100, 'GMT', 102, 15, 'A', ' '),
('QIS', 'QIS', 100, 'SUBMARKET', 117, 10, 'A', ' '),
('QIS', 'QIS', 100, 'ACPA_IDENTIFIER', 127, 10, 'A', ' ');

-- QIS/TLR/100: QIS trailer (TRAILER element of the XML form) (40 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('QIS', 'TLR', 100, 'RECID', 0, 6, 'A', ' '),
('QIS', 'TLR', 100, 'TSID', 6, 4, 'A', ' '),
('QIS', 'TLR', 100, 'TRC', 10, 10, 'A', ' '),
('QIS', 'TLR', 100, 'TSB', 20, 10, 'A', ' '),
('QIS', 'TLR', 100, 'TEB', 30, 10, 'A', ' ');

-- SMS/HDR/100: SMS (Motorola) header; the block numbers fill their fields (45 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('SMS', 'HDR', 100, 'rec_code', 0, 1, 'A', ' '),
('SMS', 'HDR', 100, 'hdr_switch_id', 1, 4, 'A', ' '),
('SMS', 'HDR', 100, 'hdr_ama_start_date', 5, 14, 'A', ' '),
('SMS', 'HDR', 100, 'hdr_ama_end_date', 19, 14, 'A', ' '),
('SMS', 'HDR', 100, 'hdr_start_block', 33, 6, 'A', ' '),
('SMS', 'HDR', 100, 'hdr_end_block', 39, 6, 'A', ' ');

-- SMS/SMS/200: SMS (Motorola) detail, comma-delimited (206 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('SMS', 'SMS', 200, 'rec_code', 0, 1, 'A', ' '),
('SMS', 'SMS', 200, 'message_type', 1, 2, 'A', ' '),
('SMS', 'SMS', 200, 'creation_time', 3, 14, 'A', ' '),
('SMS', 'SMS', 200, 'termination_time', 17, 14, 'A', ' '),
('SMS', 'SMS', 200, 'orig_min', 31, 15, 'A', ' '),
('SMS', 'SMS', 200, 'dest_min', 46, 15, 'A', ' '),
('SMS', 'SMS', 200, 'orig_mdn', 61, 15, 'A', ' '),
('SMS', 'SMS', 200, 'dest_mdn', 76, 15, 'A', ' '),
('SMS', 'SMS', 200, 'orig_addr_pp_class', 91, 2, 'A', ' '),
('SMS', 'SMS', 200, 'dest_addr_pp_class', 93, 2, 'A', ' '),
('SMS', 'SMS', 200, 'dest_address', 95, 64, 'A', ' '),
('SMS', 'SMS', 200, 'disposition', 159, 2, 'A', ' '),
('SMS', 'SMS', 200, 'service_code', 161, 10, 'A', ' '),
('SMS', 'SMS', 200, 'billing_id', 171, 20, 'A', ' '),
('SMS', 'SMS', 200, 'msid', 191, 15, 'A', ' ');

-- SMS/TLR/100: SMS (Motorola) trailer (SMS_Trailer loads record type TLR) (27 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('SMS', 'TLR', 100, 'rec_code', 0, 1, 'A', ' '),
('SMS', 'TLR', 100, 'tlr_switch_id', 1, 4, 'A', ' '),
('SMS', 'TLR', 100, 'tlr_start_block', 5, 6, 'A', ' '),
('SMS', 'TLR', 100, 'tlr_end_block', 11, 6, 'A', ' '),
('SMS', 'TLR', 100, 'tlr_num_record', 17, 10, 'A', ' ');

-- PMG/HDR/100: picture message header ("|"-delimited), for the SMS job and the PMG jobs (45 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('PMG', 'HDR', 100, 'hdr_rec_code', 0, 1, 'A', ' '),
('PMG', 'HDR', 100, 'hdr_switch_id', 1, 4, 'A', ' '),
('PMG', 'HDR', 100, 'hdr_start_date', 5, 14, 'A', ' '),
('PMG', 'HDR', 100, 'hdr_end_date', 19, 14, 'A', ' '),
('PMG', 'HDR', 100, 'hdr_start_block', 33, 6, 'A', ' '),
('PMG', 'HDR', 100, 'hdr_end_block', 39, 6, 'A', ' ');

-- PMG/PMG/100: picture message detail (996 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('PMG', 'PMG', 100, 'rec_type', 0, 1, 'A', ' '),
('PMG', 'PMG', 100, 'message_type', 1, 1, 'A', ' '),
('PMG', 'PMG', 100, 'start_time', 2, 14, 'A', ' '),
('PMG', 'PMG', 100, 'end_time', 16, 14, 'A', ' '),
('PMG', 'PMG', 100, 'msid', 30, 15, 'A', ' '),
('PMG', 'PMG', 100, 'from', 45, 64, 'A', ' '),
('PMG', 'PMG', 100, 'to', 109, 255, 'A', ' '),
('PMG', 'PMG', 100, 'cc', 364, 255, 'A', ' '),
('PMG', 'PMG', 100, 'bcc', 619, 255, 'A', ' '),
('PMG', 'PMG', 100, 'message_status', 874, 3, 'A', ' '),
('PMG', 'PMG', 100, 'bytes_in', 877, 10, 'A', ' '),
('PMG', 'PMG', 100, 'bytes_out', 887, 10, 'A', ' '),
('PMG', 'PMG', 100, 'roaming_ind', 897, 1, 'A', ' '),
('PMG', 'PMG', 100, 'bsid', 898, 12, 'A', ' '),
('PMG', 'PMG', 100, 'serve_sid', 910, 5, 'A', ' '),
('PMG', 'PMG', 100, 'carrier_id', 915, 60, 'A', ' '),
('PMG', 'PMG', 100, 'home_sid', 975, 5, 'A', ' '),
('PMG', 'PMG', 100, 'business_entity', 980, 3, 'A', ' '),
('PMG', 'PMG', 100, 'sub_market_code', 983, 3, 'A', ' '),
('PMG', 'PMG', 100, 'acpa_identifier', 986, 10, 'A', ' ');

-- PMG/TLR/100: picture message trailer as the PMG jobs name it (27 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('PMG', 'TLR', 100, 'tlr_rec_code', 0, 1, 'A', ' '),
('PMG', 'TLR', 100, 'tlr_switch_id', 1, 4, 'A', ' '),
('PMG', 'TLR', 100, 'tlr_start_block', 5, 6, 'A', ' '),
('PMG', 'TLR', 100, 'tlr_end_block', 11, 6, 'A', ' '),
('PMG', 'TLR', 100, 'tlr_num_record', 17, 10, 'A', ' ');

-- PMG/WR/100: PMG jobs: work record (20 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('PMG', 'WR', 100, 'destination', 0, 10, 'A', ' '),
('PMG', 'WR', 100, 'nextswitch', 10, 10, 'A', ' ');

-- CARES/WR/100: PMG jobs: work record (4 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CARES', 'WR', 100, 'num_mkts', 0, 4, 'I', '0');

-- CIBER/HR/100: CIBER file header (fixed length; the block numbers fill their fields; the dates are
-- yyyyMMddHHmmss, as the logical file's recording dates) (48 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', 'HR', 100, 'hdr_rec_code', 0, 2, 'A', ' '),
('CIBER', 'HR', 100, 'hdr_start_date', 2, 14, 'A', ' '),
('CIBER', 'HR', 100, 'hdr_end_date', 16, 14, 'A', ' '),
('CIBER', 'HR', 100, 'hdr_start_block', 30, 6, 'A', ' '),
('CIBER', 'HR', 100, 'hdr_end_block', 36, 6, 'A', ' '),
('CIBER', 'HR', 100, 'hdr_switch_id', 42, 6, 'A', ' ');

-- CIBER/01/100: CIBER batch header (18 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '01', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '01', 100, 'batch_creation_date', 2, 6, 'A', ' '),
('CIBER', '01', 100, 'sending_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '01', 100, 'receiving_carrier_sid', 13, 5, 'A', ' ');

-- CIBER/02/100: CIBER batch header (18 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '02', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '02', 100, 'batch_creation_date', 2, 6, 'A', ' '),
('CIBER', '02', 100, 'orig_home_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '02', 100, 'orig_serving_sid', 13, 5, 'A', ' ');

-- CIBER/10/100: CIBER air and toll record; also read by the roaming reports (132 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '10', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '10', 100, 'return_code', 2, 1, 'A', ' '),
('CIBER', '10', 100, 'home_carrier_sid', 3, 5, 'A', ' '),
('CIBER', '10', 100, 'serving_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '10', 100, 'mobile_id_num', 13, 10, 'A', ' '),
('CIBER', '10', 100, 'electronic_serial_num', 23, 11, 'A', ' '),
('CIBER', '10', 100, 'call_date', 34, 6, 'A', ' '),
('CIBER', '10', 100, 'call_direction', 40, 1, 'A', ' '),
('CIBER', '10', 100, 'called_num_digits', 41, 15, 'A', ' '),
('CIBER', '10', 100, 'ssu_connect_time', 56, 6, 'A', ' '),
('CIBER', '10', 100, 'ssu_elapsed_time', 62, 6, 'A', ' '),
('CIBER', '10', 100, 'ssu_chargeable_time', 68, 6, 'A', ' '),
('CIBER', '10', 100, 'ssu_chrg', 74, 10, 'A', ' '),
('CIBER', '10', 100, 'misc_surcharge', 84, 10, 'A', ' '),
('CIBER', '10', 100, 'tot_state_tax', 94, 10, 'A', ' '),
('CIBER', '10', 100, 'tot_local_tax', 104, 10, 'A', ' '),
('CIBER', '10', 100, 'tot_chrg_tax', 114, 10, 'A', ' '),
('CIBER', '10', 100, 'settlement_date', 124, 8, 'A', ' ');

-- CIBER/11/100: CIBER record (13 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '11', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '11', 100, 'receiving_carrier_sid', 2, 5, 'A', ' '),
('CIBER', '11', 100, 'call_date', 7, 6, 'A', ' ');

-- CIBER/20/100: CIBER air and toll record; also read by the roaming reports (142 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '20', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '20', 100, 'return_code', 2, 1, 'A', ' '),
('CIBER', '20', 100, 'home_carrier_sid', 3, 5, 'A', ' '),
('CIBER', '20', 100, 'serving_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '20', 100, 'mobile_id_num', 13, 10, 'A', ' '),
('CIBER', '20', 100, 'electronic_serial_num', 23, 11, 'A', ' '),
('CIBER', '20', 100, 'call_date', 34, 6, 'A', ' '),
('CIBER', '20', 100, 'call_direction', 40, 1, 'A', ' '),
('CIBER', '20', 100, 'called_num_digits', 41, 15, 'A', ' '),
('CIBER', '20', 100, 'ssu_connect_time', 56, 6, 'A', ' '),
('CIBER', '20', 100, 'ssu_elapsed_time', 62, 6, 'A', ' '),
('CIBER', '20', 100, 'ssu_chargeable_time', 68, 6, 'A', ' '),
('CIBER', '20', 100, 'ssu_chrg', 74, 10, 'A', ' '),
('CIBER', '20', 100, 'toll_chrg', 84, 10, 'A', ' '),
('CIBER', '20', 100, 'misc_surcharge', 94, 10, 'A', ' '),
('CIBER', '20', 100, 'tot_state_tax', 104, 10, 'A', ' '),
('CIBER', '20', 100, 'tot_local_tax', 114, 10, 'A', ' '),
('CIBER', '20', 100, 'tot_chrg_tax', 124, 10, 'A', ' '),
('CIBER', '20', 100, 'settlement_date', 134, 8, 'A', ' ');

-- CIBER/22/100: CIBER air and toll record; also read by the roaming reports (161 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '22', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '22', 100, 'return_code', 2, 1, 'A', ' '),
('CIBER', '22', 100, 'home_carrier_sid', 3, 5, 'A', ' '),
('CIBER', '22', 100, 'serving_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '22', 100, 'msid', 13, 10, 'A', ' '),
('CIBER', '22', 100, 'msisdn_mdn', 23, 15, 'A', ' '),
('CIBER', '22', 100, 'esn_imei', 38, 15, 'A', ' '),
('CIBER', '22', 100, 'call_date', 53, 6, 'A', ' '),
('CIBER', '22', 100, 'call_direction', 59, 1, 'A', ' '),
('CIBER', '22', 100, 'called_number_digits', 60, 15, 'A', ' '),
('CIBER', '22', 100, 'air_connect_time', 75, 6, 'A', ' '),
('CIBER', '22', 100, 'air_elapsed_time', 81, 6, 'A', ' '),
('CIBER', '22', 100, 'air_chargeable_time', 87, 6, 'A', ' '),
('CIBER', '22', 100, 'air_charge', 93, 10, 'A', ' '),
('CIBER', '22', 100, 'toll_charge', 103, 10, 'A', ' '),
('CIBER', '22', 100, 'other_charge_1', 113, 10, 'A', ' '),
('CIBER', '22', 100, 'total_state_taxes', 123, 10, 'A', ' '),
('CIBER', '22', 100, 'total_local_taxes', 133, 10, 'A', ' '),
('CIBER', '22', 100, 'total_charges_and_taxes', 143, 10, 'A', ' '),
('CIBER', '22', 100, 'settlement_date', 153, 8, 'A', ' ');

-- CIBER/30/100: CIBER record (40 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '30', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '30', 100, 'return_code', 2, 1, 'A', ' '),
('CIBER', '30', 100, 'home_carrier_sid', 3, 5, 'A', ' '),
('CIBER', '30', 100, 'serving_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '30', 100, 'mobile_id_num', 13, 10, 'A', ' '),
('CIBER', '30', 100, 'electronic_serial_num', 23, 11, 'A', ' '),
('CIBER', '30', 100, 'call_date', 34, 6, 'A', ' ');

-- CIBER/32/100: CIBER record (49 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '32', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '32', 100, 'return_code', 2, 1, 'A', ' '),
('CIBER', '32', 100, 'home_carrier_sid', 3, 5, 'A', ' '),
('CIBER', '32', 100, 'serving_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '32', 100, 'msisdn_mdn', 13, 15, 'A', ' '),
('CIBER', '32', 100, 'esn_imei', 28, 15, 'A', ' '),
('CIBER', '32', 100, 'call_date', 43, 6, 'A', ' ');

-- CIBER/42/100: CIBER record (13 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '42', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '42', 100, 'sending_carrier_sid', 2, 5, 'A', ' '),
('CIBER', '42', 100, 'call_date', 7, 6, 'A', ' ');

-- CIBER/50/100: CIBER other charges record; also read by the roaming reports (104 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '50', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '50', 100, 'return_code', 2, 1, 'A', ' '),
('CIBER', '50', 100, 'home_carrier_sid', 3, 5, 'A', ' '),
('CIBER', '50', 100, 'serving_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '50', 100, 'mobile_id_num', 13, 10, 'A', ' '),
('CIBER', '50', 100, 'electronic_serial_num', 23, 11, 'A', ' '),
('CIBER', '50', 100, 'occ_chrg_start_date', 34, 6, 'A', ' '),
('CIBER', '50', 100, 'connect_time', 40, 6, 'A', ' '),
('CIBER', '50', 100, 'occ_chrg', 46, 10, 'A', ' '),
('CIBER', '50', 100, 'misc_surcharge', 56, 10, 'A', ' '),
('CIBER', '50', 100, 'tot_state_tax', 66, 10, 'A', ' '),
('CIBER', '50', 100, 'tot_local_tax', 76, 10, 'A', ' '),
('CIBER', '50', 100, 'tot_chrg_tax', 86, 10, 'A', ' '),
('CIBER', '50', 100, 'settlement_date', 96, 8, 'A', ' ');

-- CIBER/52/100: CIBER other charges record; also read by the roaming reports (125 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '52', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '52', 100, 'return_code', 2, 1, 'A', ' '),
('CIBER', '52', 100, 'home_carrier_sid', 3, 5, 'A', ' '),
('CIBER', '52', 100, 'serving_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '52', 100, 'msid', 13, 10, 'A', ' '),
('CIBER', '52', 100, 'msisdn_mdn', 23, 15, 'A', ' '),
('CIBER', '52', 100, 'esn_imei', 38, 15, 'A', ' '),
('CIBER', '52', 100, 'occ_chrg_start_date', 53, 6, 'A', ' '),
('CIBER', '52', 100, 'connect_time', 59, 6, 'A', ' '),
('CIBER', '52', 100, 'other_charge_1_ind', 65, 2, 'A', ' '),
('CIBER', '52', 100, 'other_charge_1', 67, 10, 'A', ' '),
('CIBER', '52', 100, 'occ_charge', 77, 10, 'A', ' '),
('CIBER', '52', 100, 'total_state_taxes', 87, 10, 'A', ' '),
('CIBER', '52', 100, 'total_local_taxes', 97, 10, 'A', ' '),
('CIBER', '52', 100, 'total_charges_and_taxes', 107, 10, 'A', ' '),
('CIBER', '52', 100, 'settlement_date', 117, 8, 'A', ' ');

-- CIBER/97/100: CIBER batch trailer (30 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '97', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '97', 100, 'batch_creation_date', 2, 6, 'A', ' '),
('CIBER', '97', 100, 'orig_home_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '97', 100, 'orig_serving_sid', 13, 5, 'A', ' '),
('CIBER', '97', 100, 'call_date', 18, 6, 'A', ' '),
('CIBER', '97', 100, 'tot_num_of_recs_in_batch', 24, 6, 'A', ' ');

-- CIBER/98/100: CIBER batch trailer (30 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', '98', 100, 'record_type', 0, 2, 'A', ' '),
('CIBER', '98', 100, 'batch_creation_date', 2, 6, 'A', ' '),
('CIBER', '98', 100, 'sending_carrier_sid', 8, 5, 'A', ' '),
('CIBER', '98', 100, 'receiving_carrier_sid', 13, 5, 'A', ' '),
('CIBER', '98', 100, 'call_date', 18, 6, 'A', ' '),
('CIBER', '98', 100, 'tot_num_of_recs_in_batch', 24, 6, 'A', ' ');

-- CIBER/TR/100: CIBER file trailer (the numbers fill their fields) (26 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('CIBER', 'TR', 100, 'tlr_rec_code', 0, 2, 'A', ' '),
('CIBER', 'TR', 100, 'tlr_num_record', 2, 6, 'A', ' '),
('CIBER', 'TR', 100, 'tlr_start_block', 8, 6, 'A', ' '),
('CIBER', 'TR', 100, 'tlr_end_block', 14, 6, 'A', ' '),
('CIBER', 'TR', 100, 'tlr_switch_id', 20, 6, 'A', ' ');

-- REPORT/DR/100: drop record: the drop files hold these (155 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('REPORT', 'DR', 100, 'rdw', 0, 4, 'I', '0'),
('REPORT', 'DR', 100, 'report_type', 4, 2, 'A', ' '),
('REPORT', 'DR', 100, 'drop_reason', 6, 4, 'I', '0'),
('REPORT', 'DR', 100, 'orig_switch', 10, 10, 'A', ' '),
('REPORT', 'DR', 100, 'drop_report_duration', 20, 4, 'I', '0'),
('REPORT', 'DR', 100, 'subscriber_no', 24, 15, 'A', ' '),
('REPORT', 'DR', 100, 'message_date', 39, 8, 'A', ' '),
('REPORT', 'DR', 100, 'connect_time', 47, 6, 'A', ' '),
('REPORT', 'DR', 100, 'call_at_dur_sec', 53, 4, 'I', '0'),
('REPORT', 'DR', 100, 'unit_esn', 57, 15, 'A', ' '),
('REPORT', 'DR', 100, 'file_indent', 72, 4, 'A', ' '),
('REPORT', 'DR', 100, 'home_sid', 76, 5, 'A', ' '),
('REPORT', 'DR', 100, 'serving_sid', 81, 5, 'A', ' '),
('REPORT', 'DR', 100, 'related_market', 86, 3, 'A', ' '),
('REPORT', 'DR', 100, 'bill_presentation_no', 89, 15, 'A', ' '),
('REPORT', 'DR', 100, 'call_to_tn', 104, 15, 'A', ' '),
('REPORT', 'DR', 100, 'call_type', 119, 1, 'A', ' '),
('REPORT', 'DR', 100, 'call_action_code', 120, 1, 'A', ' '),
('REPORT', 'DR', 100, 'call_direction_code', 121, 1, 'A', ' '),
('REPORT', 'DR', 100, 'call_term_code', 122, 1, 'A', ' '),
('REPORT', 'DR', 100, 'characteristics', 123, 10, 'A', ' '),
('REPORT', 'DR', 100, 'icc_free_code', 133, 1, 'A', ' '),
('REPORT', 'DR', 100, 'toll_free_code', 134, 1, 'A', ' '),
('REPORT', 'DR', 100, 'orig_cell_trunk_id', 135, 10, 'A', ' '),
('REPORT', 'DR', 100, 'term_cell_trunk_id', 145, 10, 'A', ' ');

-- REPORT/ER/100: error record, written in front of the record in error; 293 bytes in all (the error jobs find the record at 293) (293 bytes)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('REPORT', 'ER', 100, 'rdw', 0, 4, 'I', '0'),
('REPORT', 'ER', 100, 'error_code', 4, 4, 'A', ' '),
('REPORT', 'ER', 100, 'table_sensor_id', 8, 10, 'A', ' '),
('REPORT', 'ER', 100, 'source_id', 18, 2, 'A', ' '),
('REPORT', 'ER', 100, 'table_date_of_call', 20, 8, 'A', ' '),
('REPORT', 'ER', 100, 'date_of_call', 28, 8, 'A', ' '),
('REPORT', 'ER', 100, 'connect_time', 36, 6, 'A', ' '),
('REPORT', 'ER', 100, 'call_at_dur_sec', 42, 4, 'I', '0'),
('REPORT', 'ER', 100, 'subscriber_no', 46, 15, 'A', ' '),
('REPORT', 'ER', 100, 'table_npa', 61, 3, 'A', ' '),
('REPORT', 'ER', 100, 'table_nxx', 64, 3, 'A', ' '),
('REPORT', 'ER', 100, 'table_line_num', 67, 4, 'A', ' '),
('REPORT', 'ER', 100, 'unit_esn', 71, 15, 'A', ' '),
('REPORT', 'ER', 100, 'home_sid', 86, 5, 'A', ' '),
('REPORT', 'ER', 100, 'serving_sid', 91, 5, 'A', ' '),
('REPORT', 'ER', 100, 'table_home_sid', 96, 5, 'A', ' '),
('REPORT', 'ER', 100, 'table_serve_sid', 101, 5, 'A', ' '),
('REPORT', 'ER', 100, 'filler', 106, 187, 'A', ' ');

-- USAGE/UR/100: usage record (fixed length; FILES_OPERATION USAGE/MD LRECL is this length) (180 bytes; the SMS job writes
-- characteristics as SMS   SMS<type>, 12 characters, and each *_free_code as 00 or 01)
INSERT INTO MAF_LAYOUTS (FILE_TYPE, RECORD_TYPE, VERSION, FIELD_NAME, FIELD_OFFSET, FIELD_LENGTH, FIELD_TYPE, DEFAULT_VALUE) VALUES
('USAGE', 'UR', 100, 'record_id', 0, 1, 'A', ' '),
('USAGE', 'UR', 100, 'subscriber_no', 1, 15, 'A', ' '),
('USAGE', 'UR', 100, 'msid', 16, 15, 'A', ' '),
('USAGE', 'UR', 100, 'unit_esn', 31, 15, 'A', ' '),
('USAGE', 'UR', 100, 'channel_seizure_date', 46, 14, 'A', ' '),
('USAGE', 'UR', 100, 'at_call_dur_sec', 60, 4, 'I', '0'),
('USAGE', 'UR', 100, 'toll_dur_sec', 64, 4, 'I', '0'),
('USAGE', 'UR', 100, 'mps_file_number', 68, 4, 'I', '0'),
('USAGE', 'UR', 100, 'message_switch_id', 72, 10, 'A', ' '),
('USAGE', 'UR', 100, 'message_type', 82, 1, 'A', ' '),
('USAGE', 'UR', 100, 'call_to_tn', 83, 15, 'A', ' '),
('USAGE', 'UR', 100, 'bill_presentation_no', 98, 15, 'A', ' '),
('USAGE', 'UR', 100, 'call_action_code', 113, 1, 'A', ' '),
('USAGE', 'UR', 100, 'call_direction_code', 114, 1, 'A', ' '),
('USAGE', 'UR', 100, 'call_term_code', 115, 1, 'A', ' '),
('USAGE', 'UR', 100, 'characteristics', 116, 12, 'A', ' '),
('USAGE', 'UR', 100, 'home_sid', 128, 5, 'A', ' '),
('USAGE', 'UR', 100, 'serve_sid', 133, 5, 'A', ' '),
('USAGE', 'UR', 100, 'market_code', 138, 3, 'A', ' '),
('USAGE', 'UR', 100, 'related_market', 141, 3, 'A', ' '),
('USAGE', 'UR', 100, 'guide_by', 144, 1, 'A', ' '),
('USAGE', 'UR', 100, 'format_source', 145, 5, 'A', ' '),
('USAGE', 'UR', 100, 'feature_selection_dt', 150, 14, 'A', ' '),
('USAGE', 'UR', 100, 'incollect_rerate_ind', 164, 1, 'A', ' '),
('USAGE', 'UR', 100, 'ixc_id', 165, 4, 'A', ' '),
('USAGE', 'UR', 100, 'toll_type', 169, 1, 'A', ' '),
('USAGE', 'UR', 100, 'ac_free_code', 170, 2, 'A', ' '),
('USAGE', 'UR', 100, 'air_free_code', 172, 2, 'A', ' '),
('USAGE', 'UR', 100, 'call_estbl_free_code', 174, 2, 'A', ' '),
('USAGE', 'UR', 100, 'icc_free_code', 176, 2, 'A', ' '),
('USAGE', 'UR', 100, 'toll_free_code', 178, 2, 'A', ' ');
