/*
 * Click handler that submits the weight typed into an EditText, read through a Ref only at click
 * time; the Ref must hold the EditText by then, or the !! throws.
 */
package com.cytanex.mywaterapp.other

import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

class WeightInputClick(
    private val editTextRef: Ref.ObjectRef<EditText?>,
    private val listener: ViewsCreator.Weight.DialogHolder,
    private val onSubmit: ((Float) -> Unit)
) : (View) -> Unit {
    override fun invoke(view: View) {
        ViewsCreator.Weight.submitInput(
            editText = editTextRef.element!!,
            callback = listener,
            onSubmit = onSubmit
        )
    }
}
