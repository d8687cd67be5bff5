package pl.norririo.treespot.questCommon.game

/** A quest's password: the letter of each task that has one, in task order. */
object QuestPasswordManager {

    const val MISSING_LETTER = "_"

    fun buildPassword(letters: List<String?>): String =
        letters.joinToString("") { if (it.isNullOrBlank()) MISSING_LETTER else it }

    fun isPasswordFilled(password: String?): Boolean =
        !password.isNullOrEmpty() && !password.contains(MISSING_LETTER)
}
