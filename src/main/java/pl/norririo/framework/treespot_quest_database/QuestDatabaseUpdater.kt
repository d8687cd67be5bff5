/*
 * Decodes the server JSON into DatabaseJson, then clears and refills quests, tasks, levels,
 * categories and pages inside one transaction, in that order. A decode error or an insert error
 * leaves the old rows in place, and observers are notified only after a committed update.
 */
package pl.norririo.framework.treespot_quest_database

import androidx.core.content.contentValuesOf
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Writes the server's /database JSON in one transaction, keeping the user's progress. */
class QuestDatabaseUpdater(private val database: QuestDatabase) {

    fun update(json: String) {
        // Unknown keys are ignored, but a missing required field such as id throws before the
        // database is touched.
        val data = JSON.decodeFromString(DatabaseJson.serializer(), json)
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            // Every row is deleted first, so any server row absent from the new JSON disappears.
            listOf("quests", "tasks", "levels", "categories", "pages").forEach { db.delete(it, null, null) }
            data.quests.forEach {
                // insertOrThrow throws on a constraint error, such as a duplicate id, and that
                // aborts the whole update.
                db.insertOrThrow("quests", null, contentValuesOf(
                    "id" to it.id, "name" to it.name, "description" to it.description,
                    "photo" to it.photo, "latitude" to it.latitude, "longitude" to it.longitude
                ))
            }
            data.tasks.forEach {
                db.insertOrThrow("tasks", null, contentValuesOf(
                    "id" to it.id, "quest_id" to it.questId, "name" to it.name, "type" to it.type,
                    "media_file" to it.mediaFile, "password_letter" to it.passwordLetter,
                    "question" to it.question, "answer" to it.answer, "hint" to it.hint, "score" to it.score
                ))
            }
            data.levels.forEach {
                db.insertOrThrow("levels", null, contentValuesOf(
                    "id" to it.id, "name" to it.name, "photo" to it.photo,
                    "required_finished_games" to it.requiredFinishedGames
                ))
            }
            data.categories.forEach {
                db.insertOrThrow("categories", null, contentValuesOf(
                    "id" to it.id, "name" to it.name, "type" to it.type, "parent_id" to it.parentId
                ))
            }
            data.pages.forEach {
                db.insertOrThrow("pages", null, contentValuesOf("slug" to it.slug, "html" to it.html))
            }
            // Without this mark, endTransaction rolls back every delete and every insert.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // This runs only after a committed update, because an exception skips it.
        database.notifyChanged()
    }

    /**
     * Each list defaults to empty, so a JSON without pages, for example, leaves the pages table
     * empty.
     */
    @Serializable
    class DatabaseJson(
        val quests: List<QuestJson> = emptyList(),
        val tasks: List<TaskJson> = emptyList(),
        val levels: List<LevelJson> = emptyList(),
        val categories: List<CategoryJson> = emptyList(),
        val pages: List<PageJson> = emptyList()
    )

    @Serializable
    class QuestJson(
        val id: Long, val name: String, val description: String = "", val photo: String? = null,
        val latitude: Double = 0.0, val longitude: Double = 0.0
    )

    /**
     * type defaults to QUESTION, and QuestTask treats the value CHEST specially.
     */
    @Serializable
    class TaskJson(
        val id: Long, val questId: Long, val name: String, val type: String = "QUESTION",
        val mediaFile: String? = null, val passwordLetter: String = "", val question: String? = null,
        val answer: String? = null, val hint: String? = null, val score: Int = 0
    )

    @Serializable
    class LevelJson(val id: Long, val name: String, val photo: String? = null, val requiredFinishedGames: Int)

    @Serializable
    class CategoryJson(val id: Long, val name: String, val type: String, val parentId: Long? = null)

    @Serializable
    class PageJson(val slug: String, val html: String)

    private companion object {
        /**
         * JSON keys match the property names as written, for example questId rather than quest_id.
         */
        val JSON = Json { ignoreUnknownKeys = true }
    }
}
