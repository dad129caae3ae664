/*
 * Stores the app's word list, levels, per-word answer counters, precomputed mistake factors, an
 * umlaut-free search index and translations in one SQLite database, and offers insert, query,
 * update and delete methods over them. Android's SQLiteOpenHelper calls onCreate for a new
 * database file and onUpgrade when the stored schema version is below VERSION. Both build their
 * SQL through buildStatementCreateTable and buildStatementCreateIndexOnSingleAttr, so a fresh
 * install and an upgraded one end with the same table layouts and index names. onUpgrade chains
 * versions by switch fall-through, so an old database passes through every later step in order.
 * Public methods open the database lazily through getReadableDatabase or getWritableDatabase,
 * while deleteWordTotally and updateWordGender take the open handle so onUpgrade can call them
 * mid-upgrade.
 */
package privetix.derdiedas.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import privetix.derdiedas.GermanUtils;
import privetix.derdiedas.data.mistakenWords.WordWithMistakeFactor;
import privetix.derdiedas.model.Word;
import privetix.derdiedas.model.WordAnswers;
import privetix.utils.android.Logger;
import privetix.utils.java.StringUtils;

/**
 * Table and column names are private constants reused by the DDL, the queries and the upgrade
 * steps, so renaming one changes every statement but does not migrate columns already on disk.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Changing this file name makes the helper open or create a different file, leaving existing
     * data in the old one.
     */
    private static final String DATABASE_NAME_INTERNAL="derdiedas.db";

    private static final Logger logger =new Logger(DatabaseHelper.class, false);

    /** TABLE WORDS */
    private static final String TABLE_WORDS="words";
    /**
     * INTEGER PRIMARY KEY makes it SQLite's rowid; insertWord and insertWords write it explicitly
     * from Word.getId() instead of letting SQLite assign it.
     */
    private static final String T_WORDS_ATTR_ID ="id";
    /**
     * Not unique, but indexed as words_word; getWord(String), updateWordGender and
     * deleteWordTotally all match rows on this text.
     */
    private static final String T_WORDS_ATTR_WORD ="word";
    /**
     * Holds Word.Article.toDbString() output and is turned back into an article with
     * Word.Article.fromDbString.
     */
    private static final String T_WORDS_ATTR_ARTICLE ="article";

    /** TABLE LEVELS */
    private static final String TABLE_LEVELS="levels";
    private static final String T_LEVELS_ATTR_ID ="id";
    private static final String T_LEVELS_ATTR_TOP ="top";
    /**
     * Stored as text from Boolean.toString, so "true" or "false"; getUnlockedLevelsCount matches
     * the literal 'false' and getLevel parses it with Boolean.valueOf.
     */
    private static final String T_LEVELS_ATTR_LOCKED ="locked";
    /**
     * Present from schema version 2 on; buildStatementCreateTable leaves it out only when asked
     * for version 1.
     */
    private static final String T_LEVELS_ATTR_STARS ="stars";

    /** TABLE ANSWERS */
    private static final String TABLE_ANSWERS="answers";
    /**
     * Primary key, so a word has at most one counter row; inserting a word already present makes
     * db.insert return -1 and the old counters stay.
     */
    private static final String T_ANSWERS_ATTR_WORD ="word";
    private static final String T_ANSWERS_ATTR_CORRECT_COUNTER ="correct_c";
    /**
     * Declared TEXT in the DDL, which is why getWordAnswersWithMinWrongAnswer casts it before
     * comparing.
     */
    private static final String T_ANSWERS_ATTR_WRONG_COUNTER ="wrong_c";

    /** TABLE MISTAKEN */
    private static final String TABLE_MISTAKEN_PRECOMPUTED="mistaken_precomputed";
    private static final String T_MISTAKEN_PRECOMPUTED_ATTR_WORD ="word";
    /**
     * REAL column with a descending index, read back in getMistakenPrecomputedSortedByFactor with
     * the highest factor first.
     */
    private static final String T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR ="factor";

    /** TABLE SEARCHABLE WORDS */
    private static final String TABLE_SEARCHABLE_WORDS="searchable_words";
    private static final String T_SEARCHABLE_ATTR_WORD="word";
    /**
     * The form getSearchableWords matches its prefix against; insertSearchableWords fills it from
     * wordPair[1].
     */
    private static final String T_SEARCHABLE_ATTR_WORD_NO_UMLAUT ="word_no_umlaut";

    /** TABLE TRANSLATIONS */
    private static final String TABLE_TRANSLATIONS="translations";
    private static final String T_TRANSLATIONS_ATTR_WORD="word";
    /**
     * Nullable, so getTranslation can return null for a row that exists.
     */
    private static final String T_TRANSLATIONS_ATTR_TRANSLATION="trans";

    /** VERSIONS */
    private static final int VERSION=8;
    /**
     * Each VERSION_* constant is the schema version reached after one upgrade step, and onUpgrade
     * uses them as case labels; a new step needs a new constant, a higher VERSION and a case
     * appended at the end of the switch.
     */
    private static final int VERSION_INITIAL =1;
    private static final int VERSION_ADDED_STARS=2;
    private static final int VERSION_INDEX_ON_WORDS_WORD=3;
    private static final int VERSION_ADDED_TABLE_MISTAKEN_PRECOMPUTED=4;
    private static final int VERSION_ADDED_TABLE_SEARCHABLE_WORDS=5;
    private static final int VERSION_REMOVED_WRONG_WORDS=6;
    private static final int VERSION_UPDATED_WORDS=7;
    private static final int VERSION_TRANSLATIONS=8;

    /**
     * Used only by the version-1 upgrade, to read the active level id from PreferenciesHelper.
     */
    private final Context mContext;

    public DatabaseHelper(Context context) {
        // Passing VERSION here is what makes the framework call onUpgrade for older files; nothing
        // is opened until the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME_INTERNAL, null, VERSION);

        // The application context is kept so the helper does not retain whatever context the
        // caller passed.
        mContext=context.getApplicationContext();
    }

    /**
     * Called by the framework only when the database file is new, inside a transaction it manages;
     * every table is built at VERSION, so levels gets its stars column directly.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //sets current VERSION for table creation
        db.execSQL(buildStatementCreateTable(TABLE_WORDS, VERSION));
        db.execSQL(buildStatementCreateTable(TABLE_LEVELS, VERSION));
        db.execSQL(buildStatementCreateTable(TABLE_ANSWERS, VERSION));

        // create single index
        db.execSQL(buildStatementCreateIndexOnSingleAttr(
                TABLE_WORDS, T_WORDS_ATTR_WORD, null));

        // create single index
        db.execSQL(buildStatementCreateTable(TABLE_MISTAKEN_PRECOMPUTED, VERSION));
        // The descending index on factor matches the ORDER BY factor DESC used when reading the
        // table back.
        db.execSQL(buildStatementCreateIndexOnSingleAttr(
                TABLE_MISTAKEN_PRECOMPUTED, T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR, IndexSortOrder.DESC));

        // create single index
        db.execSQL(buildStatementCreateTable(TABLE_SEARCHABLE_WORDS, VERSION));
        // Ascending index on the column that getSearchableWords filters with LIKE.
        db.execSQL(buildStatementCreateIndexOnSingleAttr(
                TABLE_SEARCHABLE_WORDS, T_SEARCHABLE_ATTR_WORD_NO_UMLAUT,IndexSortOrder.ASC));

        // create single index
        db.execSQL(buildStatementCreateTable(TABLE_TRANSLATIONS, VERSION));
        db.execSQL(buildStatementCreateIndexOnSingleAttr(
                TABLE_TRANSLATIONS, T_TRANSLATIONS_ATTR_WORD, null));
    }

    /**
     * Optional direction written after the column in CREATE INDEX; the enum name goes into the SQL
     * text as is.
     */
    private enum IndexSortOrder {
        ASC, DESC
    }

    /**
     * Returns the statement text without running it. The index name is derived as table_attr, so
     * (mistaken_precomputed, factor, DESC) gives "CREATE INDEX mistaken_precomputed_factor ON
     * mistaken_precomputed (factor DESC)". Since there is no IF NOT EXISTS, running the same
     * statement twice fails, and each path (onCreate or one upgrade step) creates each index once.
     */
    private String buildStatementCreateIndexOnSingleAttr(
            String tableName, String attrName, IndexSortOrder indexSortOrder) {

        String indexName=tableName + "_" + attrName;
        String stm;
        // With a null order no direction is written, and SQLite then uses its default ascending
        // order.
        if(indexSortOrder!=null) {
            logger.i(String.format("creating index %s on table %s attribute %s (%s)",
                    indexName, tableName, attrName, indexSortOrder));
            stm=String.format("CREATE INDEX %s ON %s (%s %s)",
                    indexName, tableName, attrName, indexSortOrder);
        }
        else {
            logger.i(String.format("creating index %s on table %s attribute %s",
                    indexName, tableName, attrName));
            stm=String.format("CREATE INDEX %s ON %s (%s)",
                    indexName, tableName, attrName);
        }

        return stm;
    }

    /**
     * Returns the CREATE TABLE text for one of the six known tables. dbVersion only changes the
     * levels layout: 1 gives three columns, anything else adds stars. Any other table name throws
     * IllegalArgumentException.
     */
    private String buildStatementCreateTable(
            String tableName, int dbVersion) {
        logger.i(String.format("creating table %s (db version %d)",
                tableName, dbVersion));

        String stm;
        if(TABLE_WORDS.equals(tableName)) {
            stm = "CREATE TABLE " + TABLE_WORDS + " (" +
                    T_WORDS_ATTR_ID + " INTEGER PRIMARY KEY," +
                    T_WORDS_ATTR_WORD + " TEXT NOT NULL, " +
                    T_WORDS_ATTR_ARTICLE + " TEXT NOT NULL " +
                    ");";
        }
        else if(TABLE_LEVELS.equals(tableName)) {
            // Reached only with dbVersion 1; onCreate passes VERSION and the first upgrade step
            // passes 2, so the current code never builds this stars-less layout.
            if(dbVersion ==VERSION_INITIAL){
                stm = "CREATE TABLE " + TABLE_LEVELS + " (" +
                        T_LEVELS_ATTR_ID + " INTEGER PRIMARY KEY," +
                        T_LEVELS_ATTR_TOP + " INTEGER NOT NULL, " +
                        T_LEVELS_ATTR_LOCKED + " TEXT NOT NULL " +
                        ");";
            }
            else {
                stm = "CREATE TABLE " + TABLE_LEVELS + " (" +
                        T_LEVELS_ATTR_ID + " INTEGER PRIMARY KEY," +
                        T_LEVELS_ATTR_TOP + " INTEGER NOT NULL, " +
                        T_LEVELS_ATTR_LOCKED + " TEXT NOT NULL, " +
                        T_LEVELS_ATTR_STARS + " INTEGER NOT NULL " +
                        ");";
            }
        }
        else if(TABLE_ANSWERS.equals(tableName)) {
            // word is the key; correct_c has INTEGER affinity while wrong_c has TEXT affinity, so
            // numbers written to wrong_c are stored as text.
            stm = "CREATE TABLE " + TABLE_ANSWERS + " (" +
                    T_ANSWERS_ATTR_WORD + " TEXT PRIMARY KEY," +
                    T_ANSWERS_ATTR_CORRECT_COUNTER + " INTEGER NOT NULL, " +
                    T_ANSWERS_ATTR_WRONG_COUNTER + " TEXT NOT NULL " +
                    ");";
        }
        else if(TABLE_MISTAKEN_PRECOMPUTED.equals(tableName)) {
            stm = "CREATE TABLE " + TABLE_MISTAKEN_PRECOMPUTED + " (" +
                    T_MISTAKEN_PRECOMPUTED_ATTR_WORD + " TEXT PRIMARY KEY," +
                    T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR + " REAL NOT NULL " +
                    ");";
        }
        else if(TABLE_SEARCHABLE_WORDS.equals(tableName)) {
            // word_no_umlaut is neither unique nor NOT NULL, so several words may share one search
            // key.
            stm = "CREATE TABLE " + TABLE_SEARCHABLE_WORDS + " (" +
                    T_SEARCHABLE_ATTR_WORD + " TEXT PRIMARY KEY," +
                    T_SEARCHABLE_ATTR_WORD_NO_UMLAUT +" TEXT" +
                    ");";
        }
        else if(TABLE_TRANSLATIONS.equals(tableName)) {
            stm = "CREATE TABLE " + TABLE_TRANSLATIONS + " (" +
                    T_TRANSLATIONS_ATTR_WORD + " TEXT PRIMARY KEY," +
                    T_TRANSLATIONS_ATTR_TRANSLATION + " TEXT" +
                    ");";
        }
        else {
            throw new IllegalArgumentException("unknown table "+tableName);
        }

        return stm;

    }

    /**
     * The framework calls this inside its own transaction when the stored version is lower than
     * VERSION. The switch has no breaks: it enters at the case for the stored version and falls
     * through every later one, and oldVersion++ keeps the logged numbers in step. For example, a
     * version-5 database runs the first deletion list (5→6), the second list and the gender
     * updates (6→7), then the translations table (7→8). newVersion is only logged. An exception
     * escaping here aborts the framework transaction, so the stored version stays at its old
     * value.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.i(String.format("onUpgrade : %d -> %d", oldVersion, newVersion));
        switch (oldVersion) {
            case VERSION_INITIAL:
                /** adds field STARS to table LEVELS;
                 copies all from old table to new one. don't want to lose few already solved levels;
                 -> renames old table to tmp;
                 -> creates new table under old name;
                 -> fetches all rows and one by one inserts them into the new table;
                 -> drops temporary table;
                 ! gives 1 star if level is not locked (! except for active level)
                 and 0 if locked */
                logger.i(String.format("upgrading database %d -> %d", oldVersion, oldVersion+1));
                // This transaction nests inside the framework's; on Android, ending an inner
                // transaction without setTransactionSuccessful makes the outer one roll back too,
                // so a failed copy leaves the version-1 table in place.
                db.beginTransaction();
                try{
                    // Renaming first frees the name levels for the new layout while the old rows
                    // stay readable under tmp.
                    db.execSQL("ALTER TABLE "+TABLE_LEVELS+" RENAME TO tmp;");
                    // oldVersion+1 is 2 here, which selects the layout with stars.
                    db.execSQL(buildStatementCreateTable(TABLE_LEVELS, oldVersion+1));
                    String[] columns=new String[]{
                            T_LEVELS_ATTR_ID, T_LEVELS_ATTR_TOP, T_LEVELS_ATTR_LOCKED
                    };
                    // Only the three version-1 columns are requested, because tmp has no stars
                    // column.
                    Cursor cursorFetchAll=db.query("tmp",columns,null,null,null,null,null);
                    if(cursorFetchAll.getCount()!=0){
                        cursorFetchAll.moveToFirst();
                        while(!cursorFetchAll.isAfterLast()){
                            int id=cursorFetchAll.getInt(cursorFetchAll.getColumnIndex(T_LEVELS_ATTR_ID));
                            int top=cursorFetchAll.getInt(cursorFetchAll.getColumnIndex(T_LEVELS_ATTR_TOP));
                            // Boolean.valueOf gives true only for "true" in any letter case, so
                            // any other stored text counts as unlocked.
                            Boolean locked= Boolean.valueOf(cursorFetchAll.getString(cursorFetchAll.getColumnIndex(T_LEVELS_ATTR_LOCKED)));
                            // The active level id is read from preferences on every row and used
                            // only for the stars rule below.
                            int activeLevelId=new PreferenciesHelper(mContext).getActiveLevelId();
                            // Locked levels and the active level get 0 stars, every other unlocked
                            // level gets 1; with active level 4, rows (3, unlocked), (4, unlocked)
                            // and (5, locked) get 1, 0 and 0.
                            int stars=locked ? 0 : (id==activeLevelId) ? 0 : 1 ;
                            Level level=new Level(id,top,locked,stars);
                            ContentValues valuesForInsert=new ContentValues();
                            valuesForInsert.put(T_LEVELS_ATTR_ID,level.getId());
                            valuesForInsert.put(T_LEVELS_ATTR_TOP,level.getTop());
                            valuesForInsert.put(T_LEVELS_ATTR_LOCKED,level.isLocked().toString());
                            valuesForInsert.put(T_LEVELS_ATTR_STARS,level.getStars());
                            db.insert(TABLE_LEVELS,null,valuesForInsert);
                            cursorFetchAll.moveToNext();
                        }
                    }
                    cursorFetchAll.close();
                    // tmp is dropped only after every row has been copied, inside the same
                    // transaction.
                    db.execSQL("DROP TABLE IF EXISTS tmp");
                    db.setTransactionSuccessful();
                }
                finally {
                    db.endTransaction();
                }
                oldVersion++;
            case VERSION_ADDED_STARS:
                logger.i(String.format("upgrading database %d -> %d", oldVersion, oldVersion+1));
                // Databases older than version 3 have no words_word index; this creates it under
                // the same name onCreate uses.
                db.execSQL(buildStatementCreateIndexOnSingleAttr(
                        TABLE_WORDS, T_WORDS_ATTR_WORD, null));
                oldVersion++;
            case VERSION_INDEX_ON_WORDS_WORD:
                logger.i(String.format("upgrading database %d -> %d", oldVersion, oldVersion+1));
                // create single index
                db.execSQL(buildStatementCreateTable(TABLE_MISTAKEN_PRECOMPUTED, VERSION));
                db.execSQL(buildStatementCreateIndexOnSingleAttr(
                        TABLE_MISTAKEN_PRECOMPUTED, T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR, IndexSortOrder.DESC));
                oldVersion++;
            case VERSION_ADDED_TABLE_MISTAKEN_PRECOMPUTED:
                logger.i(String.format("upgrading database %d -> %d", oldVersion, oldVersion+1));
                // Same pattern as the step above: table and ascending index, with the names
                // onCreate uses.
                db.execSQL(buildStatementCreateTable(TABLE_SEARCHABLE_WORDS, VERSION));
                db.execSQL(buildStatementCreateIndexOnSingleAttr(
                        TABLE_SEARCHABLE_WORDS, T_SEARCHABLE_ATTR_WORD_NO_UMLAUT,IndexSortOrder.ASC));
                oldVersion++;
            case VERSION_ADDED_TABLE_SEARCHABLE_WORDS:
                logger.i(String.format("upgrading database %d -> %d", oldVersion, oldVersion+1));

                /** 1. DELETE WRONG WORDS WITH SPECIAL LETTERS */

                String[] wrongWordsWithSpecialLetters=new String[]{
                    "Re",
                    "On",
                    "He",
                    "Ho",
                    "Ab",
                    "Vu",
                    "Ou",
                    "Os",
                    "Dy",
                    "Wien",
                };
                // i counts list entries processed, not rows deleted, since deleteWordTotally
                // returns nothing; after the loop it equals the list length, 10.
                int i=0;
                for(String word : wrongWordsWithSpecialLetters){
                    // The upgrade's own db must be passed: calling getWritableDatabase from inside
                    // onUpgrade would reopen the helper recursively and throw
                    // IllegalStateException.
                    deleteWordTotally(db, word);
                    i++;
                }
                logger.i(String.format("deleted words: %d",i));
                oldVersion++;
            case VERSION_REMOVED_WRONG_WORDS:
                logger.i(String.format("upgrading database %d -> %d", oldVersion, oldVersion+1));

                /** 1. DELETE WRONG WORDS */
                String[] wrongWords=new String[]{
                        "Baguette",
                        "Raclette",
                        "Zement",
                        "Pilsener",
                        "Pflanz",
                        "Caine",
                        "Dion",
                        "Bullion",
                        "Zwanzig",
                        "Dreißig",
                        "Fünfzig",
                        "Vierzig",
                        "Schwaig",
                        "Jus",
                        "Syrakus",
                        "Crus",
                        "Schnupfenvirus",
                        "Computervirus",
                        "Grippevirus",
                        "Salbei",
                        "Windei",
                        "Cookie",
                        "Woogie",
                        "Talkie",
                        "Stangensellerie",
                        "Knollensellerie",
                        "Mosaik",
                        "Schaschlik",
                        "Aspik",
                        "Four",
                        "Grelle",
                        "Spezielle",
                        "Hole",
                        "Isle",
                        "Shuffle",
                        "Apfelschorle",
                        "Schorle",
                        "Apfelsaftschorle",
                        "Egli",
                        "Ili",
                        "Erbteil",
                };
                // The counter is reused; after the loop it equals this list's length, 41, whether
                // or not each word had rows.
                i=0;
                for(String word : wrongWords){
                    deleteWordTotally(db, word);
                    i++;
                }
                logger.i(String.format("deleted words: %d",i));

                /** 2. UPDATE WORD GENDERS */

                Word[] wordsWithNewGenders=new Word[]{
                        new Word("Publizist",'r'),
                        new Word("Instrumentalisierung",'i'),
                        new Word("Nomade",'r'),
                        new Word("Dogmatik",'i'),
                        new Word("Uranus",'r'),
                        new Word("Kontaktstelle",'i'),
                        new Word("Musikant",'r'),
                        new Word("Halbwahrheit",'i'),
                        new Word("Aktivum",'s'),
                        new Word("Nebenfigur",'i'),
                        new Word("Einzelaktion",'i'),
                        new Word("Laich",'r'),
                        new Word("Roulade",'i'),
                        new Word("Austrittserklärung",'i'),
                        new Word("Temperaturdifferenz",'i'),
                        new Word("Baumwollspinnerei",'i'),
                        new Word("Vorfrühling",'r'),
                        new Word("Dialysezentrum",'s'),
                        new Word("Omelette",'i'),
                        new Word("Bauerntum",'s'),
                        new Word("Nervenzentrum",'s'),
                        new Word("Rechtsmittelinstanz",'i'),
                        new Word("Papiermaschine",'i'),
                        new Word("Lohngefälle",'s'),
                        new Word("Somalier",'s'),
                        new Word("Mangobaum",'r'),
                        new Word("Sprechakttheorie",'i'),
                        new Word("Verbraucherschutzpolitik",'i'),
                        new Word("Niederflurbus",'r'),
                        new Word("Kieselgur",'i'),
                        new Word("Flachbettscanner",'r'),
                        new Word("Hilfedatei",'i'),
                        new Word("Insistenz",'i'),
                        new Word("Spline",'i'),
                        new Word("Malchus",'r'),
                        new Word("Elfenkönig",'r'),
                        new Word("Abfallcontainer",'r'),
                        new Word("Neuwagen",'r'),
                        new Word("Fahrpreis",'r'),
                        new Word("Landeskriminalamt",'s'),
                        new Word("Superheld",'r'),
                        new Word("Gegenmacht",'i'),
                        new Word("Sanftmut",'i'),
                        new Word("Bundesgenosse",'r'),
                        new Word("Markenname",'r'),
                        new Word("Medienunternehmen",'s'),
                };

                // updateWordGender matches rows by text only, so these Word objects need no id;
                // the logged count is the array length, 46, not the rows changed.
                i=0;
                for(Word word : wordsWithNewGenders){
                    updateWordGender(db, word);
                    i++;
                }
                logger.i(String.format("updated genders: %d",i));
                oldVersion++;
            case VERSION_UPDATED_WORDS:
                // Final step; after it oldVersion equals VERSION.
                db.execSQL(buildStatementCreateTable(TABLE_TRANSLATIONS, VERSION));
                db.execSQL(buildStatementCreateIndexOnSingleAttr(
                        TABLE_TRANSLATIONS, T_TRANSLATIONS_ATTR_WORD, null));
                // Not read again, but keeps oldVersion right for any case appended below.
                oldVersion++;
        }
    }

    /**
     * Rewrites the article of every row whose word text matches exactly; if no row matches, update
     * changes nothing and raises no error.
     */
    private void updateWordGender(SQLiteDatabase db, Word word){
        ContentValues valuesForUpdate=new ContentValues();
        valuesForUpdate.put(T_WORDS_ATTR_ARTICLE, word.getArticle().toDbString());
        String where=String.format("%s=?", T_WORDS_ATTR_WORD);
        String[] whereArgs=new String[]{word.getWord()};
        db.update(TABLE_WORDS,valuesForUpdate,where,whereArgs);
    }

    /**
     * Writes the caller's id; since id is the primary key, a duplicate makes SQLiteDatabase.insert
     * return -1 instead of throwing, and that result is discarded.
     */
    public void insertWord(Word word){
        ContentValues valuesForInsert=new ContentValues();
        valuesForInsert.put(T_WORDS_ATTR_ID,word.getId());
        valuesForInsert.put(T_WORDS_ATTR_WORD,word.getWord());
        valuesForInsert.put(T_WORDS_ATTR_ARTICLE,word.getArticle().toDbString());
        SQLiteDatabase db=getWritableDatabase();
        db.insert(TABLE_WORDS,null,valuesForInsert);
    }

    /**
     * Same insert as insertWord for a whole list in one transaction, which is faster for bulk
     * loads and rolls back every row if an exception escapes the loop; duplicate ids are skipped
     * as in insertWord.
     */
    public void insertWords(List<Word> words){
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try{
            for(Word word : words) {
                ContentValues valuesForInsert = new ContentValues();
                valuesForInsert.put(T_WORDS_ATTR_ID, word.getId());
                valuesForInsert.put(T_WORDS_ATTR_WORD, word.getWord());
                valuesForInsert.put(T_WORDS_ATTR_ARTICLE, word.getArticle().toDbString());
                db.insert(TABLE_WORDS, null, valuesForInsert);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * locked is stored as the text of Boolean.toString, which getLevel and getUnlockedLevelsCount
     * expect.
     */
    public void insertLevel(Level level){
        ContentValues valuesForInsert=new ContentValues();
        valuesForInsert.put(T_LEVELS_ATTR_ID,level.getId());
        valuesForInsert.put(T_LEVELS_ATTR_TOP,level.getTop());
        valuesForInsert.put(T_LEVELS_ATTR_LOCKED,level.isLocked().toString());
        valuesForInsert.put(T_LEVELS_ATTR_STARS,level.getStars());
        SQLiteDatabase db=getWritableDatabase();
        db.insert(TABLE_LEVELS,null,valuesForInsert);
    }

    /**
     * Batch form of insertLevel inside one transaction, committed only if every iteration
     * completes without an exception.
     */
    public void inserLevels(List<Level> levels){
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try{
            for(Level level : levels) {
                ContentValues valuesForInsert = new ContentValues();
                valuesForInsert.put(T_LEVELS_ATTR_ID, level.getId());
                valuesForInsert.put(T_LEVELS_ATTR_TOP, level.getTop());
                valuesForInsert.put(T_LEVELS_ATTR_LOCKED, level.isLocked().toString());
                valuesForInsert.put(T_LEVELS_ATTR_STARS, level.getStars());
                db.insert(TABLE_LEVELS, null, valuesForInsert);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Each element is a pair: index 0 is the stored word (primary key), index 1 its search key. An
     * array shorter than two throws ArrayIndexOutOfBoundsException inside the transaction, which
     * rolls back the whole batch.
     */
    public void insertSearchableWords(List<String[]> wordPairs){
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try{
            for(String[] wordPair : wordPairs) {
                ContentValues valuesForInsert = new ContentValues();
                valuesForInsert.put(T_SEARCHABLE_ATTR_WORD, wordPair[0]);
                valuesForInsert.put(T_SEARCHABLE_ATTR_WORD_NO_UMLAUT, wordPair[1]);
                this.getWritableDatabase().insert(TABLE_SEARCHABLE_WORDS, null, valuesForInsert);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the counter row for a word; updateWordAnswers only changes a row that already
     * exists, and getWordAnswers returning null shows none does yet.
     */
    public void insertWordAnswers(WordAnswers wordAnswers){
        ContentValues valuesForInsert=new ContentValues();
        valuesForInsert.put(T_ANSWERS_ATTR_WORD,wordAnswers.getWord());
        valuesForInsert.put(T_ANSWERS_ATTR_CORRECT_COUNTER,wordAnswers.getCorrectCounter());
        valuesForInsert.put(T_ANSWERS_ATTR_WRONG_COUNTER,wordAnswers.getWrongCounter());
        SQLiteDatabase db=getWritableDatabase();
        db.insert(TABLE_ANSWERS,null,valuesForInsert);
    }

    /**
     * Bulk write in one transaction; word is the primary key, so a word repeated in the list or
     * already stored keeps its first factor, and deleteAllMistakenPrecomputed clears the table.
     */
    public void insertMistakenPrecomputed(List<WordWithMistakeFactor> entries){
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try{
            for(WordWithMistakeFactor entry : entries) {
                ContentValues valuesForInsert = new ContentValues();
                valuesForInsert.put(T_MISTAKEN_PRECOMPUTED_ATTR_WORD, entry.getWord());
                valuesForInsert.put(T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR, entry.getMistakeFactor());
                db.insert(TABLE_MISTAKEN_PRECOMPUTED, null, valuesForInsert);
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * word is the primary key, so a second insert for the same word fails quietly and
     * updateTranslation is needed to change it.
     */
    public void insertTranslation(String wordOriginal, String wordTranslated){
        ContentValues valuesForInsert=new ContentValues();
        valuesForInsert.put(T_TRANSLATIONS_ATTR_WORD,wordOriginal);
        valuesForInsert.put(T_TRANSLATIONS_ATTR_TRANSLATION,wordTranslated);
        SQLiteDatabase db=getWritableDatabase();
        db.insert(TABLE_TRANSLATIONS,null,valuesForInsert);
    }

    /**
     * Exact match on word; null when no counter row exists, otherwise the counters of that single
     * row.
     */
    public WordAnswers getWordAnswers(String word){
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_ANSWERS_ATTR_CORRECT_COUNTER, T_ANSWERS_ATTR_WRONG_COUNTER
        };
        String selection=String.format("%s=?", T_ANSWERS_ATTR_WORD);
        String[] selectionArgs=new String[]{word};
        Cursor cursor=db.query(TABLE_ANSWERS,columns,selection,selectionArgs,null,null,null);
        if(cursor.getCount()==0){
            cursor.close();
            return null;
        }
        else {
            cursor.moveToFirst();
            // getInt also converts the text stored in wrong_c back to a number.
            int correctCounter=cursor.getInt(cursor.getColumnIndex(T_ANSWERS_ATTR_CORRECT_COUNTER));
            int wrongCounter=cursor.getInt(cursor.getColumnIndex(T_ANSWERS_ATTR_WRONG_COUNTER));
            cursor.close();
            return new WordAnswers(word, correctCounter, wrongCounter);
        }
    }

    /**
     * For an empty table this returns Collections.emptyList(), which is immutable, otherwise a new
     * ArrayList; callers cannot rely on adding to the result.
     */
    public List<WordAnswers> getAllWordAnswers(){
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_ANSWERS_ATTR_WORD, T_ANSWERS_ATTR_CORRECT_COUNTER, T_ANSWERS_ATTR_WRONG_COUNTER
        };
        String selection=null;
        String[] selectionArgs=null;
        Cursor cursor=db.query(TABLE_ANSWERS,columns,selection,selectionArgs,null,null,null);
        List<WordAnswers> allAnswersList;
        if(cursor.getCount()==0){
            cursor.close();
            allAnswersList=Collections.emptyList();
        }
        else {
            allAnswersList=new ArrayList<>();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String word=cursor.getString(cursor.getColumnIndex(T_ANSWERS_ATTR_WORD));
                int correctCounter=cursor.getInt(cursor.getColumnIndex(T_ANSWERS_ATTR_CORRECT_COUNTER));
                int wrongCounter=cursor.getInt(cursor.getColumnIndex(T_ANSWERS_ATTR_WRONG_COUNTER));
                allAnswersList.add(new WordAnswers(word, correctCounter, wrongCounter));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return allAnswersList;
    }

    /**
     * Same row mapping as getAllWordAnswers, limited to rows whose wrong counter is at least
     * minWrongAnswers.
     */
    public List<WordAnswers> getWordAnswersWithMinWrongAnswer(Integer minWrongAnswers){
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_ANSWERS_ATTR_WORD, T_ANSWERS_ATTR_CORRECT_COUNTER, T_ANSWERS_ATTR_WRONG_COUNTER
        };
        // wrong_c has TEXT affinity, so without the cast values would compare as strings, where
        // '10' sorts below '9'. The CAST gives the left side integer affinity, so the bound text
        // argument is compared as a number: minWrongAnswers 9 matches a row holding 10.
        String selection=String.format("CAST(%s AS INTEGER)>=?", T_ANSWERS_ATTR_WRONG_COUNTER);
        // A null minWrongAnswers throws NullPointerException here.
        String[] selectionArgs=new String[]{minWrongAnswers.toString()};
        Cursor cursor=db.query(TABLE_ANSWERS,columns,selection,selectionArgs,null,null,null);
        List<WordAnswers> allAnswersList;
        if(cursor.getCount()==0){
            cursor.close();
            allAnswersList=Collections.emptyList();
        }
        else {
            allAnswersList=new ArrayList<>();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String word=cursor.getString(cursor.getColumnIndex(T_ANSWERS_ATTR_WORD));
                int correctCounter=cursor.getInt(cursor.getColumnIndex(T_ANSWERS_ATTR_CORRECT_COUNTER));
                int wrongCounter=cursor.getInt(cursor.getColumnIndex(T_ANSWERS_ATTR_WRONG_COUNTER));
                allAnswersList.add(new WordAnswers(word, correctCounter, wrongCounter));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return allAnswersList;
    }

    /**
     * Returns the stored words whose search key starts with the normalized query, sorted by word;
     * null, empty or letter-less input gives an empty list without opening the database.
     */
    public List<String> getSearchableWords(String searchFor){
        List<String> result=new ArrayList<>();
        if(searchFor==null || searchFor.isEmpty()) return result;
        String searchForNoUmlaut=normalizeSearchPrefix(searchFor);
        // null if nothing but non-letters was given
        if(searchForNoUmlaut==null) return result;

        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_SEARCHABLE_ATTR_WORD
        };
        String selection=String.format("%s LIKE ?", T_SEARCHABLE_ATTR_WORD_NO_UMLAUT);
        // The trailing % makes this a prefix match; SQLite's LIKE also ignores case for ASCII
        // letters by default.
        String[] selectionArgs=new String[]{searchForNoUmlaut + "%"};
        // The last argument orders results by the stored word, not by its search key.
        Cursor cursor=db.query(TABLE_SEARCHABLE_WORDS,columns,selection,selectionArgs,null,null,T_SEARCHABLE_ATTR_WORD);
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String word=cursor.getString(cursor.getColumnIndex(T_SEARCHABLE_ATTR_WORD));
                result.add(word);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Applies GermanUtils.removeUmlaut, then StringUtils.filterLettersOnly, then lowercasing;
     * returns null when filtering yields null or an empty string, so the caller never runs a bare
     * '%' query that would match every row.
     */
    private String normalizeSearchPrefix(String searchFor){
        // try to convert umlaut into letter sequence
        String searchForNoUmlaut= GermanUtils.removeUmlaut(searchFor);
        // keep only letters
        searchForNoUmlaut= StringUtils.filterLettersOnly(searchForNoUmlaut);
        if(searchForNoUmlaut==null) return null;
        if(searchForNoUmlaut.isEmpty()) return null;
        searchForNoUmlaut=searchForNoUmlaut.toLowerCase();

        return searchForNoUmlaut;
    }

    /**
     * Returns every word text sorted by word, in a mutable list that is empty when the table is;
     * rows sharing the same text appear once each.
     */
    public List<String> getAllWords(){
        List<String> wordList=new ArrayList<>();
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_WORDS_ATTR_WORD
        };
        String selection=null;
        String[] selectionArgs=null;
        Cursor cursor=db.query(TABLE_WORDS,columns,selection,selectionArgs,null,null,T_WORDS_ATTR_WORD);
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String word=cursor.getString(cursor.getColumnIndex(T_WORDS_ATTR_WORD));
                wordList.add(word);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return wordList;
    }

    /**
     * Negative ids throw InvalidParameterException before any query; an id with no row gives null.
     */
    public Word getWord(int wordId){
        if(wordId < 0) throw new InvalidParameterException("negative id");
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_WORDS_ATTR_WORD, T_WORDS_ATTR_ARTICLE
        };
        String selection=String.format("%s=?",T_WORDS_ATTR_ID);
        String[] selectionArgs=new String[]{Integer.toString(wordId)};
        Cursor cursor=db.query(TABLE_WORDS,columns,selection,selectionArgs,null,null,null);
        if(cursor.getCount()==0){
            cursor.close();
            return null;
        }
        else {
            cursor.moveToFirst();
            String word=cursor.getString(cursor.getColumnIndex(T_WORDS_ATTR_WORD));
            Word.Article article=Word.Article.fromDbString(cursor.getString(cursor.getColumnIndex(T_WORDS_ATTR_ARTICLE)));
            cursor.close();
            return new Word(wordId, word, article);
        }
    }

    /**
     * '=' uses SQLite's default binary comparison, so the match is exact and case-sensitive; if
     * several rows share the text, only the first returned is used.
     */
    public Word getWord(String word){
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_WORDS_ATTR_ID, T_WORDS_ATTR_ARTICLE
        };
        String selection=String.format("%s=?",T_WORDS_ATTR_WORD);
        String[] selectionArgs=new String[]{word};
        Cursor cursor=db.query(TABLE_WORDS,columns,selection,selectionArgs,null,null,null);
        if(cursor.getCount()==0){
            cursor.close();
            return null;
        }
        else {
            cursor.moveToFirst();
            int wordId=cursor.getInt(cursor.getColumnIndex(T_WORDS_ATTR_ID));
            Word.Article article=Word.Article.fromDbString(cursor.getString(cursor.getColumnIndex(T_WORDS_ATTR_ARTICLE)));
            cursor.close();
            return new Word(wordId, word, article);
        }
    }

    /**
     * Negative ids throw before the query; a missing level gives null, otherwise its top, parsed
     * locked flag and stars.
     */
    public Level getLevel(int levelId){
        if(levelId < 0) throw new InvalidParameterException("negative id");
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_LEVELS_ATTR_TOP, T_LEVELS_ATTR_LOCKED, T_LEVELS_ATTR_STARS
        };
        String selection=String.format("%s=?",T_LEVELS_ATTR_ID);
        String[] selectionArgs=new String[]{Integer.toString(levelId)};
        Cursor cursor=db.query(TABLE_LEVELS,columns,selection,selectionArgs,null,null,null);
        if(cursor.getCount()==0){
            cursor.close();
            return null;
        }
        else {
            cursor.moveToFirst();
            int top=cursor.getInt(cursor.getColumnIndex(T_LEVELS_ATTR_TOP));
            Boolean locked= Boolean.valueOf(cursor.getString(cursor.getColumnIndex(T_LEVELS_ATTR_LOCKED)));
            int stars=cursor.getInt(cursor.getColumnIndex(T_LEVELS_ATTR_STARS));
            cursor.close();
            return new Level(levelId, top, locked, stars);
        }
    }

    /**
     * count(*) returns one row even for an empty table, so simpleQueryForLong gets 0 rather than
     * throwing; the long is narrowed to int.
     */
    public int getLevelsCount(){
        String stm=String.format("SELECT count(*) FROM %s;",TABLE_LEVELS);
        SQLiteStatement stmObj=getReadableDatabase().compileStatement(stm);
        long value=stmObj.simpleQueryForLong();
        stmObj.close();
        return (int)value;
    }

    /** @return number of words whose id is below top */
    public int getWordsCount(int top){
        String stm=String.format("SELECT count(*) FROM %s WHERE %s<?;",TABLE_WORDS,T_WORDS_ATTR_ID);
        SQLiteStatement stmObj=getReadableDatabase().compileStatement(stm);
        // top is bound as parameter 1; with ids 0 to 9 stored and top 5, ids 0 to 4 match and the
        // result is 5.
        stmObj.bindLong(1,top);
        long value=stmObj.simpleQueryForLong();
        stmObj.close();
        return (int)value;
    }

    public int getUnlockedLevelsCount(){
        // The literal 'false' matches what Boolean.toString(false) stores in insertLevel and
        // updateLevelLocked.
        String stm=String.format("SELECT count(*) FROM %s WHERE %s='false';",TABLE_LEVELS,T_LEVELS_ATTR_LOCKED);
        SQLiteStatement stmObj=getReadableDatabase().compileStatement(stm);
        long value=stmObj.simpleQueryForLong();
        stmObj.close();
        return (int)value;
    }

    /**
     * Returns at most maxNum entries, highest factor first, through LIMIT; a null maxNum throws
     * NullPointerException, and an empty table gives an immutable empty list.
     */
    public List<WordWithMistakeFactor> getMistakenPrecomputedSortedByFactor(Integer maxNum){
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_MISTAKEN_PRECOMPUTED_ATTR_WORD, T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR
        };
        String selection=null;
        String[] selectionArgs=null;
        String orderBy=T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR+" DESC";
        Cursor cursor=db.query(TABLE_MISTAKEN_PRECOMPUTED,columns,selection,selectionArgs,null,null,orderBy,maxNum.toString());
        List<WordWithMistakeFactor> result;
        if(cursor.getCount()==0){
            cursor.close();
            result=Collections.emptyList();
        }
        else {
            result=new ArrayList<>();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String word=cursor.getString(cursor.getColumnIndex(T_MISTAKEN_PRECOMPUTED_ATTR_WORD));
                // The REAL value is read as a float, narrowing it from SQLite's double.
                float mistakeFactor=cursor.getFloat(cursor.getColumnIndex(T_MISTAKEN_PRECOMPUTED_ATTR_FACTOR));
                result.add(new WordWithMistakeFactor(word, mistakeFactor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Same single-row count pattern as getLevelsCount, for the precomputed table.
     */
    public int getMistakenPrecomputedCount(){
        String stm=String.format("SELECT count(*) FROM %s;",TABLE_MISTAKEN_PRECOMPUTED);
        SQLiteStatement stmObj=getReadableDatabase().compileStatement(stm);
        long value=stmObj.simpleQueryForLong();
        stmObj.close();
        return (int)value;
    }

    /**
     * Returns null both when no row exists for the word and when the stored translation is NULL,
     * so callers cannot tell these apart.
     */
    public String getTranslation(String wordOriginal){
        SQLiteDatabase db=getReadableDatabase();
        String[] columns=new String[]{
                T_TRANSLATIONS_ATTR_TRANSLATION
        };
        String selection=String.format("%s=?",T_TRANSLATIONS_ATTR_WORD);
        String[] selectionArgs=new String[]{wordOriginal};
        Cursor cursor=db.query(TABLE_TRANSLATIONS,columns,selection,selectionArgs,null,null,null);
        if(cursor.getCount()==0){
            cursor.close();
            return null;
        }
        else {
            cursor.moveToFirst();
            String translation=cursor.getString(cursor.getColumnIndex(T_TRANSLATIONS_ATTR_TRANSLATION));
            cursor.close();
            return translation;
        }
    }

    /**
     * Overwrites both counters of the row matched by word; with no such row nothing is written and
     * no error is raised.
     */
    public void updateWordAnswers(WordAnswers wa){
        ContentValues valuesForUpdate=new ContentValues();
        valuesForUpdate.put(T_ANSWERS_ATTR_CORRECT_COUNTER,wa.getCorrectCounter());
        valuesForUpdate.put(T_ANSWERS_ATTR_WRONG_COUNTER,wa.getWrongCounter());
        String where=T_ANSWERS_ATTR_WORD+"=?";
        String[] whereArgs=new String[]{wa.getWord()};
        getWritableDatabase().update(TABLE_ANSWERS,valuesForUpdate,where,whereArgs);
    }

    /**
     * Stores Boolean.toString(locked); a null locked throws NullPointerException before the
     * database is touched.
     */
    public void updateLevelLocked(int levelId, Boolean locked){
        ContentValues valuesForUpdate=new ContentValues();
        valuesForUpdate.put(T_LEVELS_ATTR_LOCKED,locked.toString());
        String where=T_LEVELS_ATTR_ID+"=?";
        String[] whereArgs=new String[]{Integer.toString(levelId)};
        getWritableDatabase().update(TABLE_LEVELS,valuesForUpdate,where,whereArgs);
    }

    /**
     * Changes only the stars column; a missing level id updates zero rows silently.
     */
    public void updateLevelStars(int levelId, int stars){
        ContentValues valuesForUpdate=new ContentValues();
        valuesForUpdate.put(T_LEVELS_ATTR_STARS,stars);
        String where=T_LEVELS_ATTR_ID+"=?";
        String[] whereArgs=new String[]{Integer.toString(levelId)};
        getWritableDatabase().update(TABLE_LEVELS,valuesForUpdate,where,whereArgs);
    }

    /**
     * Changes an existing translation only; for a word with no row nothing is written, so
     * insertTranslation must come first.
     */
    public void updateTranslation(String wordOriginal, String translation){
        ContentValues valuesForUpdate=new ContentValues();
        valuesForUpdate.put(T_TRANSLATIONS_ATTR_TRANSLATION,translation);
        String where=T_TRANSLATIONS_ATTR_WORD+"=?";
        String[] whereArgs=new String[]{wordOriginal};
        getWritableDatabase().update(TABLE_TRANSLATIONS,valuesForUpdate,where,whereArgs);
    }

    /**
     * Returns the number of rows removed, 0 or 1 because word is the primary key.
     */
    public int deleteTranslation(String wordOriginal){
        String where=T_TRANSLATIONS_ATTR_WORD+"=?";
        String[] whereArgs=new String[]{wordOriginal};
        return getWritableDatabase().delete(TABLE_TRANSLATIONS,where,whereArgs);
    }

    /**
     * A null where clause deletes every row, and the returned count is the number removed.
     */
    public int deleteAllWords(){
        return getWritableDatabase().delete(TABLE_WORDS,null,null);
    }

    /**
     * Empties levels and returns the count removed; stars and lock states go with the rows.
     */
    public int deletAllLevels(){
        return getWritableDatabase().delete(TABLE_LEVELS,null,null);
    }

    /**
     * Empties the precomputed table, returning the count removed.
     */
    public int deleteAllMistakenPrecomputed(){
        return getWritableDatabase().delete(TABLE_MISTAKEN_PRECOMPUTED,null,null);
    }

    /**
     * Empties the search table, so getSearchableWords finds nothing until insertSearchableWords
     * runs again.
     */
    public int deleteAllSearchableWords(){
        return getWritableDatabase().delete(TABLE_SEARCHABLE_WORDS,null,null);
    }

    /**
     * Removes one word by exact text from words, searchable_words, answers and
     * mistaken_precomputed in one transaction; translations are left as they are. It takes the
     * handle so onUpgrade can pass its own, and inside an outer transaction it nests, so a failure
     * here rolls back the outer one too.
     */
    public void deleteWordTotally(SQLiteDatabase db, String word){
        try{
            db.beginTransaction();
            String whereWords=T_WORDS_ATTR_WORD+"=?";
            String[] whereArgsWords=new String[]{word};
            db.delete(TABLE_WORDS,whereWords,whereArgsWords);

            String whereSearchable=T_SEARCHABLE_ATTR_WORD+"=?";
            String[] whereArgsSearchable=new String[]{word};
            db.delete(TABLE_SEARCHABLE_WORDS,whereSearchable,whereArgsSearchable);

            String whereAnswers=T_ANSWERS_ATTR_WORD+"=?";
            String[] whereArgsAnswers=new String[]{word};
            db.delete(TABLE_ANSWERS,whereAnswers,whereArgsAnswers);

            String whereMistakens=T_MISTAKEN_PRECOMPUTED_ATTR_WORD+"=?";
            String[] whereArgsMistakens=new String[]{word};
            db.delete(TABLE_MISTAKEN_PRECOMPUTED,whereMistakens,whereArgsMistakens);

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
}
