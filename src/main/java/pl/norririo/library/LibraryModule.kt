package pl.norririo.library

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.library.appReviewLibrary.review.ReviewFactory

val libraryModule: Module = module {
    // One per process: creating it counts the app launch.
    single { ReviewFactory(androidContext()) }
}
