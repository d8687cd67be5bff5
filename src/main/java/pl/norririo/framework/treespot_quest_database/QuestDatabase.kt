/*
 * Opens the app's SQLite quest database and creates its seven tables on first run. It offers row
 * reads through readRows, page lookups, and category lookups that list parentless categories first
 * and then sort by id. Writers call notifyChanged afterwards, which posts an increasing counter,
 * and get keeps one instance per application context.
 */
package pl.norririo.framework.treespot_quest_database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.treespot.guideCommon.category.Category

/** Updates replace the server's tables; quest_progress and game_results are the user's own. */
class QuestDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, NAME, null, VERSION) {

    /**
     * This context is kept only for the comparison in get, so a different application context
     * produces a new helper.
     */
    private val appContext: Context = context.applicationContext

    private val mutableChanges = MutableLiveData<Long>()

    /** Bumps after every write to quests or progress. */
    val changes: LiveData<Long> = mutableChanges
    /**
     * The count is changed only inside the synchronized notifyChanged, so concurrent writers each
     * get a distinct number.
     */
    private var changeCount = 0L

    override fun onCreate(db: SQLiteDatabase) {
        // Runs the statements in SCHEMA order within the helper's creation transaction.
        SCHEMA.forEach(db::execSQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only version 1 exists so far.
    }

    @Synchronized
    fun notifyChanged() {
        // postValue can merge posts that arrive close together, so observers may see only 3 after
        // the counts 2 and 3.
        changeCount++
        mutableChanges.postValue(changeCount)
    }

    /**
     * Returns null when no page has the slug, and since slug is the primary key there is at most
     * one row.
     */
    fun findPageHtml(slug: String): String? =
        readRows("SELECT html FROM pages WHERE slug = ?", arrayOf(slug)) { it.getString(0) }.firstOrNull()

    /** type: a CategoryType name. */
    fun findCategories(type: String): List<Category> = readRows(
        "SELECT id, name, parent_id FROM categories WHERE type = ? ORDER BY parent_id IS NOT NULL, id",
        arrayOf(type)
    ) { Category(it.getLong(0), it.getString(1), if (it.isNull(2)) null else it.getLong(2)) }

    /**
     * Applies read to every row while the cursor is open and closes the cursor afterwards, even on
     * error. read must copy values out rather than keep the cursor, because the same cursor moves
     * on for each row.
     */
    fun <T> readRows(sql: String, args: Array<String>?, read: (Cursor) -> T): List<T> =
        readableDatabase.rawQuery(sql, args).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map(read).toList()
        }

    companion object {
        private const val NAME = "quests.db"
        private const val VERSION = 1

        /**
         * These are the values stored in quest_progress.state, and QuestSqlBuilder filters on
         * STATE_STARTED.
         */
        const val STATE_STARTED = "STARTED"
        const val STATE_FINISHED = "FINISHED"

        /**
         * Each string holds exactly one statement, because execSQL runs a single statement.
         * game_results keeps one row per pair of quest and task.
         */
        private val SCHEMA = listOf(
            """CREATE TABLE quests (id INTEGER PRIMARY KEY, name TEXT NOT NULL,
                description TEXT NOT NULL DEFAULT '', photo TEXT, latitude REAL NOT NULL DEFAULT 0,
                longitude REAL NOT NULL DEFAULT 0)""",
            """CREATE TABLE tasks (id INTEGER PRIMARY KEY, quest_id INTEGER NOT NULL,
                name TEXT NOT NULL, type TEXT NOT NULL, media_file TEXT,
                password_letter TEXT NOT NULL DEFAULT '', question TEXT, answer TEXT, hint TEXT,
                score INTEGER NOT NULL DEFAULT 0)""",
            """CREATE TABLE levels (id INTEGER PRIMARY KEY, name TEXT NOT NULL, photo TEXT,
                required_finished_games INTEGER NOT NULL)""",
            """CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT NOT NULL,
                type TEXT NOT NULL, parent_id INTEGER)""",
            "CREATE TABLE pages (slug TEXT PRIMARY KEY, html TEXT NOT NULL)",
            """CREATE TABLE quest_progress (quest_id INTEGER PRIMARY KEY, state TEXT NOT NULL,
                start_time INTEGER NOT NULL, end_time INTEGER, game_time INTEGER NOT NULL DEFAULT 0,
                password TEXT NOT NULL DEFAULT '')""",
            """CREATE TABLE game_results (quest_id INTEGER NOT NULL, task_id INTEGER NOT NULL,
                score INTEGER NOT NULL, max_score INTEGER NOT NULL, help_used INTEGER NOT NULL,
                password_letter TEXT NOT NULL, PRIMARY KEY (quest_id, task_id))"""
        )

        @Volatile
        private var instance: QuestDatabase? = null

        /**
         * Returns the cached helper if it was built from the same application context, and
         * otherwise builds and caches a new one. The method is synchronized, so two threads cannot
         * both create a helper.
         */
        @Synchronized
        fun get(context: Context): QuestDatabase =
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: QuestDatabase(context).also { instance = it }
    }
}
