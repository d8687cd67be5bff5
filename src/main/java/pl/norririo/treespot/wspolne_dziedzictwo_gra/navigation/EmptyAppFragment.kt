/*
 * Fragment subclass with no views or behaviour of its own beyond the base Fragment.
 */
package pl.norririo.treespot.wspolne_dziedzictwo_gra.navigation

import androidx.fragment.app.Fragment

class EmptyAppFragment: Fragment()
