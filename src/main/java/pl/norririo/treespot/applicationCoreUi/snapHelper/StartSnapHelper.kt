/*
 * Aligns RecyclerView items with the start edge instead of LinearSnapHelper's center. When
 * scrolling settles, findSnapView chooses the view. calculateDistanceToFinalSnap then gives the
 * scroll needed to bring that view's start to the padded start.
 */
package pl.norririo.treespot.applicationCoreUi.snapHelper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps the item nearest to the start edge onto that edge. */
class StartSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // Index 0 is x and index 1 is y; an axis the layout can't scroll stays 0.
        val distance = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            distance[0] = distanceToStart(targetView, OrientationHelper.createHorizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            distance[1] = distanceToStart(targetView, OrientationHelper.createVerticalHelper(layoutManager))
        }
        return distance
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Other layout managers keep the parent's center snapping.
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        // No snap when nothing is visible or the last item is fully shown, so reaching the end
        // isn't undone by pulling the first item to the start.
        if (firstPosition == RecyclerView.NO_POSITION ||
            layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
        ) return null
        val helper = if (layoutManager.canScrollHorizontally()) {
            OrientationHelper.createHorizontalHelper(layoutManager)
        } else {
            OrientationHelper.createVerticalHelper(layoutManager)
        }
        val firstView = layoutManager.findViewByPosition(firstPosition) ?: return null
        // This is the part of the first view still showing past the start padding. For a 200 px
        // item, 120 visible is at least half (100), so that item snaps back; at 80 the next item
        // is chosen.
        val visiblePart = helper.getDecoratedEnd(firstView) - helper.startAfterPadding
        return if (visiblePart >= helper.getDecoratedMeasurement(firstView) / 2) {
            firstView
        } else {
            // Null when the next item isn't laid out, which means no snap.
            layoutManager.findViewByPosition(firstPosition + 1)
        }
    }

    private fun distanceToStart(view: View, helper: OrientationHelper): Int =
        helper.getDecoratedStart(view) - helper.startAfterPadding
}
