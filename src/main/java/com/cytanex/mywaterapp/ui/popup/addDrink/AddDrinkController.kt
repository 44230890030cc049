/*
 * Drives the add-drink volume screen inside AddDrinkDialog. Views are looked up lazily from the
 * dialog. The constructor wires the buttons, the volume picker, the editor action and two tabs,
 * then selects the first tab. Callers must call setVolumeContainer before bindWater, because the
 * initial value and every picker change read the lateinit volumeContainer. bindWater must also run
 * before save is pressed, since save reads the lateinit water. Save either records a new drink and
 * remembers the picked index per drink and unit, or in edit mode hands over to the time picker.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.tabs.TabLayout
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.DefaultVolumeContainer
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.findView
import com.cytanex.mywaterapp.other.extensions.getActivityFromContext
import com.cytanex.mywaterapp.other.extensions.hideKeyboard
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setKeyboardVisibilityListener
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.view.WaterEditText
import com.cytanex.mywaterapp.view.WaterNumberPicker

class AddDrinkController constructor(internal val dialog: AddDrinkDialog) : VolumePickerFrameDelegate {
    private val tabLayoutLazy = lazyNone { dialog.findView<TabLayout>(R.id.tabLayout) }
    private val volumeEditTextLazy = lazyNone { dialog.findView<WaterEditText>(R.id.volumeEditText) }
    private val numberPickerLazy = lazyNone { dialog.findView<WaterNumberPicker>(R.id.numberPicker) }
    private val closeButtonLazy = lazyNone { dialog.findView<ImageView>(R.id.closeButton) }
    private val saveButtonLazy = lazyNone { dialog.findView<ImageView>(R.id.saveButton) }
    private val unitLabelLazy = lazyNone { dialog.findView<TextView>(R.id.unitLabel) }
    /**
     * Holds the last picked volume index per drink, keyed by the drink id plus the unit suffix
     * below.
     */
    private val preferencesLazy = lazyNone { dialog.context.getSharedPreferences("selectedDrinks", Context.MODE_PRIVATE) }
    /**
     * Unit 0 gives the suffix "_ml" and any other value gives "_oz", so water id 5 in millilitres
     * is stored under "5_ml".
     */
    private val unitPreferenceLazy = lazyNone { if (AppPreferences.getWaterPrefs().unit == 0) "_ml" else "_oz" }

    private val volumeEditText: WaterEditText by volumeEditTextLazy
    private val saveButton: ImageView by saveButtonLazy
    override val tabLayout: TabLayout by tabLayoutLazy
    /**
     * Exposes the same edit text to the VolumePickerFrameDelegate side.
     */
    override val volumeInput: WaterEditText get() = volumeEditText
    internal val numberPicker: WaterNumberPicker by numberPickerLazy

    private val clickListener = View.OnClickListener { v -> onButtonClick(v) }
    /**
     * Set by bindWater; decides whether save goes to the time picker or adds the drink directly.
     */
    private var editMode = false
    private lateinit var water: Water
    internal lateinit var volumeContainer: DefaultVolumeContainer

    /**
     * Shows the volume at the picker's new index, which relies on setVolumeContainer having
     * already run.
     */
    fun onVolumeChanged(numberPicker: WaterNumberPicker, oldVial: Int, newValue: Int) {
        showVolumeForIndex(newValue)
    }

    init {
        // The keyboard visibility listener is attached to the content view only when the dialog's
        // activity is a MainActivity; for other activities nothing is registered.
        dialog.context.getActivityFromContext()?.let {
            if (it !is MainActivity) {
                return@let
            }
            val alertRootView = it.findViewById<View>(android.R.id.content)
            alertRootView.setKeyboardVisibilityListener(false, BottomPaddingUpdater(this))
        }

        (dialog.context.getActivityFromContext() as? LifecycleOwner)?.lifecycle?.let { lifecycle ->
            lifecycle.addObserver(VolumePickerFrameDelegateObserver(this, lifecycle))
        }

        // set listeners
        saveButton.setOnClickListener(clickListener)
        closeButtonLazy.value.setOnClickListener(clickListener)
        // Focus goes to the edit text while its cursor stays hidden.
        volumeEditText.requestFocus()
        volumeEditText.setOnClickListener(clickListener)

        volumeEditText.isCursorVisible = false
        volumeEditText.setOnEditorActionListener(AddDrinkEditorListener(this))
        numberPicker.setItemCount(5)
        // Blocking descendant focus keeps the picker's inner views from taking focus away from the
        // edit text.
        numberPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        numberPicker.setOnValueChangedListener(AddDrinkPickerListener(this))

        val tabNo1 = tabLayout.newTab().apply { text = dialog.context.getString(R.string.select) }
        val tabNo2 = tabLayout.newTab().apply { text = dialog.context.getString(R.string.custom) }

        tabLayout.addTab(tabNo1)
        tabLayout.addTab(tabNo2)
        tabLayout.addOnTabSelectedListener(VolumeTabListener(this))
        // The tab listener is registered before this select, so it can react to the initial
        // selection.
        tabNo1.select()
    }

    fun onButtonClick(v: View) {
        when (v.id) {
            R.id.closeButton -> {
                dialog.context.getActivityFromContext()?.hideKeyboard(true)
                dialog.goBack()
                // After going back, the tab layout is left on the first tab.
                tabLayout.getTabAt(0)?.select()
            }
            R.id.saveButton -> {
                if (editMode) {
                    dialog.context.getActivityFromContext()?.hideKeyboard(true)
                    // In edit mode no drink is added here; the typed volume and the drink data go
                    // to the time picker, which finishes the entry.
                    dialog.showTimePicker(
                        AddDrinkDialog.TimeSelection(
                            volumeEditText.text.toString(),
                            water.id,
                            water.drink_tag,
                            water.coef
                        )
                    )
                } else {
                    // Remember the chosen volume index per drink and unit
                    preferencesLazy.value.edit()
                        .putInt(water.id.toString() + unitPreferenceLazy.value, numberPicker.value)
                        .apply()
                    // New entries carry false and a zero hour and minute, unlike those built by
                    // DrinkTimeController, which pass true and the picked time.
                    dialog.addDrink(
                        AddDrinkDialog.DrinkEntry(
                            false,
                            volumeEditText.text.toString(),
                            water.id,
                            water.drink_tag,
                            0,
                            0,
                            water.coef
                        )
                    )
                }
            }
            // Tapping the volume field switches to the second, custom tab.
            R.id.volumeEditText -> {
                tabLayout.getTabAt(1)?.select()
            }
        }
    }

    fun postVolumeText(text: String) {
        volumeEditText.setText(text)
    }

    /**
     * Same effect as postVolumeText, reached through the lazy holder; showVolumeForIndex uses this
     * one.
     */
    fun postVolumeTextAsync(text: String) {
        volumeEditTextLazy.value.setText(text)
    }

    fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        saveButtonLazy.value.callOnClick()
        // Returning false leaves the action unconsumed, so the edit text's default handling still
        // runs after save is triggered.
        return false
    }

    fun setVolumeContainer(volumeContainer: DefaultVolumeContainer) {
        this.volumeContainer = volumeContainer
        // An empty container leaves the picker range, labels and unit text untouched.
        if (volumeContainer.count > 0) {
            showVolumeForIndex(0)
            try {
                numberPicker.minValue = 0
                // A container of three volumes gives the range 0..2; any exception thrown while
                // setting the range is swallowed.
                numberPicker.maxValue = if (volumeContainer.count - 1 < 0) 0 else volumeContainer.count - 1
            } catch (e: Throwable) {
            }
            numberPicker.wrapSelectorWheel = false

            // Unit 1 shows the oz label and any other unit the ml label; the same string is passed
            // to getVolumes to build the picker labels.
            var preference = dialog.context.getString(R.string.ml)
            if (AppPreferences.getWaterPrefs().unit == 1) {
                preference = dialog.context.getString(R.string.oz)
            }
            unitLabelLazy.value.text = preference
            val array = volumeContainer.getVolumes(preference, dialog.context)
            // With an empty label array, the picker keeps its plain numeric labels.
            if (array.isNotEmpty()) {
                numberPicker.displayedValues = array
            }
        }
    }

    fun bindWater(water: Water, editMode: Boolean) {
        this.editMode = editMode
        this.water = water
        if (editMode) {
            saveButton.setImageRes(R.drawable.baseline_check_32)
        }

        dialog.findView<TextView>(R.id.title).setTextByName(water.name)
        dialog.findView<ImageView>(R.id.icon).setDrawableByName(water.iconName)

        var volumeValue: Float
        // -1 means no index was remembered for this drink and unit.
        val index = preferencesLazy.value.getInt(water.id.toString() + unitPreferenceLazy.value, -1)
        if (index != -1) {
            // If setting or looking up the stored index throws, index 0 is used instead.
            try {
                numberPicker.value = index
                volumeValue = volumeContainer.getDefaultVolume(index).volume
            } catch (e: Exception) {
                numberPicker.value = 0
                volumeValue = volumeContainer.getDefaultVolume(0).volume
            }
        } else {
            // Without a remembered index, the drink's own default index for the current unit is
            // used; if that throws, the volume stays 0.
            volumeValue = 0f
            try {
                if (AppPreferences.getWaterPrefs().unit == 0) {
                    numberPicker.value = water.default_volume_index_ml
                    volumeValue = volumeContainer.getDefaultVolume(water.default_volume_index_ml).volume
                } else {
                    numberPicker.value = water.default_volume_index_oz
                    volumeValue = volumeContainer.getDefaultVolume(water.default_volume_index_oz).volume
                }
            } catch (e: Exception) {
            }
        }
        // Always show a dot as the decimal separator
        var str = NumberFormats.fourDecimalFormat.format(volumeValue)
        // Any comma in the formatted text becomes a dot, so "0,25" turns into "0.25".
        if (str.contains(",")) {
            str = str.replace(",", ".")
        }
        // Posting queues the text update on the edit text's message queue instead of setting it
        // immediately.
        volumeEditText.post { postVolumeText(str) }
    }

    private fun showVolumeForIndex(index: Int) {
        // Applies the same dot formatting as bindWater to the volume at the given picker index.
        var str = NumberFormats.fourDecimalFormat.format(volumeContainer.getDefaultVolume(index).volume)
        if (str.contains(",")) {
            str = str.replace(",", ".")
        }
        volumeEditText.post { postVolumeTextAsync(str) }
    }

    fun selectFirstTab() {
        tabLayout.getTabAt(0)?.select()
    }
}
