/*
 * Property delegate that reads a fragment argument through the extract function on every access.
 * It throws IllegalStateException naming the fragment and property when extract returns null.
 */
package pl.norririo.library.android_utils_library.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentExtractorArgumentDelegate<T : Any>(
    private val extract: (Bundle) -> T?
) : ReadOnlyProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        extract(thisRef.requireArguments())
            ?: throw IllegalStateException("Fragment ${thisRef.javaClass.simpleName} has no argument for ${property.name}")
}
