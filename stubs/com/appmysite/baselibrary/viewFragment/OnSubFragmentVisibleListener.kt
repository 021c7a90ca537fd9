// Stand-in for the maker's UI base library, which no registry serves.
package com.appmysite.baselibrary.viewFragment

/** A screen that is told when it is on top again after the one above it was removed. */
interface OnSubFragmentVisibleListener {
    fun onVisibleAgain()
}
