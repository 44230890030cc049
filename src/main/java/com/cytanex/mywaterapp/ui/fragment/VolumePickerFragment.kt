/*
 * Builds the volume page in code: the drink's name, a numeric field and an OK button. The drink
 * data travel in the arguments from newInstance, while the unit container, the unit system and the
 * listener come through setters and must be set before the view is created. On OK the field's text
 * goes to the listener unchecked, so an empty or malformed entry is passed on as typed.
 */
package com.cytanex.mywaterapp.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.DefaultVolumeContainer
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.ui.popup.PopupDrink

/**
 * Second page of the legacy add-drink popup: the volume of the chosen drink, filled in with the
 * drink's default volume for the unit. Opened with a date from statistics (sourceActivity set) it
 * goes on to the time page; otherwise the drink is added now.
 */
class VolumePickerFragment : Fragment() {

    private var listener: PopupDrink.DrinkPickerListener? = null
    private var unitContainer: DefaultVolumeContainer? = null
    /**
     * A value of 1 selects the ounce default index; any other value, 0 included, selects the
     * millilitre one.
     */
    private var unitSystem = 0

    fun setListener(listener: PopupDrink.DrinkPickerListener) {
        this.listener = listener
    }

    fun setUnitContainer(unitContainer: DefaultVolumeContainer, unitSystem: Int) {
        this.unitContainer = unitContainer
        this.unitSystem = unitSystem
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments!!
        val layout = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(inflater.context).apply { setTextByName(args.getString(NAME)!!) })
        val defaultIndex = args.getInt(if (unitSystem == 1) DEF_OZ else DEF_ML)
        val volume = EditText(inflater.context).apply {
            id = R.id.etWater
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The index must lie in the container's range. With five volumes, indices 0 to 4 fill
            // the field, while 5 or -1 leave it empty, as does a missing container.
            unitContainer?.takeIf { defaultIndex in 0 until it.count }?.let { setText(it.getDefaultVolume(defaultIndex).volume.toString()) }
        }
        layout.addView(volume)
        layout.addView(Button(inflater.context).apply {
            id = R.id.btnOK
            setText(R.string.ok)
            setOnClickListener {
                val text = volume.text.toString()
                val id = args.getLong(ID)
                val tag = args.getInt(TAG)
                val coef = args.getFloat(COEF)
                // A source other than -1 goes through onDrinkAdded. A source of -1 goes through
                // onDrinkAddedWithDate with false and time 0:00, the same call the time page makes
                // with true and the picked time.
                if (args.getInt(SOURCE) != -1) listener?.onDrinkAdded(text, id, tag, coef)
                else listener?.onDrinkAddedWithDate(false, text, id, tag, 0, 0, coef)
            }
        })
        return layout
    }

    companion object {
        private const val ID = "id"
        private const val TAG = "tag"
        private const val NAME = "name"
        private const val ICON = "icon"
        private const val DEF_ML = "def_ml"
        private const val DEF_OZ = "def_oz"
        private const val COEF = "coef"
        private const val SOURCE = "source"

        /**
         * Stores every value in the arguments, which the system keeps when it recreates the
         * fragment, unlike the fields set through setters.
         */
        @JvmStatic
        fun newInstance(id: Long, tag: Int, name: String, iconName: String, defVolIndexMl: Int, defVolIndexOz: Int, coef: Float, sourceActivity: Int) =
            VolumePickerFragment().apply {
                arguments = Bundle().apply {
                    putLong(ID, id)
                    putInt(TAG, tag)
                    putString(NAME, name)
                    putString(ICON, iconName)
                    putInt(DEF_ML, defVolIndexMl)
                    putInt(DEF_OZ, defVolIndexOz)
                    putFloat(COEF, coef)
                    putInt(SOURCE, sourceActivity)
                }
            }
    }
}
