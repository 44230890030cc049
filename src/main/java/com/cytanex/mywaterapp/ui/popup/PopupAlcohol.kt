/*
 * Shows the alcohol popup layout in the language saved through LocaleHelper, closes on the OK
 * button, and sizes its window to 80% of the screen width.
 */
package com.cytanex.mywaterapp.ui.popup

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.LocaleHelper

class PopupAlcohol : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup_alcohol)
        findViewById<View>(R.id.okAlcohol).setOnClickListener(
            FinishOnClickListener(this)
        )

        val params = window.attributes
        // Width comes from the application's display metrics, e.g. a 1080 px wide screen gives
        // (1080 * 0.8f).toInt() = 864.
        params.width =
            (MWApplication.requireInstance().resources.displayMetrics.widthPixels * 0.8f).toInt()

        window.attributes = params
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase))
    }
}
