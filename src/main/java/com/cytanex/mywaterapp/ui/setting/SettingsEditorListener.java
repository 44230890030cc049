/*
 * Editor-action listener that calls SettingsActivity.onWaterEditorAction for any action, ignoring
 * the view, action id and event, and returns false so the event counts as not consumed.
 */
package com.cytanex.mywaterapp.ui.setting;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SettingsEditorListener implements TextView.OnEditorActionListener {

    public final SettingsActivity activity;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.activity.onWaterEditorAction();
        return false;
    }

    public SettingsEditorListener(SettingsActivity activity) {

        this.activity = activity;
    }
}
