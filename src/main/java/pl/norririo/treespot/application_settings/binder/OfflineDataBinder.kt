package pl.norririo.treespot.application_settings.binder

/**
 * What an offline data panel shows: the downloaded share and size, the synchronization label, and
 * the loading and error states.
 */
interface OfflineDataBinder {
    fun loadSize(currentCount: Int, totalCount: Int, sizeInMB: Float, onPanelClick: (Boolean) -> Unit)
    fun setSynchronized(isSynchronized: Boolean)
    fun setLoading(loading: Boolean)
    fun setError(error: Boolean)
}
