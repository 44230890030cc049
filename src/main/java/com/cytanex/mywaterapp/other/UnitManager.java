/*
 * Switches the stored water unit, converts the stored daily need to match it and announces the new
 * unit to observers through a shared flow.
 */
package com.cytanex.mywaterapp.other;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.jetbrains.annotations.NotNull;

public final class UnitManager {

    public static final UnitManager INSTANCE = null;
    @NotNull
    private static final MutableSharedFlow<Integer> unitEvents;
    @NotNull
    private static final SharedFlow<Integer> unitFlow;

    public static final void setUnit(int type) {
        // Selecting the unit already stored returns at once, so the need is not converted twice
        // and no event is sent.
        if (AppPreferences.getWaterPrefs().getUnit() != type) {
            float waterNeed;
            AppPreferences preferences;
            // 29.57353 ml per US fluid ounce
            if (type != 0) {
                // Any type other than 0 or 1 changes no stored value but still reaches
                // unitEvents.tryEmit.
                if (type == 1) {
                    AppPreferences.getWaterPrefs().setUnit(1);
                    preferences = AppPreferences.getWaterPrefs();
                    // Switching to 1 divides by the factor; a need of 2000 becomes about 67.63.
                    waterNeed = AppPreferences.getWaterPrefs().getWaterNeed() / 29.57353F;
                    preferences.setWaterNeed(waterNeed);
                }
            } else {
                AppPreferences.getWaterPrefs().setUnit(0);
                preferences = AppPreferences.getWaterPrefs();
                // Switching to 0 multiplies by the factor, converting the stored need back.
                waterNeed = AppPreferences.getWaterPrefs().getWaterNeed() * 29.57353F;
                preferences.setWaterNeed(waterNeed);
            }

            unitEvents.tryEmit(type);
        }

    }

    @NotNull
    public static final SharedFlow<Integer> getUnitFlow() {
        return unitFlow;
    }

    static {
        // With a replay of 1 and DROP_OLDEST, tryEmit never fails, and each new collector first
        // receives the latest unit.
        unitEvents = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);
        unitFlow = FlowKt.asSharedFlow(unitEvents);
    }
}
