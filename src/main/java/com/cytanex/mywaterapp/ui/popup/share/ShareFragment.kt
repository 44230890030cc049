/*
 * Shows a sharing popup with buttons for Instagram, Facebook, WhatsApp and a generic option. The
 * source of the share and the share type come from the fragment arguments: the source sets the
 * title and is logged as an analytics event, and the type is handed to the chosen network. Each
 * tap launches the share in the view scope, so any pending share is cancelled when the view goes
 * away.
 */
package com.cytanex.mywaterapp.ui.popup.share

import android.os.Bundle
import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.FragmentShareBinding
import com.cytanex.libanalytics.Analytics.SharingFrom
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.ShareEvent
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.sharing.Network
import com.cytanex.mywaterapp.other.sharing.ShareType
import com.cytanex.mywaterapp.ui.base.BaseFragment
import kotlinx.coroutines.launch

class ShareFragment : BaseFragment(R.layout.fragment_share) {

    private val vb by viewBinding(FragmentShareBinding::bind)

    /**
     * Both values come from the fragment arguments under the keys in the companion object.
     */
    private val sharingFrom by argument<SharingFrom>(ARG_SHARING_FROM)
    private val shareType by argument<ShareType>(ARG_SHARE_TYPE)

    companion object {

        private const val ARG_SHARING_FROM = "arg_sharing_from"
        private const val ARG_SHARE_TYPE = "arg_share_type"

    }

    private fun launchInit() {
        viewScope().launch {

            sharingFrom.setText(vb.title)

        }
    }

    /**
     * Each tap starts a separate coroutine that passes the whole binding and the share type to the
     * chosen network.
     */
    private fun shareTo(network: Network) {
        viewScope().launch {

            network.share(vb, shareType)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(vb) {

            toolbar.setOnCloseListener {
                dismissPopup()
            }

            // Only the "other" button gets the inset listener, which adds the navigation bar
            // height to its bottom padding.
            btnOther.setInsetsListener(shareInsetsListener())

            btnInst.setThrottledClickListener { shareTo(Network.Instagram) }
            btnFacebook.setThrottledClickListener { shareTo(Network.Facebook) }
            btnWhatsapp.setThrottledClickListener { shareTo(Network.WhatsApp) }
            btnOther.setThrottledClickListener { shareTo(Network.Other) }

        }

        launchInit()

        // Logged on every view creation, so recreating the view logs the event again.
        AnalyticsTracker.logEvent(ShareEvent(sharingFrom.value))
    }

    private fun dismissPopup() = dismiss()

    /**
     * The last button keeps clear of the navigation bar.
     */
    private fun shareInsetsListener(): (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat = { v, insets, paddings ->
        v.updatePadding(bottom = paddings.bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        insets
    }
}
