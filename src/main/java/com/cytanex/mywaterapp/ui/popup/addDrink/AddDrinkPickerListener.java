/*
 * Adapter from WaterNumberPicker value changes to the controller: each change hands the picker and
 * its old and new values straight to AddDrinkController.onVolumeChanged.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink;

import com.cytanex.mywaterapp.view.WaterNumberPicker;

public final class AddDrinkPickerListener implements WaterNumberPicker.NumberPickerListener {


    public final AddDrinkController popup;

    public AddDrinkPickerListener(AddDrinkController popup) {
        super();
        this.popup = popup;
    }

    @Override
    public void onValueChange(WaterNumberPicker picker, int oldValue, int newValue) {
        popup.onVolumeChanged(picker, oldValue, newValue);
    }
}
