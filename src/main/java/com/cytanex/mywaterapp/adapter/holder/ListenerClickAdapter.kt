/*
 * Click handler that ignores which view was clicked and calls the listener's onDismissed.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import com.cytanex.mywaterapp.callback.VolumeListener

class ListenerClickAdapter(private val listener: VolumeListener) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.onDismissed()
    }
}
