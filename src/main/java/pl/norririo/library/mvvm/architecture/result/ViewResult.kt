package pl.norririo.library.mvvm.architecture.result

/** One result of work (loading, loaded, failed...), folded into the view state [S]. */
interface ViewResult<S> {
    fun toViewState(lastState: S): S
}
