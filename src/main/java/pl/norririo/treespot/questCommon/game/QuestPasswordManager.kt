package pl.norririo.treespot.questCommon.game

/**
 * A quest's password: one letter per task, in task order.
 */
object QuestPasswordManager {

    /** Stands for a letter not earned. */
    const val MISSING_LETTER = "_"

    /** The user's password from the letters earned per task (null or blank: not earned). */
    fun buildPassword(letters: List<String?>): String =
        letters.joinToString("") { if (it.isNullOrBlank()) MISSING_LETTER else it }

    /** True when every letter was earned. */
    fun isPasswordFilled(password: String?): Boolean =
        !password.isNullOrEmpty() && !password.contains(MISSING_LETTER)
}
