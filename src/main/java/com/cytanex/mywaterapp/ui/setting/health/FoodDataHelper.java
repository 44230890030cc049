/*
 * Builds a single water-intake record and submits it to the Samsung Health data store given at
 * construction. The record carries the local device's UUID, the given amount, a fixed unit amount
 * of 250, the start time and the default time zone's offset at that instant. The insert is handed
 * to the resolver, and its outcome reaches a listener that only reads the status.
 */
package com.cytanex.mywaterapp.ui.setting.health;

import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.cytanex.mywaterapp.other.extensions.ContextExtensionsKt;

import java.util.TimeZone;

/**
 * Helping class to insert data using Data API.
 */
class FoodDataHelper {

    private final HealthDataStore store;

    FoodDataHelper(@NonNull HealthDataStore store) {
        this.store = store;
    }

    /**
     * Inserts a water intake record into Samsung Health.
     */
    void insertWaterIntake(float amount, long startTime) {
        Log.i("FoodDataHelper", "insertFoodIntake, name : Water");

        HealthData data = new HealthData();
        HealthDeviceManager deviceManager = new HealthDeviceManager(store);
        // The same UUID is used as the record's device field and as its source device, so both
        // always name the local device.
        String uuid = deviceManager.getLocalDevice().getUuid();
        ContextExtensionsKt.logDebug(this, "FoodDataHelper", "UUID: " + uuid);
        data.putString("deviceuuid", uuid);
        data.putFloat("amount", amount);
        data.putFloat("unit_amount", 250f);
        data.putLong("start_time", startTime);
        // getOffset returns milliseconds, including daylight saving at startTime; for example, a
        // zone at UTC+2 gives 7200000.
        data.putLong("time_offset", TimeZone.getDefault().getOffset(startTime));
        data.setSourceDevice(uuid);

        HealthDataResolver resolver = new HealthDataResolver(store, null);

        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                .setDataType("com.samsung.health.water_intake").build();
        request.addHealthData(data);

        // The insert does not return its result here; it arrives later through the holder's
        // listener, which calls getStatus and does nothing with the value.
        HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.insert(request);
        holder.setResultListener(HealthResultHolder.BaseResult::getStatus);
    }
}
