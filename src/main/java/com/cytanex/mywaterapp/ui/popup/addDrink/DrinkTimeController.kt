/*
 * Handles the time step of adding a drink. It wires the cancel and confirm buttons and sets the
 * time picker to the system's 12- or 24-hour format. It also holds the TimeSelection passed in
 * through setData. Cancel steps the dialog back, while confirm reads the picked hour and minute
 * and sends a DrinkEntry flagged true to the dialog. setData must be called before confirm is
 * pressed, because reading the lateinit data earlier throws.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.os.Build
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TimePicker
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.findView
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.lazyNone

/**
 * The suppression covers the pre-API 23 currentHour and currentMinute getters used below.
 */
@Suppress("DEPRECATION")
class DrinkTimeController constructor(private val dialog: AddDrinkDialog) : View.OnClickListener {
    private val timePickerLazy = lazyNone { dialog.findView<TimePicker>(R.id.timePicker) }
    private val cancelButtonLazy = lazyNone { dialog.findView<ImageView>(R.id.cancelButton) }
    private val confirmButtonLazy = lazyNone { dialog.findView<ImageView>(R.id.confirmButton) }

    private val timePicker: TimePicker by timePickerLazy
    /**
     * Set by setData and read only when confirm is pressed.
     */
    private lateinit var data: AddDrinkDialog.TimeSelection

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelButton -> dialog.goBack()
            R.id.confirmButton -> {
                val currentHour: Int
                val currentMinute: Int

                val sdk = Build.VERSION.SDK_INT

                // API 23 added the hour and minute properties; older versions only offer the
                // deprecated getters.
                if (sdk >= Build.VERSION_CODES.M) {
                    currentHour = timePicker.hour
                    currentMinute = timePicker.minute
                } else {
                    currentHour = timePicker.currentHour
                    currentMinute = timePicker.currentMinute
                }
                // The TimeSelection fields are passed in order, together with the picked hour and
                // minute.
                dialog.addDrink(
                    AddDrinkDialog.DrinkEntry(
                        true,
                        data.date,
                        data.time,
                        data.waterTag,
                        currentHour,
                        currentMinute,
                        data.volume
                    )
                )
            }
        }
    }

    init {
        cancelButtonLazy.value.setOnClickListener(this)
        confirmButtonLazy.value.setOnClickListener(this)
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getAppContext()))
    }

    fun setData(data: AddDrinkDialog.TimeSelection) {
        this.data = data
    }
}
