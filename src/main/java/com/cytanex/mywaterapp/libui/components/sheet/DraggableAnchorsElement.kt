/*
 * Holds a drag state, an anchors value and an orientation, and defines equality and hashing over
 * all three. Each of its two overrides copies the three values onto a DraggableAnchorsNode: p onto
 * a new node that it returns, q onto a node passed in.
 */
package com.cytanex.mywaterapp.libui.components.sheet

import androidx.compose.foundation.gestures.Orientation
import unnamed.AnchoredDraggableState
import unnamed.DraggableAnchorsNode
import unnamed.g57
import unnamed.tn5
import unnamed.vb

private class DraggableAnchorsElement<T>(
    private val state: AnchoredDraggableState<T>,
    private val anchors: vb,
    private val orientation: Orientation,
) : g57<DraggableAnchorsNode>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DraggableAnchorsElement<*>) return false
        // Anchors compare by reference, so a distinct but equal anchors object makes two elements
        // unequal.
        return state == other.state &&
            anchors === other.anchors &&
            orientation == other.orientation
    }

    /**
     * Hashes the same three fields as equals. Identical anchors give one hash, which keeps hashing
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + anchors.hashCode()
        result = 31 * result + orientation.hashCode()
        return result
    }

    override fun p() = DraggableAnchorsNode().also {
        it.state = state
        it.anchors = anchors
        it.orientation = orientation
    }

    override fun q(node: DraggableAnchorsNode) {
        node.state = state
        node.anchors = anchors
        node.orientation = orientation
    }
}

// Inspector info is not provided for this element: invoking always fails.
private class DraggableAnchorsElementInspectableProperties(
    private val element: DraggableAnchorsElement<*>,
) : Function1<tn5, Unit> {
    override fun invoke(inspectorInfo: tn5) {
        throw NullPointerException()
    }
}
