/*
 * States an update check can report; only OpenIntent carries data, the Intent to launch.
 */
package com.cytanex.mywaterapp.other

import android.content.Intent

sealed class UpdateEvent {
    object UpToDate : UpdateEvent()
    object Downloaded : UpdateEvent()
    class OpenIntent(
            val intent: Intent
    ) : UpdateEvent()

    object Checking : UpdateEvent()
    object Failed : UpdateEvent()
}
