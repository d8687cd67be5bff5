package pl.norririo.framework.treespot_quest_database

import android.content.ContentValues
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Writes the server's /database JSON into the server's tables, in one transaction, keeping the
 * user's progress and results.
 */
class QuestDatabaseUpdater(private val database: QuestDatabase) {

    fun update(json: String) {
        val data = JSON.decodeFromString(DatabaseJson.serializer(), json)
        val db = database.writableDatabase
        db.beginTransaction()
        try {
            listOf("quests", "tasks", "levels", "categories", "pages").forEach { db.delete(it, null, null) }
            data.quests.forEach {
                db.insertOrThrow("quests", null, ContentValues().apply {
                    put("id", it.id)
                    put("name", it.name)
                    put("description", it.description)
                    put("photo", it.photo)
                    put("latitude", it.latitude)
                    put("longitude", it.longitude)
                })
            }
            data.tasks.forEach {
                db.insertOrThrow("tasks", null, ContentValues().apply {
                    put("id", it.id)
                    put("quest_id", it.questId)
                    put("name", it.name)
                    put("type", it.type)
                    put("media_file", it.mediaFile)
                    put("password_letter", it.passwordLetter)
                    put("question", it.question)
                    put("answer", it.answer)
                    put("score", it.score)
                })
            }
            data.levels.forEach {
                db.insertOrThrow("levels", null, ContentValues().apply {
                    put("id", it.id)
                    put("name", it.name)
                    put("photo", it.photo)
                    put("required_finished_games", it.requiredFinishedGames)
                })
            }
            data.categories.forEach {
                db.insertOrThrow("categories", null, ContentValues().apply {
                    put("id", it.id)
                    put("name", it.name)
                    put("type", it.type)
                    put("parent_id", it.parentId)
                })
            }
            data.pages.forEach {
                db.insertOrThrow("pages", null, ContentValues().apply {
                    put("slug", it.slug)
                    put("html", it.html)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        database.notifyChanged()
    }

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
        val id: Long,
        val name: String,
        val description: String = "",
        val photo: String? = null,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0
    )

    @Serializable
    class TaskJson(
        val id: Long,
        val questId: Long,
        val name: String,
        val type: String = "QUESTION",
        val mediaFile: String? = null,
        val passwordLetter: String = "",
        val question: String? = null,
        val answer: String? = null,
        val score: Int = 0
    )

    @Serializable
    class LevelJson(val id: Long, val name: String, val photo: String? = null, val requiredFinishedGames: Int)

    @Serializable
    class CategoryJson(val id: Long, val name: String, val type: String, val parentId: Long? = null)

    @Serializable
    class PageJson(val slug: String, val html: String)

    private companion object {
        val JSON = Json { ignoreUnknownKeys = true }
    }
}
