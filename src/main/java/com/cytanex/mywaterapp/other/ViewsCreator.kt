/*
 * Builds and shows a weight-entry dialog entirely in code, with a header row (close icon, title,
 * confirm icon) over a row holding a decimal text field and a kg or lb label. The dialog only
 * exists after every view and listener is built, so a DialogHolder starts empty and receives the
 * dialog once it is created. This lets the earlier click listeners close it. The confirm icon and
 * the keyboard action both go through submitInput. That method either reports a positive rounded
 * value to the caller and closes the dialog, or shows a toast and leaves the dialog open.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.other.extensions.setTypefaceMedium
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.view.FixedSizeLinearLayout
import com.cytanex.mywaterapp.view.WaterEditText

class ViewsCreator {

    object Weight {
        /**
         * Each constant carries only the string resource used as the dialog title. Which constant
         * is passed changes nothing else in the dialog.
         */
        enum class InputType(@StringRes val titleId: Int) {
            Goal(R.string.goal_weight),
            CurrentWeight(R.string.current_weight),
            StartWeight(R.string.start_weight)
        }

        /**
         * A mutable box that lambdas can capture before the dialog exists. dismissDialog does
         * nothing while it still holds null.
         */
        internal class DialogHolder(initialDialog: AlertDialog?) {
            private var dialog: AlertDialog? = initialDialog
            fun setDialog(newDialog: AlertDialog?) { dialog = newDialog }
            fun dismissDialog() { dialog?.dismiss() }
        }

        fun showWeightDialog(
            context: Context,
            type: InputType,
            initialWeight: Float,
            resultCallback: (Float) -> Unit
        ) {
            // Starts empty because builder.create() runs only near the end. The dialog is stored
            // in it right after creation.
            val dialogHolder = DialogHolder(null)
            val builder = MaterialAlertDialogBuilder(context)
            val dialogBackground = GradientDrawable().apply { setColor(Color.WHITE) }
            dialogBackground.cornerRadius = dpToPxFloat(16)
            builder.setBackground(dialogBackground)
            // Stays null until the EditText is assigned further down. The `!!` in the listeners
            // relies on those listeners firing only after the dialog is shown, when this has been
            // set.
            var etInput: EditText? = null

            val rootLayout = FixedSizeLinearLayout(context).apply {
                fixedHeight = dpToPx(160)
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // Header: dismiss button, title and confirm button
            val titleParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(56))
            val titleRow = LinearLayout(rootLayout.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            val leftSideSize = dpToPx(56)
            val leftSideParams = ViewGroup.MarginLayoutParams(leftSideSize, leftSideSize)
            // The hex literal exceeds Int's range, so Kotlin types it as Long. toInt() keeps the
            // 32 bits as the packed color Int that the tint expects.
            val iconTint = 0xFF51B5EB.toInt()
            val leftSide = ImageView(titleRow.context).apply {
                setImageRes(R.drawable.anim_minus_delete)
                setTintColor(iconTint)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setBackgroundRes(R.drawable.circle_white_panel_bg)
                // Closes the dialog without calling the callback, so the caller gets no value on
                // cancel.
                setThrottledClickListener { dialogHolder.dismissDialog() }
            }
            titleRow.addView(leftSide, leftSideParams)

            // A width of 0 with weight 1 gives the title all space left between the two 56dp
            // icons. Its centered text therefore sits in the middle of the header.
            val titleTextParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f)
            val title = TextView(titleRow.context).apply {
                setTypefaceMedium()
                includeFontPadding = false
                setTextColorInt(Color.BLACK)
                textSize = 16f
                gravity = Gravity.CENTER
                setTextRes(type.titleId)
            }
            titleRow.addView(title, titleTextParams)

            val rightSideSize = dpToPx(56)
            val rightViewParams = ViewGroup.MarginLayoutParams(rightSideSize, rightSideSize)
            val rightSide = ImageView(titleRow.context).apply {
                setImageRes(R.drawable.anim_plus_delete)
                setTintColor(iconTint)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setBackgroundRes(R.drawable.circle_white_panel_bg)
                // Takes the same submit path as the keyboard action, so both validate identically.
                setThrottledClickListener { submitInput(etInput!!, dialogHolder, resultCallback) }
            }
            titleRow.addView(rightSide, rightViewParams)

            rootLayout.addView(titleRow, titleParams)

            // Value row: empty spacer on the left, number input and unit on the right
            val contentParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val contentRow = LinearLayout(rootLayout.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(paddingLeft, paddingTop, paddingRight, dpToPx(16))
            }

            // With zero widths, the 0.4 and 0.6 weights split the row purely by ratio. For
            // example, a 300px row gives a 120px spacer and 180px for the value.
            val spacerParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.4f)
            contentRow.addView(View(contentRow.context), spacerParams)

            val valueParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 0.6f)
            val valueContainer = FrameLayout(contentRow.context)

            val numberRowParams = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            val numberRow = LinearLayout(valueContainer.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                dividerDrawable = context.getDrawable(R.drawable.divider_4_w)
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            }

            val editParams = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            val editNumber = WaterEditText(numberRow.context).apply {
                minWidth = dpToPx(24)
                background = null
                setPadding(0, 0, 0, 0) // Убираем отступы фона
                // Reads the paddings just zeroed by the line above, so only a 4dp bottom padding
                // remains.
                setPadding(paddingLeft, paddingTop, paddingRight, dpToPx(4))
                setTypefaceBold()
                gravity = Gravity.CENTER
                imeOptions = EditorInfo.IME_ACTION_DONE
                includeFontPadding = false
                setSingleLine(true)
                setTextColorInt(0xFF666666.toInt())
                textSize = 30f
                // Sets the keyboard to digits with a decimal point. It does not check the text
                // itself, which is why submitInput still parses it defensively.
                setRawInputType(android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // Caps the field at six characters, e.g. "1234.5".
                filters = arrayOf(InputFilter.LengthFilter(6))

                // Any editor action submits, not only Done. Returning true consumes it so the
                // default IME handling does not also run.
                setOnEditorActionListener { _, _, _ ->
                    submitInput(etInput!!, dialogHolder, resultCallback)
                    true
                }
                isFocusableInTouchMode = true
                setText(NumberFormats.oneDecimalFormat.format(initialWeight))

                // Moves the cursor after the prefilled text 100 ms later, once the view is being
                // shown, rather than during construction.
                postDelayed({
                    setSelection(text!!.length)
                }, 100)
            }
            numberRow.addView(editNumber, editParams)
            etInput = editNumber

            val unitParams = ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            val unit = TextView(numberRow.context).apply {
                setTypefaceBold()
                includeFontPadding = false
                gravity = Gravity.BOTTOM
                textSize = 24f
                setTextColorInt(0xFF666666.toInt())
                setSingleLine(true)
                // A unit of 0 shows the kg label and any other value the lb label. Only the label
                // changes; the entered number is not converted.
                val unitType = AppPreferences.getWaterPrefs().unit
                setTextRes(if (unitType == 0) R.string.kg_measurement else R.string.lb_measurement)
            }
            numberRow.addView(unit, unitParams)

            valueContainer.addView(numberRow, numberRowParams)
            contentRow.addView(valueContainer, valueParams)
            rootLayout.addView(contentRow, contentParams)
            builder.setView(rootLayout)

            val dialog = builder.create()
            dialogHolder.setDialog(dialog)

            val defaultWidthPercent = 0.7f
            // Despite the name, this is the screen width in pixels. With the 0.7 factor, a
            // 1080px-wide screen gives a 756px dialog.
            val baseDensity = MWApplication.Accessors.requireInstance().resources.displayMetrics.widthPixels
            // Set after create() because the window is available from then on. Height stays
            // wrap-content, within the fixed-height root.
            dialog.window?.setLayout((baseDensity * defaultWidthPercent).toInt(), WRAP_CONTENT)

            dialog.show()
        }

        // Validates the entered weight, passes the formatted value to the callback and closes the dialog
        private fun submitInput(
            etInput: EditText,
            dialogHolder: DialogHolder,
            callback: (Float) -> Unit
        ) {
            val inputText = etInput.text.toString()
            // Empty, non-numeric, zero and negative input all become null. A positive value is
            // passed through NumberFormats.oneDecimalFormat and parsed back, so the callback gets
            // the value as that formatter renders it.
            val validValue = inputText.toFloatOrNull()?.takeIf{ it > 0 }?.let {
                val rounded = NumberFormats.oneDecimalFormat.format(it).toFloat()
                rounded
            }
            (validValue ?: run {
                showToast("Incorrect value")
                null
            })?.let {
                // The callback runs before dismissal, so it sees the value while the dialog is
                // still showing.
                callback(it)
                dialogHolder.dismissDialog()
            }
        }
    }
}
