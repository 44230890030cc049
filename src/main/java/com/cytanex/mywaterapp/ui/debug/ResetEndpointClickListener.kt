/*
 * Replaces the stored API endpoint with a fixed default and shows the stored value in the text
 * field, without restarting the app.
 */
package com.cytanex.mywaterapp.ui.debug

import android.view.View
import android.widget.EditText
import com.cytanex.mywaterapp.other.AppPreferences

class ResetEndpointClickListener(
    private val editText: EditText,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        AppPreferences.setApiEndpoint("https://api.endpoint.example")
        editText.setText(AppPreferences.getApiEndpoint())
    }
}
