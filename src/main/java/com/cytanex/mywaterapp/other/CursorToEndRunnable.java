package com.cytanex.mywaterapp.other;

import android.text.Editable;

import com.cytanex.mywaterapp.other.extensions.ContextExtensionsKt;
import com.cytanex.mywaterapp.view.WaterEditText;

/**
 * Posted to bring up the keyboard for a field and then put the cursor after its last character.
 */
public final class CursorToEndRunnable implements Runnable {
    final WaterEditText editText;

    @Override
    public final void run() {
        ContextExtensionsKt.showKeyboard(this.editText);
        WaterEditText target = this.editText;
        Editable text = this.editText.getText();
        int length;
        // A field with null text is treated as empty, so the cursor goes to position 0.
        if (text != null) {
            length = text.length();
        } else {
            length = 0;
        }

        target.setSelection(length);
    }

    public CursorToEndRunnable(WaterEditText editText) {
        this.editText = editText;
    }
}
