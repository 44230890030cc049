/*
 * Shows a popup whose icon, title, message, button text and close behaviour all come from a Config
 * read from the fragment arguments under the ".config" key. onViewCreated reads that config once
 * and adjusts the views to match it. When no icon id is given, the icon container is hidden and
 * the spacing is tightened; when no title is given, the title is hidden. The local animator
 * reference also records whether an icon was set. The root, close icon and confirm button close
 * the popup only through closePopup.
 */
package com.cytanex.mywaterapp.ui.popup

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.PopupWaterFragmentBinding
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.bindAnimator
import com.cytanex.mywaterapp.other.extensions.bindToLifecycle
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setMargins
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.ui.base.BaseFragment
import kotlinx.parcelize.Parcelize

class WaterPopupFragment : BaseFragment(R.layout.popup_water_fragment) {

    /**
     * Parcelable so it can travel in the argument Bundle; the optional titleIconId and title drive
     * the layout changes below.
     */
    @Parcelize
    private data class Config(
        val titleIconId: Int?,
        val title: String?,
        val message: String,
        val buttonText: String,
        val showCloseIcon: Boolean,
        val isCancellable: Boolean
    ) : Parcelable

    companion object {}

    private val config by argument<Config>(".config", null)

    private val vb by viewBinding(PopupWaterFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vb.apply {
            root.applyInsetsPadding()
            // Only a cancellable popup reacts to taps on its root view.
            if (config.isCancellable) {
                root.setThrottledClickListener { closePopup() }
            }
            if (config.showCloseIcon) {
                btnClose.show()
                btnClose.setThrottledClickListener { closePopup() }
            } else {
                btnClose.hide()
            }

            var animator: ObjectAnimator? = null
            config.titleIconId?.let { iconId ->
                ivTitleIcon.setImageResource(iconId)
                // Rotation values are degrees. With REVERSE, the icon swings from -10 through 0 to
                // 10 in 2000 ms, then back the same way, forever.
                animator = ObjectAnimator.ofFloat(ivTitleIcon, View.ROTATION, -10f, 0f, 10f)
                ivTitleIcon.bindAnimator(animator!!)
                animator!!.apply {
                    duration = 2000
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    interpolator = AccelerateDecelerateInterpolator()
                    bindToLifecycle(viewLifecycleOwner)
                    // Started here only when the view lifecycle is exactly CREATED.
                    if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.CREATED) {
                        start()
                    }
                }
            }
            tvTitle.apply {
                // A null animator means no icon id, so the icon area is removed, the content gets
                // an 18 dp top padding instead and the title's top margin is zeroed.
                if (animator == null) {
                    flIconContainer.hide()
                    llContent.updatePadding(top = dpToPx(18))
                    setMargins(top = 0)
                }
                config.title?.let {
                    text = it
                } ?: run {
                    hide()
                    tvMessage.setMargins(top = 0)
                }
            }
            tvMessage.text = config.message
            btnConfirm.apply {
                text = config.buttonText
                setThrottledClickListener { closePopup() }
            }
        }
    }

    private fun closePopup() = dismiss()
}
