-- Site data for one small example site: two markets, M01 (sub-market S01) and M02 (sub-market S02).
-- A real site loads its own rows instead. Load after schema.sql and reference.sql.
-- Kept by table; add rows for a job under the table they belong to.

-- MARKET: a sub-market and the market (M01..M06) its usage goes to.
INSERT INTO MARKET (MARKET_CODE, RELATED_MARKET, BUSINESS_ENTITY_CD) VALUES
('S01', 'M01', 'B01'),
('S02', 'M02', 'B02');

-- MIN_LR: number ranges MIN_BLK||BEGIN_LINE_RANGE .. MIN_BLK||END_LINE_RANGE and their sub-market.
INSERT INTO MIN_LR (MIN_BLK, BEGIN_LINE_RANGE, END_LINE_RANGE, EFFECTIVE_DATE, EXPIRATION_DATE, SID, SUB_MARKET_CODE) VALUES
('608555', '0000', '4999', DATE '2000-01-01', NULL, '00001', 'S01'),
('608555', '5000', '9999', DATE '2000-01-01', NULL, '00002', 'S02');

-- SID: the company's own SIDs (INTRACOMP_IND Y; OUTCOL_DEST USC010..USC060 = market M01..M06) and a
-- roaming partner's.
INSERT INTO SID (SID, SID_DESC, SID_COMMERCIAL_NAME, EFFECTIVE_DATE, EXPIRATION_DATE, MARKET_CODE, INTRACOMP_IND, OUTCOL_DEST) VALUES
('00001', 'Market one', 'Example Cellular', DATE '2000-01-01', NULL, 'S01', 'Y', 'USC010'),
('00002', 'Market two', 'Example Cellular', DATE '2000-01-01', NULL, 'S02', 'Y', 'USC020'),
('00100', 'Partner market', 'Partner Wireless', DATE '2000-01-01', NULL, NULL, 'N', NULL);

-- MAF_FACTS: <market>-GMT-CONVERSION = the market's time zone id; ADS = the QIS servers (comma list)
-- whose records also go to the MARS file. (The <FILE_TYPE>-<RECORD_TYPE> lengths, CIBER-10 and the
-- like, come from MAF_LAYOUTS.)
INSERT INTO MAF_FACTS (KEY, CATEGORY, VALUE) VALUES
('M01-GMT-CONVERSION', 'TIMEZONE', 'America/Chicago'),
('M02-GMT-CONVERSION', 'TIMEZONE', 'America/New_York'),
('ADS', 'QIS', 'EMP1,EMP2');

-- MAF_FACTS for the file transfer (Maf alias TRNSFER): where a market's files go.
-- <market>-FTP-<format>-CONNECT = <host>-<user>-<password> of the FTP server (port 21) that takes the
-- market's files of that format; the user and password are stored as they are. A user-password of
-- CONNECT-DIRECT sends the files with TransferFile_sh instead. TEST-FTP-<format>-CONNECT is the row read
-- in test mode, which copies the file to TLG_UP_ROOT/physical/switch instead. <market>-FTP-<switch>-DEST
-- = the folder the files are put in (the FTP user's folder, or TransferFile_sh's target folder); <switch>
-- is the file name up to its first _ (or the value of <switch>-TRANS-FILE when there is one). Here: the
-- FTP server of this machine, user maf, password maf, for the files of each format in each market
-- (data group) the examples send to, the CIBER files of switch SCBR1 (the CIBER example), and folders
-- for the AAA example's files (switch SW01: SW01_... in I01, SSW01_... and AAASPLTERR_... in M01, M02).
INSERT INTO MAF_FACTS (KEY, CATEGORY, VALUE) VALUES
('TEST-FTP-AAA-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('TEST-FTP-QIS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('TEST-FTP-SMS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('TEST-FTP-PMG-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('TEST-FTP-CIBER-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M01-FTP-CIBER-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M02-FTP-CIBER-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('I01-FTP-AAA-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M01-FTP-AAA-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M02-FTP-AAA-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('I01-FTP-QIS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('MARS-FTP-QIS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M01-FTP-QIS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M02-FTP-QIS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M01-FTP-SMS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M02-FTP-SMS-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('I01-FTP-PMG-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M01-FTP-PMG-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M02-FTP-PMG-CONNECT', 'TRANSFER', 'localhost-maf-maf'),
('M01-FTP-SCBR1-DEST', 'TRANSFER', '/ciber/M01'),
('M02-FTP-SCBR1-DEST', 'TRANSFER', '/ciber/M02'),
('I01-FTP-SW01-DEST', 'TRANSFER', '/aaa/I01'),
('M01-FTP-SSW01-DEST', 'TRANSFER', '/aaa/M01'),
('M02-FTP-SSW01-DEST', 'TRANSFER', '/aaa/M02'),
('M01-FTP-AAASPLTERR-DEST', 'TRANSFER', '/aaa/M01'),
('M02-FTP-AAASPLTERR-DEST', 'TRANSFER', '/aaa/M02'),
-- the picture-message examples: PMTO_FPMG_ID.. (I01), SPTS_..M0n (split), SPMTO_FPMGERR_..M0n (split error)
('I01-FTP-PMTO-DEST', 'TRANSFER', '/pmg/I01'),
('M01-FTP-SPTS-DEST', 'TRANSFER', '/pmg/M01'),
('M02-FTP-SPTS-DEST', 'TRANSFER', '/pmg/M02'),
('M01-FTP-SPMTO-DEST', 'TRANSFER', '/pmg/M01'),
('M02-FTP-SPMTO-DEST', 'TRANSFER', '/pmg/M02');
-- the QIS and SMS examples: QIS_FQIS_ID.. (I01) and e_employee_trn_.. (MARS) of the QIS job, QISS_..M0n
-- of the QIS split, QISSPLTERR_..M0n of its split error, SMOTS_..M0n of the SMS split and its split error
-- (SPTS_..M0n use the rows above)
INSERT INTO MAF_FACTS (KEY, CATEGORY, VALUE) VALUES
('I01-FTP-QIS-DEST', 'TRANSFER', '/qis/I01'),
('MARS-FTP-e-DEST', 'TRANSFER', '/qis/MARS'),
('M01-FTP-QISS-DEST', 'TRANSFER', '/qis/M01'),
('M02-FTP-QISS-DEST', 'TRANSFER', '/qis/M02'),
('M01-FTP-QISSPLTERR-DEST', 'TRANSFER', '/qis/M01'),
('M02-FTP-QISSPLTERR-DEST', 'TRANSFER', '/qis/M02'),
('M01-FTP-SMOTS-DEST', 'TRANSFER', '/sms/M01'),
('M02-FTP-SMOTS-DEST', 'TRANSFER', '/sms/M02');

-- USAGE_MARKET_POLICY: what a market does with SMS usage of a feature (SMSTXT, SMSEML...) for
-- call action '1' or '2'.
INSERT INTO USAGE_MARKET_POLICY (MARKET_CODE, FEATURE_CODE, ACTION_CODE, AIR_IND, TOLL_IND, AC_IND, DROP_CALL_IND, ICC_IND, CALL_ESTBL_IND) VALUES
('M01', 'SMSTXT', '1', 'N', 'N', 'N', 'N', 'N', 'N'),
('M01', 'SMSTXT', '2', 'N', 'N', 'N', 'N', 'N', 'N'),
('M02', 'SMSTXT', '1', 'N', 'N', 'N', 'N', 'N', 'N'),
('M02', 'SMSTXT', '2', 'N', 'N', 'N', 'N', 'N', 'N');

-- SUBCONCAT: subscribers.
INSERT INTO SUBCONCAT (SUBSCRIBER_NO, CUSTOMER_ID, EFFECTIVE_DATE, INIT_ACTIVATION_DATE, SUB_STATUS, SUB_STATUS_DATE, PRODUCT_TYPE, EARLIEST_ACTV_DATE, MIN_NUM) VALUES
('6085551234', 1001, DATE '2000-01-01', DATE '2000-01-01', 'A', DATE '2000-01-01', 'C', DATE '2000-01-01', '6085551234'),
('6085556789', 1002, DATE '2000-01-01', DATE '2000-01-01', 'A', DATE '2000-01-01', 'C', DATE '2000-01-01', '6085556789');

-- AC_SOURCE: the switches files come from (TYPE_ID = the job's format, SENSOR_ID = the switch id in
-- the file's header).
INSERT INTO AC_SOURCE (SOURCE_TYPE, TYPE_ID, SENSOR_ID, MIN_DAYS) VALUES
('SW', 'AAA', 'SW01', 1),
('SW', 'QIS', 'QIS', 1),
('SW', 'SMS', 'MOTS', 1),
('SW', 'PMG', 'PMTO', 1),
('SW', 'CIBER', 'CBR1', 1);
-- AAA split: SW01M is the switch of the market files split from SW01 files (block SW01NextSwitch of
-- config/Properties.txt), for the AAA job that takes them at the market.
INSERT INTO AC_SOURCE (SOURCE_TYPE, TYPE_ID, SENSOR_ID, MIN_DAYS) VALUES
('SW', 'AAA', 'SW01M', 1);
-- PMG: the PMG jobs register their logical files under SOURCE_TYPE AMA; PMTS is the switch of the
-- market files split from PMTO files (block PMTONextSwitch of config/Properties.txt).
INSERT INTO AC_SOURCE (SOURCE_TYPE, TYPE_ID, SENSOR_ID, MIN_DAYS) VALUES
('AMA', 'PMG', 'PMTO', 1),
('AMA', 'PMG', 'PMTS', 1);
-- QIS split: the XML QIS files name switch QISS in their logical files (TYPE_ID = the file's format).
-- SMS: the SMS jobs register the logical files of both formats under TYPE_ID SMS: switch MOTS
-- (Motorola, above) and PMTO (PMG format, SPTS* files).
INSERT INTO AC_SOURCE (SOURCE_TYPE, TYPE_ID, SENSOR_ID, MIN_DAYS) VALUES
('SW', 'QIS', 'QISS', 1),
('SW', 'SMS', 'PMTO', 1);

-- MPS_USAGE_MOVE_CONTROL: usage of switch SENSOR_ID may move from market SOURCE to market TARGET.
INSERT INTO MPS_USAGE_MOVE_CONTROL (SOURCE, TARGET, SENSOR_ID, EFFECTIVE_DATE, EXPIRATION_DATE) VALUES
('M01', 'M02', 'MOTS', DATE '2000-01-01', NULL),
('M02', 'M01', 'MOTS', DATE '2000-01-01', NULL);

-- Reports (massIrerate, MafReport) ---------------------------------------------------------------------
-- ACCOUNT_T, SERVICE_T, DEAL_T, PRODUCT_T, ACCOUNT_PRODUCTS_T: accounts for massIrerate. STATUS 10100 =
-- active (the only ones it picks); ACTG_CYCLE_DOM = billing day; ACCOUNT_PRODUCTS_T ties an account
-- (OBJ_ID0) and its service to a product and the deal it came with.
INSERT INTO ACCOUNT_T (POID_DB, POID_ID0, ACTG_CYCLE_DOM, STATUS) VALUES
(1, 2001, 2, 10100),
(1, 2002, 2, 10100),
(1, 2003, 16, 10100),
(1, 2004, 2, 10103);
INSERT INTO SERVICE_T (POID_ID0, POID_TYPE, LOGIN, ACCOUNT_OBJ_DB, ACCOUNT_OBJ_ID0) VALUES
(3001, '/service/telco', '6085551234', 1, 2001),
(3002, '/service/telco', '6085556789', 1, 2002),
(3003, '/service/ip', 'user2003', 1, 2003),
(3004, '/service/telco', '6085550001', 1, 2004);
INSERT INTO DEAL_T (POID_ID0, NAME) VALUES
(4001, 'Voice Deal'),
(4002, 'Data Deal');
INSERT INTO PRODUCT_T (POID_ID0, NAME) VALUES
(5001, 'Voice Plan'),
(5002, 'Data Plan');
INSERT INTO ACCOUNT_PRODUCTS_T (OBJ_ID0, SERVICE_OBJ_ID0, PRODUCT_OBJ_ID0, DEAL_OBJ_ID0) VALUES
(2001, 3001, 5001, 4001),
(2002, 3002, 5001, 4001),
(2003, 3003, 5002, 4002),
(2004, 3004, 5001, 4001);

-- TNT_STATISTICAL_TABLE: collection statistics of market M01 for December 2005, as the Maf jobs write
-- them (VALUE_nnn = counter nnn of TNT_STATISTICAL_CODES), for MafReport's example config.
INSERT INTO TNT_STATISTICAL_TABLE (SYSTEM_ID, GROUP_ID, PROGRAM_NAME, FILE_ID, SUBMARKET, JOB_ID, JOB_START_DATE, DL_SERVICE_CODE,
	ROW_NUMBER, ROW_TYPE, VALUE_003, VALUE_004, VALUE_005, VALUE_007, VALUE_017, VALUE_019, VALUE_022, VALUE_023) VALUES
('MAF', 'AAA', 'MAF2COLL', 900001, 'M01', 1, DATE '2005-12-05', 'TNT', 1, 'R', 100, 1, 1, 90, 6, 2, 60, 30),
('MAF', 'AAA', 'MAF2COLL', 900002, 'M01', 2, DATE '2005-12-06', 'TNT', 1, 'R', 50, 1, 1, 45, 3, 0, 45, 0),
('MAF', 'SMS-MOTS', 'MAF2COLL', 900003, 'M01', 3, DATE '2005-12-07', 'TNT', 1, 'R', 42, 1, 1, 40, 0, 0, 20, 20);
