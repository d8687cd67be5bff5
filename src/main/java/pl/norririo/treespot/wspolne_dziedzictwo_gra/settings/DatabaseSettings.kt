/*
 * Switches the framework's optional database features on or off for this app by overriding each
 * Boolean flag of AbstractDatabaseSettings with a constant getter.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.settings

import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings

object DatabaseSettings: AbstractDatabaseSettings() {

    override val questGameScoreEnabled: Boolean
        get() = true

    override val questGameAreaEnabled: Boolean
        get() = true

    // Uwzględnienie informacji kto utworzył quest
    override val questCreatedByUserIdEnabled: Boolean
        get() = true

    override val reversedDurationEnabled: Boolean
        get() = false

    override val publicAppEnabled: Boolean
        get() = true

    /**
     * This is independent of questCreatedByUserIdEnabled, which stays true. Changing one leaves
     * the other untouched.
     */
    override val createdByUserIdEnabled: Boolean
        get() = false

    override val dateAddEnabled: Boolean
        get() = false

    override val itemWeightEnabled: Boolean
        get() = true

    override val sundayOpenedEnabled: Boolean
        get() = false

    override val multimediaDataEnabled: Boolean
        get() = true

    /**
     * The multimedia flags are set separately: data and translation are on, while content and role
     * are off.
     */
    override val multimediaContentEnabled: Boolean
        get() = false

    override val multimediaTranslationEnabled: Boolean
        get() = true
    override val multimediaRoleEnabled: Boolean
        get() = false
}
