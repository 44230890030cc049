/*
 * Pushes locally stored user data to the app's backend from an IntentService: added and deleted
 * drinks, drink order, default volumes, daily-norm inputs, award counts, unlocked and viewed tips
 * and a share count. onHandleIntent reads the login flag, the user profile and a database helper
 * into fields, then hands each sync job to its own thread in a fixed pool, so the jobs run in
 * parallel and share those fields. Every job posts a form carrying the profile token, user id and
 * device id, and on a JSON status of "ok" most jobs clear the pending preference that triggered
 * them. Drink sync is a chain: added drinks are uploaded in chunks, then deleted drinks, and only
 * then are both queues cleared. After a login-triggered run, success continues with UpdateService
 * and any failure is broadcast to the caller.
 */
package com.cytanex.mywaterapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.data.DatabaseHelper;
import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.container.DrinkListContainer;
import com.cytanex.mywaterapp.data.container.WaterContainer;
import com.cytanex.mywaterapp.data.entity.Achievement;
import com.cytanex.mywaterapp.data.entity.UserProfile;
import com.cytanex.mywaterapp.openudid.DeviceIdProvider;
import com.cytanex.mywaterapp.config.ApiConfig;
import com.cytanex.mywaterapp.other.ApiClient;
import com.cytanex.mywaterapp.other.AppPrefs;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.ui.other.DialogActivity;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sync service for sync added and deleted drinks, current drink defaults, daily norm, awards.
 */
public class SyncDrinksService extends IntentService {
    /**
     * Read from the "fromLogin" extra of each intent. When true, failures are broadcast through
     * statusIntent and a completed drink sync starts UpdateService, passing the flag along.
     */
    private boolean isFromLogin = false;
    /**
     * Loaded once per intent from AppPrefs. Its token and id are added to every request, so it
     * must be set before any task is submitted.
     */
    private UserProfile userProfile;
    /**
     * Created per intent and shared by all pool threads that build containers from the database.
     */
    private DatabaseHelper dbHelper;
    /**
     * Reassigned by each volume-list builder. It holds the most recently built list, which is only
     * used inside the builder that created it.
     */
    private DrinkListContainer drinkContainer;

    /**
     * Built once per intent and reused for every error broadcast, so the same Intent object
     * receives the EXTRA_ERROR extra each time.
     */
    Intent statusIntent;

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public SyncDrinksService() {
        super("SyncDrinksService");
    }

    /**
     * Runs on the IntentService worker thread. It only sets up shared state and submits jobs, and
     * does not wait for the jobs to finish.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getName(), "Start sync drinks...");

        // A missing extra counts as not from login, which disables error broadcasts and the
        // UpdateService hand-off.
        isFromLogin = intent.getBooleanExtra("fromLogin", false);

        dbHelper = new DatabaseHelper(this);
        // Every request reads userProfile.token and userProfile.id, so the profile must exist by
        // the time the jobs run.
        userProfile = AppPrefs.getInstance().getUserProfile();

        // The action and category set here decide which receivers get the error broadcast sent by
        // broadcastStatus.
        statusIntent = new Intent();
        statusIntent.setAction("com.example.mywaterapp.updateservice.OPEN_PROFILE");
        statusIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // one thread per sync task that will be submitted
        int count = 3;
        // Each optional job that will be submitted gets one extra thread, so no job waits for
        // another. For example, a pending daily norm plus a share count of 2 gives 3 + 1 + 1 = 5
        // threads.
        if (AppPrefs.getInstance().isDailyNormPending()) count++;
        if (AppPrefs.getInstance().isUnlockedTipsPending()) count++;
        if (AppPrefs.getInstance().isDrinkOrderPending()) count++;
        if (AppPrefs.getInstance().getViewedTips() != null) count++;
        if (AppPrefs.getInstance().getShareCount() > 0) count++;

        // The pool size was computed from the same five conditions that guard the optional
        // submissions below.
        ExecutorService executor = Executors.newFixedThreadPool(count);

        // These three jobs are always submitted. Drink sync decides for itself whether there is
        // anything to send, and the defaults and awards jobs send the current database state on
        // every run.
        executor.submit(this::syncDrinks);
        executor.submit(this::sendAwards);
        executor.submit(this::syncDefaultsSafely);

        // The optional jobs are submitted only when their preference shows pending work. Each
        // successful job that resets its preference keeps the next run from resubmitting it.
        if (AppPrefs.getInstance().isDailyNormPending()) {
            executor.submit(this::sendDailyNorm);
        }

        if (AppPrefs.getInstance().isUnlockedTipsPending()) {
            executor.submit(this::sendUnlockedTips);
        }

        if (AppPrefs.getInstance().isDrinkOrderPending()) {
            executor.submit(this::syncDrinkOrder);
        }

        // Viewed tips are pending whenever the stored string is non-null. sendViewedTips sets it
        // back to null after an "ok" reply.
        if (AppPrefs.getInstance().getViewedTips() != null) {
            executor.submit(this::sendViewedTips);
        }

        if (AppPrefs.getInstance().getShareCount() > 0) {
            executor.submit(this::sendShareCount);
        }

        // shutdown stops the pool from accepting new work but lets the submitted jobs run on. It
        // does not block, so this method returns while uploads may still be in progress.
        executor.shutdown();
    }

    /**
     * Executor Runnables cannot throw checked exceptions, so this wrapper catches the
     * JSONException that syncDefaults may throw while building its arrays and only logs it.
     */
    void syncDefaultsSafely() {
        try {
            syncDefaults();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored share count. Nothing is sent if the device id provider is not initialized.
     * The count is never reset here, so the same value is sent again on each run while it stays
     * above zero.
     */
    final void sendShareCount() {
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();
            int shareCount = AppPrefs.getInstance().getShareCount();

            Log.d(getClass().getSimpleName(), "user share count: " + String.valueOf(shareCount));

            // The preference is read again on this thread, and the request goes out for any value
            // of zero or more.
            if (shareCount >= 0) {
                try {
                    // Each call builds its own OkHttpClient with 10-second connect, read and write
                    // timeouts. A timeout surfaces as an IOException in the outer catch.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS).build();

                    // These form fields follow the same updateUser pattern as the other jobs: a
                    // "type" selects the operation, plus a timestamp, the token, the user id and
                    // the device id.
                    FormBody requestBody = new FormBody.Builder()
                            .add("type", "setShareCount")
                            .add("shareCount", String.valueOf(shareCount))
                            .add("timestamp", String.valueOf(NetworkUtils.getTimestamp()))
                            .add("token", userProfile.token)
                            .add("userId", String.valueOf(userProfile.id))
                            .add("deviceId", deviceId)
                            .build();

                    Request request = new Request.Builder()
                            .url(ApiConfig.baseUrl + "/updateUser.php")
                            .post(requestBody)
                            .build();

                    // execute is a blocking call. That is acceptable here because it runs on a
                    // pool thread.
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        Log.d(getClass().getSimpleName(), "request user share is failed");
                        // Only a non-2xx response is closed explicitly. On the success path,
                        // string() reads the whole body and releases it.
                        response.close();
                    } else {
                        String resp = response.body().string();
                        Log.d(getClass().getSimpleName(), "response = " + resp);

                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            // getString throws a JSONException if "status" is missing. That is
                            // caught below and treated like a failed parse, with only a stack
                            // trace.
                            if (jsonObject.getString("status").equals("ok")) {
                                Log.d(getClass().getSimpleName(), "user share complete - status ok");
                            } else {
                                Log.d(getClass().getSimpleName(), "user share complete - status not ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    // Network failures and timeouts end the job with a log entry. Nothing is
                    // retried within this run.
                    e.printStackTrace();
                    Log.d(getClass().getSimpleName(), "user share not complete - network problems");
                }
            }
        }
    }

    /**
     * Uploads the stored viewed-tips string and clears it on success, so a later run submits this
     * job only when new tips have been recorded.
     */
    final void sendViewedTips() {
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();
            String tips = AppPrefs.getInstance().getViewedTips();

            // The preference is re-read on this thread, so this guard also covers the value being
            // cleared between the check in onHandleIntent and this point.
            if (tips != null) {
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS).build();

                    FormBody requestBody = new FormBody.Builder()
                            .add("type", "setViewedTips")
                            .add("tips", tips)
                            .add("timestamp", String.valueOf(NetworkUtils.getTimestamp()))
                            .add("token", userProfile.token)
                            .add("userId", String.valueOf(userProfile.id))
                            .add("deviceId", deviceId)
                            .build();

                    Request request = new Request.Builder()
                            .url(ApiConfig.baseUrl + "/updateUser.php")
                            .post(requestBody)
                            .build();

                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        Log.d(getClass().getSimpleName(), "request viewed tips is failed");
                        response.close();
                    } else {
                        String resp = response.body().string();
                        Log.d(getClass().getSimpleName(), "response = " + resp);

                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            if (jsonObject.getString("status").equals("ok")) {
                                Log.d(getClass().getSimpleName(), "viewed tips complete - status ok");
                                // Setting the preference to null is what makes onHandleIntent skip
                                // this job next time. On any failure the string is kept and sent
                                // again.
                                AppPrefs.getInstance().setViewedTips(null);
                            } else {
                                Log.d(getClass().getSimpleName(), "viewed tips complete - status not ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(getClass().getSimpleName(), "viewed tips not complete - network problems");
                }
            }
        }
    }

    /**
     * Reports only that tips were unlocked. The form carries no payload beyond the type, the
     * timestamp and the identity fields.
     */
    final void sendUnlockedTips() {
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();

            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS).build();

                FormBody requestBody = new FormBody.Builder()
                        .add("type", "setUnlockedTips")
                        .add("timestamp", String.valueOf(NetworkUtils.getTimestamp()))
                        .add("token", userProfile.token)
                        .add("userId", String.valueOf(userProfile.id))
                        .add("deviceId", deviceId)
                        .build();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + "/updateUser.php")
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    Log.d(getClass().getSimpleName(), "request unlock tips is failed");
                    response.close();
                } else {
                    String resp = response.body().string();
                    Log.d(getClass().getSimpleName(), "response = " + resp);

                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getString("status").equals("ok")) {
                            Log.d(getClass().getSimpleName(), "unlock tips complete - status ok");
                            // The pending flag is cleared only on an "ok" status. A network error,
                            // an HTTP error or any other status leaves it set, so the next run
                            // retries.
                            AppPrefs.getInstance().setUnlockedTipsPending(false);
                        } else {
                            Log.d(getClass().getSimpleName(), "unlock tips complete - status not ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(getClass().getSimpleName(), "unlock tips not complete - network problems");
            }
        }
    }

    /**
     * Sends the current order of drinks as stored in the database and clears the pending flag once
     * the server replies "ok".
     */
    final void syncDrinkOrder() {
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();
            // The order string is built from the database before any network work, so it reflects
            // the order at the moment this job starts.
            String drinks = buildDrinkOrderString();
            Log.d(getClass().getSimpleName(), "Reorder drinks string: " + drinks);
            // The timestamp is captured once, before the client is built, and the same value goes
            // into the form.
            long timestamp = NetworkUtils.getTimestamp();

            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS).build();

                FormBody requestBody = new FormBody.Builder()
                        .add("type", "orderOfDrinks")
                        .add("drinks", drinks)
                        .add("timestamp", String.valueOf(timestamp))
                        .add("token", userProfile.token)
                        .add("userId", String.valueOf(userProfile.id))
                        .add("deviceId", deviceId)
                        .build();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + "/updateUser.php")
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    Log.d(getClass().getSimpleName(), "request sync reorder is failed");
                    response.close();
                } else {
                    String resp = response.body().string();
                    Log.d(getClass().getSimpleName(), "response = " + resp);

                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getString("status").equals("ok")) {
                            Log.d(getClass().getSimpleName(), "sync reorder complete - status ok");
                            // Only this "ok" branch clears the flag. The other outcomes keep it
                            // set for the next run.
                            AppPrefs.getInstance().setDrinkOrderPending(false);
                        } else {
                            Log.d(getClass().getSimpleName(), "sync reorder complete - status not ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(getClass().getSimpleName(), "sync reorder not complete - network problems");
            }
        }
    }

    /**
     * Joins the drink tag of each WaterContainer entry, in container order, with the separator
     * "!!;;, ". For example, tags tea and coffee give "tea!!;;, coffee", one tag gives just that
     * tag, and an empty container gives "".
     */
    private String buildDrinkOrderString() {
        WaterContainer container = new WaterContainer(dbHelper);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < container.getCount(); i++) {
            sb.append(container.get(i).getDrinkTag());

            // The separator goes only between items, never after the last one.
            if (i + 1 != container.getCount()) {
                sb.append("!!;;, ");
            }
        }

        return sb.toString();
    }

    /**
     * Uploads both default-volume lists as JSON arrays. It runs on every sync, and an "ok" reply
     * clears the defaults-pending flag.
     */
    private void syncDefaults() throws JSONException {
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();
            // The list builders declare JSONException and are called outside the try block, so a
            // JSON error escapes to syncDefaultsSafely before any request is made.
            JSONArray volumesMl = buildVolumesMlJson();
            Log.d(getClass().getSimpleName(), volumesMl.toString());
            JSONArray volumesOz = buildVolumesOzJson();
            long timestamp = NetworkUtils.getTimestamp();

            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS).build();

                FormBody requestBody = new FormBody.Builder()
                        .add("type", "defaultVolumes")
                        .add("volumesMl", volumesMl.toString())
                        .add("volumesOz", volumesOz.toString())
                        .add("timestamp", String.valueOf(timestamp))
                        .add("token", userProfile.token)
                        .add("userId", String.valueOf(userProfile.id))
                        .add("deviceId", deviceId)
                        .build();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + "/updateUser.php")
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    Log.d(getClass().getSimpleName(), "request sync defaults is failed");
                    response.close();
                } else {
                    String resp = response.body().string();
                    Log.d(getClass().getSimpleName(), "response = " + resp);

                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getString("status").equals("ok")) {
                            Log.d(getClass().getSimpleName(), "sync defaults complete - status ok");
                            // This is the only place in the service that clears the
                            // defaults-pending flag. A failure leaves it unchanged.
                            AppPrefs.getInstance().setDefaultsPending(false);
                        } else {
                            Log.d(getClass().getSimpleName(), "sync defaults complete - status not ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(getClass().getSimpleName(), "sync defaults not complete - network problems");
            }
        }
    }

    /**
     * Builds a JSON array with one object per entry of drink list 0, each holding "count" (the
     * amount) and "note". When the stored note is empty, the note is looked up as a string
     * resource by the entry's resource name.
     */
    private JSONArray buildVolumesMlJson() throws JSONException {
        drinkContainer = null;
        JSONArray container = new JSONArray();
        // The second constructor argument selects the list. This builder uses 0, while
        // buildVolumesOzJson uses 1 and is otherwise identical.
        drinkContainer = new DrinkListContainer(dbHelper, 0);
        for (int i = 0; i < drinkContainer.getCount(); i++) {
            JSONObject object = new JSONObject();
            object.put("count", drinkContainer.get(i).getAmount());
            String string = drinkContainer.get(i).getNote();
            // A non-empty stored note is sent as it is. Only an empty one triggers the resource
            // lookup.
            if (!string.equals("")) {
                object.put("note", string);
            } else {
                // getIdentifier returns 0 when no string resource has that name, and getString
                // then throws. The catch sends an empty note instead of failing the whole array.
                try {
                    object.put("note", getString(getResources()
                            .getIdentifier(drinkContainer.get(i).getNoteResourceName(),
                                    "string", getPackageName())));
                } catch (Exception e) {
                    object.put("note", "");
                }
            }
            container.put(object);
        }
        return container;
    }

    /**
     * Same construction as buildVolumesMlJson, but reads drink list 1. The result goes into the
     * "volumesOz" field.
     */
    private JSONArray buildVolumesOzJson() throws JSONException {
        drinkContainer = null;
        JSONArray container = new JSONArray();

        drinkContainer = new DrinkListContainer(dbHelper, 1);
        for (int i = 0; i < drinkContainer.getCount(); i++) {
            JSONObject object = new JSONObject();
            object.put("count", drinkContainer.get(i).getAmount());
            String string = drinkContainer.get(i).getNote();
            if (!string.equals("")) {
                object.put("note", string);
            } else {
                try {
                    object.put("note", getString(getResources()
                            .getIdentifier(drinkContainer.get(i).getNoteResourceName(),
                                    "string", getPackageName())));
                } catch (Exception e) {
                    object.put("note", "");
                }
            }
            container.put(object);
        }
        return container;
    }

    /**
     * Sends the inputs behind the daily norm: unit, gender, weight, a training flag and the goal.
     * The pending flag is not cleared here, so this job is submitted on every run while the flag
     * stays set.
     */
    final void sendDailyNorm() {
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();
            String unitsOfMeasure = "l";
            int unitsOfMeasureInt = AppPrefs.getInstance().getUnitsOfMeasure();
            // A units preference of 1 selects "oz". Any other value is sent as "l".
            if (unitsOfMeasureInt == 1) {
                unitsOfMeasure = "oz";
            }

            String gender = "female";
            // The stored gender is compared with the localized "Male" string resource. Any other
            // value, including a different language's label, is sent as "female".
            if (AppPrefs.getInstance().getGender().equals(getString(R.string.Male))) {
                gender = "male";
            }

            float weight = AppPrefs.getInstance().getWeight();
            String training = "0";

            if (AppPrefs.getInstance().isTraining()) {
                training = "1";
            }

            float goal = AppPrefs.getInstance().getGoal();
            if (unitsOfMeasureInt == 1) {
                // When ounces are selected, the goal is passed through NetworkUtils.convertUnits
                // before sending. The same unit check as above is used.
                goal = NetworkUtils.convertUnits(goal);
            }

            // Unlike the other jobs, this timestamp is computed from the device clock in whole
            // seconds.
            long timeStamp = System.currentTimeMillis() / 1000;

            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS).build();

                FormBody requestBody = new FormBody.Builder()
                        .add("type", "dailyNorm")
                        .add("unitsOfMeasure", unitsOfMeasure)
                        .add("gender", gender)
                        .add("weight", String.valueOf(weight))
                        .add("training", training)
                        .add("goal", String.valueOf(goal))
                        .add("timestamp", String.valueOf(timeStamp))
                        .add("token", userProfile.token)
                        .add("userId", String.valueOf(userProfile.id))
                        .add("deviceId", deviceId)
                        .build();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + "/updateUser.php")
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    Log.d(getClass().getSimpleName(), "request update is failed");
                    response.close();
                } else {
                    String resp = response.body().string();
                    Log.d(getClass().getSimpleName(), "response = " + resp);

                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getString("status").equals("ok")) {
                            Log.d(getClass().getSimpleName(), "update complete - status ok");
                        } else {
                            Log.d(getClass().getSimpleName(), "update complete - status not ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(getClass().getSimpleName(), "update not complete - network problems");
            }
        }
    }

    /**
     * Sends every achievement's id and current count as one string, using the shared ApiClient
     * instead of a per-call client.
     */
    final void sendAwards() {
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();
            AchievementContainer container = new AchievementContainer(dbHelper);

            StringBuilder awardsBuilder = new StringBuilder();

            // Each entry is written as id-count and entries are joined with "!, ". For example,
            // achievements 3 with count 5 and 7 with count 1 give "3-5!, 7-1". An empty container
            // sends an empty string.
            for (int i = 0; i < container.getCount(); i++) {
                Achievement achievement = container.get(i);
                awardsBuilder.append(achievement.getId()).append("-").append(achievement.getCurrCount());

                if (i + 1 != container.getCount()) {
                    awardsBuilder.append("!, ");
                }
            }

            String awards = awardsBuilder.toString();

            try {
                FormBody formBody = new FormBody.Builder()
                        .add("type", "setAwards")
                        .add("awards", awards)
                        .add("timestamp", String.valueOf(NetworkUtils.getTimestamp()))
                        .add("token", userProfile.token)
                        .add("userId", String.valueOf(userProfile.id))
                        .add("deviceId", deviceId)
                        .build();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + "/updateUser.php")
                        .post(formBody)
                        .build();

                // ApiClient.getClient supplies the client here, so the timeouts are whatever that
                // shared client is configured with.
                Response response = ApiClient.getClient().newCall(request).execute();
                if (!response.isSuccessful()) {
                    Log.d(getClass().getSimpleName(), "request send awards is failed");
                    response.close();
                } else {
                    String resp = response.body().string();
                    Log.d(getClass().getSimpleName(), "response = " + resp);

                    try {
                        JSONObject jsonObject = new JSONObject(resp);
                        if (jsonObject.getString("status").equals("ok")) {
                            Log.d(getClass().getSimpleName(), "user send awards - status ok");
                        } else {
                            Log.d(getClass().getSimpleName(), "user send awards - status not ok");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(getClass().getSimpleName(), "user send awards not complete - network problems");
            }
        }
    }

    /**
     * Entry point of the drink chain. Added drinks are uploaded first, then deleted drinks through
     * syncDeletedDrinks. Each upload step that fails stops the chain, and the error is broadcast
     * when the run came from login.
     */
    final void syncDrinks() {
        try {
            String jsonStr = AppPrefs.getInstance().getDrinksToSync();
            // With no added drinks pending, the deleted queue is checked directly. With neither
            // pending, a login run goes straight on to UpdateService.
            if (jsonStr == null) {
                String jsonStrDel = AppPrefs.getInstance().getDeletedDrinksToSync();
                if (jsonStrDel == null) {
                    Log.d(getClass().getName(), "no items :( -> not sync");

                    // Even an empty sync must hand off to UpdateService after login, or the login
                    // flow would not continue.
                    if (isFromLogin) {
                        Intent updateServiceIntent = new Intent(this, UpdateService.class);
                        updateServiceIntent.putExtra("fromLogin", isFromLogin);
                        startService(updateServiceIntent);
                    }
                } else {
                    syncDeletedDrinks();
                }
            } else {
                // The preference holds a JSON array string. A malformed value throws a
                // JSONException, which is caught below and reported as an error.
                JSONArray drinks = new JSONArray(jsonStr);
                // Lists of more than 250 entries are split. For example, 600 drinks upload as 250
                // after index 249, 250 after index 499 and the last 100 at index 599. Exactly 250
                // drinks take the single-upload branch.
                if (drinks.length() > 250) {
                    // upload in chunks of 250 drinks
                    JSONArray _subDrinks = new JSONArray();
                    for (int i = 0; i < drinks.length(); i++) {
                        _subDrinks.put(drinks.get(i));
                        // A chunk is sent at every 250th item, except when that item is also the
                        // last. In that case the else branch sends it, so 500 drinks give two
                        // chunks and never an empty third one.
                        if ((i + 1) % 250 == 0 && (i + 1) != drinks.length()) {
                            if (uploadDrinks(_subDrinks)) {
                                _subDrinks = new JSONArray();
                            } else {
                                // A failed middle chunk ends the run. The added-drinks preference
                                // is left as it is, so the next run sends the whole list again
                                // from the start.
                                broadcastStatus(statusIntent, true);
                                stopSelf();
                                return;
                            }
                        } else if ((i + 1) == drinks.length()) {
                            // The final, possibly partial chunk. Only its success moves the chain
                            // on to deleted drinks.
                            if (uploadDrinks(_subDrinks)) {
                                syncDeletedDrinks();
                            } else {
                                broadcastStatus(statusIntent, true);
                            }
                        }
                    }
                } else {
                    // 250 or fewer drinks go up in a single request.
                    if (uploadDrinks(drinks)) {
                        syncDeletedDrinks();
                    } else {
                        broadcastStatus(statusIntent, true);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors and network failures are handled alike: the stack trace is printed and
            // the error is broadcast, while both queues stay pending.
            e.printStackTrace();
            broadcastStatus(statusIntent, true);
        } catch (IOException e) {
            e.printStackTrace();
            broadcastStatus(statusIntent, true);
        }
    }

    /**
     * On full success the added drinks and the to-sync and sent deleted-drink prefs are cleared,
     * and a login sync continues with UpdateService. Chunking follows the same 250-item rule as syncDrinks.
     */
    private void syncDeletedDrinks() {
        try {
            String jsonStr = AppPrefs.getInstance().getDeletedDrinksToSync();
            // With no deleted drinks pending, the added drinks have already been uploaded by
            // syncDrinks, so only that queue is cleared before the login hand-off.
            if (jsonStr == null) {
                AppPrefs.getInstance().setDrinksToSync(null);
                Log.d(getClass().getName(), "no deleted items :( -> not deleted sync");

                if (isFromLogin) {
                    Intent updateServiceIntent = new Intent(this, UpdateService.class);
                    updateServiceIntent.putExtra("fromLogin", isFromLogin);
                    startService(updateServiceIntent);
                }
            } else {
                JSONArray drinks = new JSONArray(jsonStr);
                // Uses the same 250-item chunking as syncDrinks. For example, 300 deleted drinks
                // upload as 250 and then 50.
                if (drinks.length() > 250) {
                    // upload in chunks of 250 drinks
                    JSONArray _subDrinks = new JSONArray();
                    for (int i = 0; i < drinks.length(); i++) {
                        _subDrinks.put(drinks.get(i));
                        if ((i + 1) % 250 == 0 && (i + 1) != drinks.length()) {
                            if (uploadDeletedDrinks(_subDrinks)) {
                                _subDrinks = new JSONArray();
                            } else {
                                // A failed middle chunk stops the service and leaves all three
                                // drink preferences unchanged.
                                broadcastStatus(statusIntent, true);
                                stopSelf();
                                return;
                            }
                        } else if ((i + 1) == drinks.length()) {
                            if (uploadDeletedDrinks(_subDrinks)) {
                                // The added, deleted and sent-deleted preferences are cleared
                                // together only after the last deleted chunk succeeds, so a
                                // partial failure never drops queued items.
                                AppPrefs.getInstance().setDrinksToSync(null);
                                AppPrefs.getInstance().setDeletedDrinksToSync(null);
                                AppPrefs.getInstance().setDeletedDrinksSent(null);

                                if (isFromLogin) {
                                    Intent updateServiceIntent = new Intent(this, UpdateService.class);
                                    updateServiceIntent.putExtra("fromLogin", isFromLogin);
                                    startService(updateServiceIntent);
                                }
                            } else {
                                broadcastStatus(statusIntent, true);
                            }
                        }
                    }
                } else {
                    // Single-request path for 250 or fewer deleted drinks. Its success clears the
                    // same three preferences as the chunked path.
                    if (uploadDeletedDrinks(drinks)) {
                        AppPrefs.getInstance().setDrinksToSync(null);
                        AppPrefs.getInstance().setDeletedDrinksToSync(null);
                        AppPrefs.getInstance().setDeletedDrinksSent(null);

                        if (isFromLogin) {
                            Intent updateServiceIntent = new Intent(this, UpdateService.class);
                            updateServiceIntent.putExtra("fromLogin", isFromLogin);
                            startService(updateServiceIntent);
                        }
                    } else {
                        broadcastStatus(statusIntent, true);
                    }
                }
            }
        } catch (JSONException e) {
            // As in syncDrinks, errors are only broadcast, and every preference stays set for a
            // later attempt.
            e.printStackTrace();
            broadcastStatus(statusIntent, true);
        } catch (IOException e) {
            e.printStackTrace();
            broadcastStatus(statusIntent, true);
        }
    }

    /**
     * Sends the given intent with EXTRA_ERROR only for login-triggered runs. Other runs fail
     * silently apart from the log. Every call in this service passes true.
     */
    private void broadcastStatus(Intent intent, boolean hasError) {
        if (isFromLogin) {
            intent.putExtra("EXTRA_ERROR", hasError);
            sendBroadcast(intent);
        }
    }

    /**
     * Posts one array of added drinks to addDrink.php and returns true only on an HTTP success
     * with status "ok". JSON and network exceptions propagate to the caller, which treats them as
     * failures.
     */
    private boolean uploadDrinks(JSONArray subDrinks) throws JSONException, IOException {
        boolean isOk = false;
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS).build();

            // Unlike the updateUser requests, this form has no type or timestamp, only the drinks
            // JSON and the identity fields.
            FormBody requestBody = new FormBody.Builder()
                    .add("drinks", subDrinks.toString())
                    .add("token", userProfile.token)
                    .add("userId", String.valueOf(userProfile.id))
                    .add("deviceId", deviceId)
                    .build();

            Request request = new Request.Builder()
                    .url(ApiConfig.baseUrl + "/addDrink.php")
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.d(getClass().getSimpleName(), "request sync is failed");
                response.close();
            } else {
                String resp = response.body().string();
                Log.d(getClass().getSimpleName(), "response = " + resp);

                JSONObject jsonObject = new JSONObject(resp);
                if (jsonObject.getString("status").equals("ok")) {
                    Log.d(getClass().getSimpleName(), "sending complete - status ok");
                    isOk = true;
                } else {
                    Log.d(getClass().getSimpleName(), "sending complete - status not ok");
                    // A non-ok reply is passed to handleServerError, which may clear the password
                    // and stop the service.
                    handleServerError(new JSONObject(resp));
                }
            }
        } else {
            // Without a device id, nothing is sent. The service is asked to stop and false is
            // returned, so the caller also broadcasts an error.
            Log.d(getClass().getSimpleName(), "openUDID not initialized -> stop service");
            stopSelf();
        }

        return isOk;
    }

    /**
     * Acts only on a status of "error". A "wrongPassword" error clears the stored password and
     * opens DialogActivity. Any "error" status then stops the service. If the "error" field is
     * missing, getString throws before stopSelf is reached, and only the stack trace is printed.
     */
    private void handleServerError(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("status").equals("error")) {
                // Clearing the password before the dialog opens means the next sync cannot reuse
                // it.
                if (jsonObject.getString("error").equals("wrongPassword")) {
                    AppPrefs.getInstance().clearPassword();

                    Intent dialogIntent = new Intent(this, DialogActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
                    // context.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                }

                // stopSelf asks the service to stop. Jobs already running in the pool threads are
                // not interrupted by this call.
                stopSelf();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one array of deleted drinks to deleteDrink.php. It mirrors uploadDrinks, except that a
     * non-ok reply is only logged and is not passed to handleServerError.
     */
    private boolean uploadDeletedDrinks(JSONArray subDrinks) throws JSONException, IOException {
        boolean isOk = false;
        if (DeviceIdProvider.isInitialized()) {
            String deviceId = DeviceIdProvider.getDeviceId();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS).build();

            FormBody requestBody = new FormBody.Builder()
                    .add("drinks", subDrinks.toString())
                    .add("token", userProfile.token)
                    .add("userId", String.valueOf(userProfile.id))
                    .add("deviceId", deviceId)
                    .build();

            Request request = new Request.Builder()
                    .url(ApiConfig.baseUrl + "/deleteDrink.php")
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.d(getClass().getSimpleName(), "request sync deleted is failed");
                response.close();
            } else {
                String resp = response.body().string();
                Log.d(getClass().getSimpleName(), "response deleted = " + resp);

                JSONObject jsonObject = new JSONObject(resp);
                // Only an "ok" status counts as success. A reply without "status" throws a
                // JSONException to the caller.
                if (jsonObject.getString("status").equals("ok")) {
                    Log.d(getClass().getSimpleName(), "sending deleted complete - status ok");
                    isOk = true;
                } else {
                    // Any other status returns false, so the caller broadcasts an error and keeps
                    // the deleted queue for the next run.
                    Log.d(getClass().getSimpleName(), "sending deleted complete - status not ok");
                }
            }
        } else {
            Log.d(getClass().getSimpleName(), "openUDID not initialized -> stop service");
            stopSelf();
        }

        return isOk;
    }
}
