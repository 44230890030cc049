/*
 * Builds and shows two popups entirely in code: an update prompt with a cancel button and an
 * update button, and an install prompt with a single button. Both stack an icon, a title and their
 * buttons in a vertical LinearLayout, set it as the Popup's content, turn off
 * cancel-on-outside-touch and show the popup before returning it. The caller's callback runs only
 * from the accent-colored button, which then dismisses the popup.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTypefaceRegular
import com.cytanex.mywaterapp.ui.popup.Popup

object PopupFactory {

    @JvmStatic
    fun showUpdatePopup(context: Context, onUpdatePressed: () -> Unit): Popup {
        val dialog = Popup(context)

        val rootLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                -2
            )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundRes(R.drawable.rect_bg_8_top)
            setPadding(dpToPx(24), dpToPx(32), dpToPx(24), dpToPx(24))

            applyInsetsPadding()
        }

        // IMAGE
        val imageSizePx = dpToPx(64)
        val image = ImageView(rootLayout.context).apply {
            // Square icon: the same pixel size is used for width and height.
            layoutParams = ViewGroup.MarginLayoutParams(imageSizePx, imageSizePx)
            setImageRes(R.drawable.ic_info)
        }
        rootLayout.addView(image)

        // UPDATE TEXT
        val updateTitle = TextView(rootLayout.context).apply {
            layoutParams = createSizedMarginParams(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                marginStart = dpToPx(24),
                marginEnd = dpToPx(24),
                bottomMargin = dpToPx(32)
            )
            // Only the vertical padding changes; the current left and right padding are passed
            // back unchanged.
            setPadding(paddingLeft, dpToPx(4), paddingRight, dpToPx(4))
            gravity = Gravity.CENTER_HORIZONTAL

            // 0xFF51B5EB exceeds Int.MAX_VALUE, so Kotlin types the literal as Long; toInt() keeps
            // the low 32 bits, giving an ARGB int whose alpha byte is 0xFF.
            setTextColorInt(0xFF51B5EB.toInt())
            setTypefaceRegular()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            // Drops the extra font spacing above and below the text, so the vertical padding set
            // above controls the spacing.
            includeFontPadding = false

            setTextRes(R.string.new_version_dialog_text)
        }
        rootLayout.addView(updateTitle)

        // BUTTONS LAYOUT
        val rootButtonsLayout = LinearLayout(rootLayout.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            // With weightSum 1 and each button at width 0 and weight 0.5, each button gets half of
            // the remaining row width.
            weightSum = 1f
            dividerDrawable =
                ContextCompat.getDrawable(context, R.drawable.divider_8_w1)
            // The divider is drawn only between children, so here it sits between the two buttons.
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }

        // DISMISS BUTTON
        val buttonHeight = dpToPx(48)
        val buttonLayoutParams = LinearLayout.LayoutParams(
            0,
            buttonHeight,
            0.5f
        )

        val cancelButton = Button(rootButtonsLayout.context).apply {
            // The cancel button uses buttonLayoutParams, while the update button gets its own
            // params object with identical values.
            layoutParams = buttonLayoutParams

            setPadding(paddingLeft, dpToPx(5), paddingRight, dpToPx(5))

            setBackgroundRes(R.drawable.btn_left_default_8_w1)

            gravity = Gravity.CENTER
            // Removing the state list animator turns off the Button's default elevation change
            // when pressed.
            stateListAnimator = null
            isAllCaps = true
            setTextColorInt(0xFF51B5EB.toInt())
            setTypefaceRegular()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            includeFontPadding = false

            setTextRes(R.string.t_maybe_later)
            setThrottledClickListener(
                PopupDismissListener(dialog)
            )
        }
        rootButtonsLayout.addView(cancelButton)

        // UPDATE BUTTON
        val updateButtonLayoutParams = LinearLayout.LayoutParams(
            0,
            buttonHeight,
            0.5f,
        )

        val updateButton = Button(rootButtonsLayout.context).apply {
            layoutParams = updateButtonLayoutParams

            setPadding(paddingLeft, dpToPx(5), paddingRight, dpToPx(5))

            setBackgroundRes(R.drawable.btn_right_accent_8_w1)

            gravity = Gravity.CENTER
            stateListAnimator = null
            isAllCaps = true
            setTextColorInt(Color.WHITE)
            setTypefaceRegular()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            includeFontPadding = false

            setTextRes(R.string.t_update_now)

            // The callback runs before dismiss, so if it throws, the popup stays on screen.
            setThrottledClickListener {
                onUpdatePressed()
                dialog.dismiss()
            }
        }
        rootButtonsLayout.addView(updateButton)

        // The button row is added last, placing it under the title.
        rootLayout.addView(rootButtonsLayout)

        dialog.setContentView(
            rootLayout, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                -2
            )
        )
        // Passing false keeps taps outside the content from cancelling the popup.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // The popup is returned already shown, so the caller can keep it and dismiss it later.
        return dialog
    }

    @JvmStatic
    fun showInstallPopup(context: Context, onInstallPressed: () -> Unit): Popup {
        val dialog = Popup(context)

        val rootLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                -2
            )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setBackgroundRes(R.drawable.rect_bg_8_top)
            setPadding(dpToPx(24), dpToPx(32), dpToPx(24), dpToPx(24))

            applyInsetsPadding()
        }

        // IMAGE
        val imageSizePx = dpToPx(64)
        val image = ImageView(rootLayout.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(imageSizePx, imageSizePx)
            setImageRes(R.drawable.ic_info)
        }
        rootLayout.addView(image)

        // INSTALL TEXT
        val installTitle = TextView(rootLayout.context).apply {
            layoutParams = createSizedMarginParams(
                width = ViewGroup.LayoutParams.MATCH_PARENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                marginStart = dpToPx(24),
                marginEnd = dpToPx(24),
                bottomMargin = dpToPx(32)
            )
            setPadding(paddingLeft, dpToPx(4), paddingRight, dpToPx(4))
            gravity = Gravity.CENTER_HORIZONTAL

            setTextColorInt(0xFF51B5EB.toInt())
            setTypefaceRegular()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            includeFontPadding = false

            // Only this string resource and the button section below differ from the update
            // popup's layout.
            setTextRes(R.string.new_install_dialog_text)
        }
        rootLayout.addView(installTitle)

        // INSTALL BUTTON
        val buttonHeight = dpToPx(48)
        // In the vertical root layout the install button spans the full width at a fixed height;
        // weight 0 gives it no share of leftover space.
        val buttonLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            buttonHeight,
            0.0f
        )

        // Unlike in the update popup, the button sits directly in the root layout, with no button
        // row or divider.
        val installButton = Button(rootLayout.context).apply {
            layoutParams = buttonLayoutParams

            setPadding(paddingLeft, dpToPx(5), paddingRight, dpToPx(5))

            setBackgroundRes(R.drawable.btn_right_accent_8_w1)

            gravity = Gravity.CENTER
            stateListAnimator = null
            isAllCaps = true
            setTextColorInt(Color.WHITE)
            setTypefaceRegular()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            includeFontPadding = false

            setTextRes(R.string.d_install)

            // InstallButtonClick runs onInstallPressed and then dismisses this popup, matching the
            // update button's order.
            setThrottledClickListener(
                InstallButtonClick(onInstallPressed, dialog)
            )
        }
        rootLayout.addView(installButton)

        dialog.setContentView(
            rootLayout, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                -2
            )
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        return dialog
    }
}
