/*
 * Declares thirteen abstract boolean flags that each app's database settings must implement, and
 * the class holds no state of its own.
 */
package pl.norririo.framework.core_database.configuration

/**
 * Every flag is abstract, so a subclass must supply each value because nothing here gives a
 * default.
 */
abstract class AbstractDatabaseSettings {
    abstract val questGameScoreEnabled: Boolean
    abstract val questGameAreaEnabled: Boolean
    abstract val questCreatedByUserIdEnabled: Boolean
    abstract val reversedDurationEnabled: Boolean
    abstract val publicAppEnabled: Boolean
    abstract val createdByUserIdEnabled: Boolean
    abstract val dateAddEnabled: Boolean
    abstract val itemWeightEnabled: Boolean
    abstract val sundayOpenedEnabled: Boolean
    abstract val multimediaDataEnabled: Boolean
    abstract val multimediaContentEnabled: Boolean
    abstract val multimediaTranslationEnabled: Boolean
    abstract val multimediaRoleEnabled: Boolean
}
