/*
 * Editor-action listener that passes the view, action id and key event to
 * AddDrinkController.onEditorAction, then returns false so the action is reported as not consumed.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AddDrinkEditorListener implements TextView.OnEditorActionListener {

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.popup.onEditorAction(v, actionId, event);
        return false;
    }

    public final AddDrinkController popup;

    public AddDrinkEditorListener(AddDrinkController popup) {
        super();
        this.popup = popup;
    }
}
