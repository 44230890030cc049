/*
 * Sends the keyboard's back-key release and its search, next and done editor actions to one
 * optional BackPressedListener. Callers override only the actions they care about.
 */
package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

class BackCloseEditText : AppCompatEditText {

    var backPressedListener: BackPressedListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onEditorAction(actionCode: Int) {
        // With no listener set, the action is dropped. Codes other than search, next and done are
        // ignored.
        val listener = backPressedListener ?: return
        when (actionCode) {
            EditorInfo.IME_ACTION_SEARCH -> listener.onSearch()
            EditorInfo.IME_ACTION_NEXT -> listener.onNext()
            EditorInfo.IME_ACTION_DONE -> listener.onDone()
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key release is reported, so one back press calls onBackPressed once rather than
        // for both down and up events.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            backPressedListener?.onBackPressed(this)
        }
        return dispatchKeyEvent(event)
    }

    abstract class BackPressedListener {
        abstract fun onBackPressed(editText: BackCloseEditText)
        open fun onSearch() {}
        open fun onNext() {}
        open fun onDone() {}
    }
}
