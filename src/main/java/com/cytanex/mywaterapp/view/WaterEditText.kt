package com.cytanex.mywaterapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class WaterEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    private var suppressChanges: Boolean = true

    /**
     * Focusability is dropped after an editor action so the field stops holding focus.
     * onTouchEvent allows focus again.
     */
    override fun onEditorAction(actionCode: Int) {
        super.onEditorAction(actionCode)
        isFocusable = false
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Returning false lets the back key still be handled as usual after focus is dropped.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            isFocusable = false
            return false
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // This flag is false only while this method calls setText itself. The early return stops
        // it from reprocessing its own change.
        if(!suppressChanges){
            return
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        var cursorPos = start + 1
        if (lengthAfter > 0) {
            val input = text.toString()
            val lastSymbol = input[start]
            // A typed ',' or '.' becomes '.'. If that gives a second dot, the one just typed is
            // removed. For example, typing ',' at index 3 of "1.5" gives "1.5.". That has two
            // dots, so the result is "1.5" and the cursor is put at 3.
            if (lastSymbol == '.' || lastSymbol == ',') {
                var result = input.replace(Regex(","), ".")
                val commaCount = result.count { it == '.' }
                if (commaCount > 1) {
                    //remove current comma
                    result = when (start) {
                        0 -> {
                            result.substring(1)
                        }
                        result.length - 1 -> {
                            result.substring(0, start)
                        }
                        else -> {
                            result.substring(0, start) +
                                    result.substring(start + 1)
                        }
                    }
                    cursorPos -= 1
                }
                suppressChanges = false
                setText(result)
                setSelection(cursorPos)
                suppressChanges = true

            }
        }
    }

    // allow focusing again after focus was dropped by the editor action or the back key
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            isFocusableInTouchMode = true
        }
        return super.onTouchEvent(event)
    }

}
