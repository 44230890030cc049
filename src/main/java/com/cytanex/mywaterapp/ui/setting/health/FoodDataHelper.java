package com.cytanex.mywaterapp.ui.setting.health;

import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.samsung.android.sdk.internal.healthdata.InsertRequestImpl;
import com.samsung.android.sdk.internal.healthdata.a;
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
        String uuid = deviceManager.b().a();
        ContextExtensionsKt.logDebug(this, "FoodDataHelper", "UUID: " + uuid);
        data.m("deviceuuid", uuid);
        data.k("amount", amount);
        // Every record carries the same unit_amount of 250, whatever amount is passed.
        data.k("unit_amount", 250f);
        data.l("start_time", startTime);
        // The offset is taken at startTime rather than now, so daylight-saving changes resolve for
        // that instant; it is in milliseconds, e.g. 10800000 for UTC+3.
        data.l("time_offset", TimeZone.getDefault().getOffset(startTime));
        data.n(uuid);

        HealthDataResolver resolver = new HealthDataResolver(store, null);

        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                .b("com.samsung.health.water_intake").a();
        ((InsertRequestImpl) request).a(data);

        HealthResultHolder<HealthResultHolder.BaseResult> holder = resolver.b(request);
        ((a) holder).h(HealthResultHolder.BaseResult::a);
    }
}
