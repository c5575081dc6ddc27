-- Shipped database "dsm" (invented sample content).
-- Build: sqlite3 target/assets/databases/dsm ".read src/main/db/dsm.sql"
PRAGMA user_version = 3;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE disorder (_id INTEGER PRIMARY KEY, name TEXT, hasContent INTEGER, hasChildren INTEGER,
    parent_id INTEGER, html TEXT, icd9code TEXT, icd10code TEXT, acronymName TEXT);

INSERT INTO disorder VALUES
 (1, 'Sample Group A', 0, 1, 0, NULL, NULL, NULL, NULL),
 (2, 'Sample Group B', 0, 1, 0, NULL, NULL, NULL, NULL),
 (3, 'Sample Group C', 0, 1, 0, NULL, NULL, NULL, NULL),
 (4, 'Sample Subgroup A1', 0, 1, 1, NULL, '9X10', 'X10', 'SSA1'),
 (5, 'Sample Entry A2', 1, 0, 1, '<p>Placeholder text for Sample Entry A2.</p>', '9X11.0', 'X11.0', 'SEA2'),
 (6, 'Sample Entry B1', 1, 1, 2, '<p>Placeholder text for Sample Entry B1.</p><p>See also its variant.</p>', '9X20.0', 'X20.0', 'SEB1'),
 (7, 'Sample Entry A1a', 1, 0, 4, '<p>Placeholder text for Sample Entry A1a.</p>', '9X10.1', 'X10.1', 'SEA1A'),
 (8, 'Sample Entry A1b', 1, 0, 4, '<p>Placeholder text for Sample Entry A1b.</p>', '9X10.2', 'X10.2', 'SEA1B'),
 (9, 'Sample Entry B1 Variant', 1, 0, 6, '<p>Placeholder text for the variant of Sample Entry B1.</p>', '9X20.1', 'X20.1', 'SEB1V'),
 (10, 'Sample Entry B2', 1, 0, 2, '<p>Placeholder text for Sample Entry B2.</p>', '9X21.0', 'X21.0', 'SEB2'),
 (11, 'Sample Entry C1', 1, 0, 3, '<p>Placeholder text for Sample Entry C1.</p>', '9X30.0', 'X30.0', 'SEC1'),
 (12, 'Sample Entry C2', 1, 0, 3, '<p>Placeholder text for Sample Entry C2.</p>', '9X31.0', 'X31.0', 'SEC2');

CREATE VIRTUAL TABLE search USING fts4(_id, name, html, icd9code, icd10code);
INSERT INTO search(rowid, _id, name, html, icd9code, icd10code)
    SELECT _id, _id, name, html, icd9code, icd10code FROM disorder WHERE hasContent = 1;

CREATE TABLE Bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, disorderid INTEGER, disorderName TEXT);
CREATE TABLE Recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, disorderid INTEGER, disorderName TEXT);
