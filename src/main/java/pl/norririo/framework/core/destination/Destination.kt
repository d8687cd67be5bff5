package pl.norririo.framework.core.destination

import android.os.Bundle
import androidx.annotation.IdRes

/**
 * One navigation destination with the arguments it is opened with.
 */
data class Destination(@IdRes val id: Int, val bundle: Bundle? = null)
