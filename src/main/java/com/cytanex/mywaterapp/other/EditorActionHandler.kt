/*
 * Adapts the editor-action listener interface to ViewsCreator.Weight.onEditorActionSubmit, passing
 * the shared state reference, the weight dialog holder and the callback along with the event
 * details.
 */
package com.cytanex.mywaterapp.other

import android.view.KeyEvent
import android.widget.TextView

import kotlin.jvm.internal.Ref

class EditorActionHandler(
    private val stateRef: Ref.ObjectRef<*>,
    private val weight: ViewsCreator.Weight.DialogHolder,
    private val callback: (Float) -> Unit
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        ViewsCreator.Weight.onEditorActionSubmit(
            stateRef,
            weight,
            callback,
            v,
            actionId,
            event
        )
        // Returns true for every action id, so the event always counts as handled.
        return true
    }

}
