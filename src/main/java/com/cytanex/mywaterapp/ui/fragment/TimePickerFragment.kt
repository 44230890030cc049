/*
 * Builds the time page in code: a 24-hour TimePicker over an OK button. The drink data travel in
 * the arguments written by newInstance, so the fragment must be made through it. On OK the data
 * and the picked hour and minute go to the listener set by setListener; without a listener the tap
 * does nothing.
 */
package com.cytanex.mywaterapp.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TimePicker
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.ui.popup.PopupDrink

/**
 * Last page of the legacy add-drink popup when it adds for a past day: the time of the drink.
 */
class TimePickerFragment : Fragment() {

    private var listener: PopupDrink.DrinkPickerListener? = null

    fun setListener(listener: PopupDrink.DrinkPickerListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the fragment was created without newInstance, since only that sets the
        // arguments.
        val args = arguments!!
        val layout = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        val picker = TimePicker(inflater.context).apply { setIs24HourView(true) }
        layout.addView(picker)
        layout.addView(Button(inflater.context).apply {
            id = R.id.btnOK
            setText(R.string.ok)
            setOnClickListener {
                // Passes true here, where the volume page passes false with hour and minute 0.
                listener?.onDrinkAddedWithDate(true, args.getString(VOLUME)!!, args.getLong(ID), args.getInt(TAG),
                    picker.hour, picker.minute, args.getFloat(COEF))
            }
        })
        return layout
    }

    companion object {
        private const val VOLUME = "volume"
        private const val ID = "id"
        private const val TAG = "tag"
        private const val COEF = "coef"

        @JvmStatic
        fun newInstance(volume: String, id: Long, tag: Int, coef: Float) = TimePickerFragment().apply {
            arguments = Bundle().apply {
                putString(VOLUME, volume)
                putLong(ID, id)
                putInt(TAG, tag)
                putFloat(COEF, coef)
            }
        }
    }
}
