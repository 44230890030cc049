/*
 * A bottom sheet behavior that can be frozen. While setLocked(true) is in effect, each overridden
 * touch, scroll and fling callback returns false or skips the superclass, so drags no longer move
 * the sheet. Unlocking restores normal handling from the next event on.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    /**
     * A plain flag: changing it does not move or settle the sheet; it only affects how later
     * events are handled.
     */
    private var locked = false

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Short-circuits: when locked, the superclass never sees the event, so it cannot begin
        // tracking a drag.
        return !locked && super.onInterceptTouchEvent(parent, child, event)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return !locked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Skipping super leaves consumed untouched, so the scrolling child keeps the whole delta.
        if (!locked) super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int
    ) {
        if (!locked) super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return !locked && super.onTouchEvent(parent, child, event)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return !locked && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }
}
