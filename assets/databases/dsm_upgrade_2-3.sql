-- Upgrade 2 to 3 (run by DatabaseHelper.upgradeDatabase, split on semicolons).
-- Before the marker: runs in DSMV_TEMP with the installed database attached as dsm.
DROP TABLE IF EXISTS main.Bookmark;
DROP TABLE IF EXISTS main.Recent;
CREATE TABLE main.Bookmark AS SELECT * FROM dsm.Bookmark;
CREATE TABLE main.Recent AS SELECT * FROM dsm.Recent;
-- UPGRADE;
-- After the marker: runs in the new database with DSMV_TEMP attached.
DELETE FROM main.Bookmark;
INSERT INTO main.Bookmark SELECT * FROM DSMV_TEMP.Bookmark;
DELETE FROM main.Recent;
INSERT INTO main.Recent SELECT * FROM DSMV_TEMP.Recent;
DROP TABLE DSMV_TEMP.Bookmark;
DROP TABLE DSMV_TEMP.Recent;
