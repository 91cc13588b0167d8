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

-- MPS_USAGE_MOVE_CONTROL: usage of switch SENSOR_ID may move from market SOURCE to market TARGET.
INSERT INTO MPS_USAGE_MOVE_CONTROL (SOURCE, TARGET, SENSOR_ID, EFFECTIVE_DATE, EXPIRATION_DATE) VALUES
('M01', 'M02', 'MOTS', DATE '2000-01-01', NULL),
('M02', 'M01', 'MOTS', DATE '2000-01-01', NULL);
