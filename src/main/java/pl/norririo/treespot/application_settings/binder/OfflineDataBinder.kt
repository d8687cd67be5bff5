/*
 * View contract for offline data: cached and total counts, size in MB, a panel click callback and
 * three status flags.
 */
package pl.norririo.treespot.application_settings.binder

interface OfflineDataBinder {
    fun loadSize(currentCount: Int, totalCount: Int, sizeInMB: Float, onPanelClick: (Boolean) -> Unit)
    fun setSynchronized(isSynchronized: Boolean)
    fun setLoading(loading: Boolean)
    fun setError(error: Boolean)
}
