/*
 * Detaches a text watcher from an edit text when the observed lifecycle is destroyed, then
 * unregisters itself. It must be added to the same lifecycle it was given, since that is the one
 * it removes itself from.
 */
package com.cytanex.mywaterapp.other.extensions.views

import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TextWatcherLifecycleObserver(
    private val lifecycle: Lifecycle,
    private val editText: AppCompatEditText,
    private val watcher: TextWatcher
) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // After this the watcher no longer receives edits from the field.
                editText.removeTextChangedListener(watcher)
                lifecycle.removeObserver(this)
            }
            else -> Unit
        }
    }
}
