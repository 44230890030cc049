/*
 * Pulls the user's newer changes from the server and merges them into local preferences and the
 * database. onHandleIntent records the caller flags, profile and units, then requestUpdates posts
 * the sync request and branches on the outcome. processResponse applies, in order, the profile and
 * premium state, the daily goal, the default volume buttons, the drink order, added and deleted
 * drinks, and achievements. Progress and results reach other components through broadcasts:
 * ACTION_OPEN_PROFILE for login callers, ACTION_IS_HAS_DAILY_GOAL, ACTION_UPDATE, ACTION_RESULT
 * and widget refreshes. The last sync time is saved only after a successful merge.
 */
package com.cytanex.mywaterapp.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.api.ApiConfig;
import com.cytanex.mywaterapp.data.DatabaseHelper;
import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.container.AdviceContainer;
import com.cytanex.mywaterapp.data.container.DrinkListContainer;
import com.cytanex.mywaterapp.data.container.DrinkingContainer;
import com.cytanex.mywaterapp.data.container.WaterContainer;
import com.cytanex.mywaterapp.data.entity.Drinking;
import com.cytanex.mywaterapp.data.entity.UserProfile;
import com.cytanex.mywaterapp.data.entity.VolumeEntity;
import com.cytanex.mywaterapp.openudid.DeviceIdProvider;
import com.cytanex.mywaterapp.other.AchievementHelper;
import com.cytanex.mywaterapp.other.AppLogger;
import com.cytanex.mywaterapp.other.ApiClient;
import com.cytanex.mywaterapp.other.AppPrefs;
import com.cytanex.mywaterapp.other.DayStats;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.ui.other.DialogActivity;
import com.cytanex.mywaterapp.widget.GridWaterWidgetProvider;
import com.cytanex.mywaterapp.widget.Widget2x2Circle;
import com.cytanex.mywaterapp.widget.Widget3x1;
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider;
import com.cytanex.mywaterapp.widget.WidgetToAppProvider;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each intent is handled on the IntentService worker thread, so the instance fields below are only
 * touched from that one thread.
 */
public class UpdateService extends IntentService {

    //Action отправляемый при получении апдейтов
    public static final String ACTION_UPDATE = "com.cytanex.mywaterapp.updateservice.UPDATE";
    /**
     * Boolean extra of ACTION_UPDATE; it is set to true only when a synced drink was added or
     * deleted for today's date.
     */
    public static final String EXTRA_UPDATE_DRINKS = "EXTRA_UPDATE_DRINKS";

    //Action для отправки результата обновлений
    public static final String ACTION_RESULT = "com.cytanex.mywaterapp.updateservice.RESULT";
    /**
     * Boolean extra of ACTION_RESULT: false after a network IOException, and true after a server
     * failure, a JSON error or a completed merge.
     */
    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    //Action для открытия профиля
    public static final String ACTION_OPEN_PROFILE = "com.cytanex.mywaterapp.updateservice.OPEN_PROFILE";

    //Action о наличии дневной нормы в ответе сервера
    public static final String ACTION_IS_HAS_DAILY_GOAL = "com.cytanex.mywaterapp.updateservice.IS_HAS_DAILY_GOAL";

    /**
     * EXTRA_ERROR goes on ACTION_OPEN_PROFILE and is true when the login-time sync failed;
     * EXTRA_DAILY_GOAL tells whether the response carried a dailyGoal object.
     */
    public static final String EXTRA_ERROR = "EXTRA_ERROR";
    public static final String EXTRA_DAILY_GOAL = "EXTRA_DAILY_GOAL";

    /**
     * These flags are only overwritten when the intent carries the matching extra, so otherwise
     * they keep the value from an earlier intent handled by the same instance.
     */
    private boolean fromLogin = false;
    private boolean fromTutorial = false;

    /**
     * Unit setting captured once per intent: 1 makes the percent helpers convert volumes with
     * NetworkUtils.convertVolume. A unitsOfMeasure change applied during the same sync does not
     * update this field.
     */
    private int units;
    private UserProfile profile;
    /**
     * Day pattern used by buildDailyStats to parse the stored first-day string, which
     * processResponse writes with the same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Created anew for each intent and shared by every container and helper call in the merge.
     */
    private DatabaseHelper dbHelper;

    public UpdateService() {
        super("com.cytanex.mywaterapp.service.UpdateService");
    }

    /**
     * Profile and units must be loaded before requestUpdates, because the request body reads
     * profile.token and profile.id.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getName(), "Start update...");
        if (intent.hasExtra("fromLogin"))
            fromLogin = intent.getBooleanExtra("fromLogin", false);
        if (intent.hasExtra("fromTutorial"))
            fromTutorial = intent.getBooleanExtra("fromTutorial", false);
        // The helper is built here so that every step of processResponse works against the same
        // instance.
        dbHelper = new DatabaseHelper(this);
        profile = AppPrefs.getInstance().getProfile();
        units = AppPrefs.getInstance().getUnits();
        requestUpdates();
    }

    private void requestUpdates() {
        // Without an initialized device id the method returns silently, so no result broadcast is
        // sent in this case.
        if (!DeviceIdProvider.isInitialized()) return;

        String uid = DeviceIdProvider.getDeviceId();

        // The same profile intent is reused by every branch, and sendResultBroadcast sets its
        // error flag just before sending.
        final Intent broadcastIntentProfile = new Intent();
        broadcastIntentProfile.setAction(ACTION_OPEN_PROFILE);
        broadcastIntentProfile.addCategory(Intent.CATEGORY_DEFAULT);

        try {
            // Stored sync time is in milliseconds; the server receives whole seconds, e.g.
            // 1700000123456 becomes 1700000123.
            long lastSync = AppPrefs.getInstance().getLastSyncTime() / 1000;
            // The form fields are lastSyncTimestamp, timestamp, token, userId and deviceId; the
            // server uses the first to return only newer changes.
            okhttp3.r body = new okhttp3.r.a()
                    .a("lastSyncTimestamp", String.valueOf(lastSync))
                    .a("timestamp", String.valueOf(NetworkUtils.getTimestamp()))
                    .a("token", profile.token)
                    .a("userId", String.valueOf(profile.id))
                    .a("deviceId", uid)
                    .a();
            okhttp3.aa request = new okhttp3.aa.a()
                    .a(ApiConfig.BASE_URL + "/getNewUpdates.php")
                    .a(body)
                    .d();
            // The call blocks the worker thread, which is allowed here because an IntentService
            // never runs this on the main thread.
            okhttp3.ac response = ApiClient.getClient().a(request).b();

            // An unsuccessful HTTP response is closed without reading its body, and the login
            // caller gets EXTRA_ERROR true.
            if (!response.d()) {
                response.close();
                Log.d(getClass().getSimpleName(), "request getTypeface updates is failed");
                if (fromLogin) sendResultBroadcast(broadcastIntentProfile, true);
                sendBroadcast(new Intent()
                        .setAction(ACTION_RESULT)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .putExtra(EXTRA_RESULT, true));
            } else {
                // The body is read once as a string, so the later JSONObject instances are all
                // parsed from this same text.
                String resp = response.h().g();
                Log.d(getClass().getSimpleName(), "response = " + resp);
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    if (jsonObject.getString("status").equals("ok")) {
                        Log.d(getClass().getSimpleName(), "getTypeface updates complete - status ok");
                        // The sync time is taken before the response is processed and saved only
                        // after processResponse completes, so a partly processed response keeps
                        // the previous timestamp.
                        long syncTime = System.currentTimeMillis();
                        // Login callers are told to open the profile with no error before the
                        // merge runs, not after it.
                        if (fromLogin) sendResultBroadcast(broadcastIntentProfile, false);
                        // The object is parsed again from the saved text, and the copy is handed
                        // to processResponse.
                        jsonObject = new JSONObject(resp);
                        processResponse(jsonObject);
                        AppPrefs.getInstance().setLastSyncTime(syncTime);
                    } else {
                        Log.d(getClass().getSimpleName(), "getTypeface updates complete - status not ok");
                        // Any status other than ok ends here; no ACTION_RESULT broadcast is sent
                        // on this path, unlike the other failure paths.
                        handleErrorStatus(new JSONObject(resp));
                        if (fromLogin) sendResultBroadcast(broadcastIntentProfile, true);
                    }
                } catch (JSONException e1) {
                    // Malformed JSON, a missing status key, or a JSONException thrown from
                    // processResponse all land here, so a partial merge still reports EXTRA_RESULT
                    // true and leaves the sync time unchanged.
                    e1.printStackTrace();
                    if (fromLogin) sendResultBroadcast(broadcastIntentProfile, true);
                    sendBroadcast(new Intent()
                            .setAction(ACTION_RESULT)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .putExtra(EXTRA_RESULT, true));
                }
            }
        } catch (IOException e) {
            // Only network failures reach this branch, and it is the one path that reports
            // EXTRA_RESULT false.
            e.printStackTrace();
            Log.d(getClass().getSimpleName(), "getTypeface updates not complete - network problems");
            if (fromLogin) sendResultBroadcast(broadcastIntentProfile, true);
            sendBroadcast(new Intent()
                    .setAction(ACTION_RESULT)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra(EXTRA_RESULT, false));
        }
    }

    /**
     * Only status "error" is acted on. Any other non-ok status is logged by the caller and
     * otherwise ignored.
     */
    private void handleErrorStatus(JSONObject jsonObject) {
        try {
            if (jsonObject.getString("status").equals("error")) {
                // On wrongPassword the stored profile is cleared before DialogActivity is shown.
                if (jsonObject.getString("error").equals("wrongPassword")) {
                    AppPrefs.getInstance().clearProfile();
                    Intent intent = new Intent(this, DialogActivity.class);
                    // The new-task flag is required because the activity is started from a service
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // Runs for every "error" status, not only wrongPassword.
                stopSelf();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * status is stored as EXTRA_ERROR, so true means failure. The intent is mutated, so the last
     * value written wins.
     */
    private void sendResultBroadcast(Intent intent, boolean status) {
        intent.putExtra(EXTRA_ERROR, status);
        sendBroadcast(intent);
    }

    /**
     * Each section runs only when its key is present, except the drink handling, ACTION_RESULT and
     * the widget refresh, which run on every call. A JSONException from any section stops the rest
     * and propagates to requestUpdates.
     */
    private void processResponse(JSONObject jsonObject) throws JSONException {
        AppLogger.log("response: " + jsonObject.toString());

        //Обрабатываем профиль
        if (jsonObject.has("profile")) {
            // The server profile replaces the stored one at once, and is saved again below after
            // the premium fields are settled.
            UserProfile userProfile = UserProfile.fromJson(jsonObject.getJSONObject("profile"));
            AppPrefs.getInstance().setProfile(userProfile);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // createdAt is in seconds; multiplying by 1000 gives the millisecond time stored as
            // the first day, e.g. 1600000000 becomes 1600000000000.
            final long migration = ((long) userProfile.createdAt) * 1000;
            AppPrefs.getInstance().setFirstDay(format.format(new Date(migration)));
            AppPrefs.getInstance().setFirstDayTime(migration);
            SharedPreferences prPr = getSharedPreferences("pPrefs", MODE_PRIVATE);
            // Premium resolution: a local ispre of 1 always forces premium "1". Otherwise a server
            // premium of "1" sets ispre to 1 and unlocks all advice, and any other value sets both
            // premium and ispre to 0.
            boolean an = prPr.getInt("ispre", 0) == 1;
            if (an) {
                // если локально уже отмечен премиум, сохраняем его в профиле
                userProfile.premium = "1";
                AppPrefs.getInstance().setProfile(userProfile);
            } else if (userProfile.premium.equals("1")) {
                // если нет, а полученный профиль говорит, что премиум, открываем эдвайсы
                prPr.edit().putInt("ispre", 1).apply();
                AdviceContainer container = new AdviceContainer(dbHelper);
                container.unlockAll(dbHelper);
            } else {
                // если не пришёл статус премиума - то значит не премиум
                userProfile.premium = "0";
                prPr.edit().putInt("ispre", 0).apply();
            }
            AppPrefs.getInstance().setProfile(userProfile);
            // adviceUnlocked "1" unlocks all advice on its own, separately from the premium check
            // above.
            if (userProfile.adviceUnlocked.equals("1")) {
                // открываем все эдвайсы
                AdviceContainer container = new AdviceContainer(dbHelper);
                container.unlockAll(dbHelper);
            }
            if (userProfile.tips.length() > 0) {
                Log.d(getClass().getSimpleName(), "tips: " + userProfile.tips);
                unlockTipAchievements(userProfile);
            }
        }

        // This broadcast is sent only after the goal, volume and order sections, so receivers see
        // the updated preferences.
        Intent intent = new Intent();
        intent.setAction(ACTION_IS_HAS_DAILY_GOAL);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        //Обрабатываем дэйли-гол
        if (jsonObject.has("dailyGoal")) {
            intent.putExtra(EXTRA_DAILY_GOAL, true);
            // The state check reads gender and goal before applyDailyGoal runs. It therefore
            // reflects values that were already stored locally, not the incoming ones.
            if (!AppPrefs.getInstance().getGender().equals("") || AppPrefs.getInstance().getDailyGoal() != 0) {
                AppPrefs.getInstance().setDailyGoalState(1);
            }
            applyDailyGoal(jsonObject.getJSONObject("dailyGoal"));
        } else {
            intent.putExtra(EXTRA_DAILY_GOAL, false);
        }

        //Обрабатываем значения кнопок
        if (jsonObject.has("defaultVolues")) {
            // The key is spelled defaultVolues in the response, and the code matches that
            // spelling.
            JSONObject object = jsonObject.getJSONObject("defaultVolues");
            updateDefaultVolumes(object);
        }

        //Обрабатываем сортировку
        if (jsonObject.has("orderOfDrinks")) {
            updateDrinkOrder(jsonObject.getJSONObject("orderOfDrinks"));
        }

        sendBroadcast(intent);

        //Обрабатываем напитки

        //Загрузиили весь список
        DrinkingContainer dc = new DrinkingContainer(dbHelper, 437);
        // dc is loaded once before both drink loops, so duplicate checks and deletions compare
        // against the rows that existed before this sync.
        Log.d(getClass().getSimpleName(), "dc count: " + dc.getCount());

        //Создали массив напитков, которые добавим базу после цикла
        ArrayList<Drinking> newDrinks = new ArrayList<Drinking>();

        // Shared by the per-drink achievement checks and the post-save day checks below.
        AchievementContainer achievementContainer = new AchievementContainer(dbHelper);

        // Set when any added or deleted drink belongs to today's date string, which triggers the
        // ACTION_UPDATE broadcast.
        boolean isSelectedDayUpdated = false;

        if (jsonObject.has("drinks")) {
            // Maps the server drinkTag to a local water id; tags missing from the map leave the id
            // at 0.
            SimpleArrayMap<Integer, Long> watersMap = WaterContainer.getWatersMap(dbHelper);

            JSONArray jsonArray = jsonObject.getJSONArray("drinks");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject drink = jsonArray.getJSONObject(i);

                //Есть ли такой напиток в списке?
                boolean skipDrink = false;

                // A drink is skipped when any existing local row has the same drinkRandomToken, so
                // replays of already synced drinks are ignored.
                for (int j = 0; j < dc.getCount(); j++) {
                    if (dc.get(j).getRandomToken().equals(drink.getString("drinkRandomToken"))) {
                        Log.d(getClass().getSimpleName(), "Напиток номер " + j + " пропускаем");
                        skipDrink = true;
                        break;
                    }
                }

                //Если добавлять не надо - то пропускаем итерацию
                if (skipDrink) continue;

                //Засунем нужный тэг для воды, чтобы она отображалась в статистике
                long waterid = 0;
                // drinkTimestamp is in seconds and is scaled to milliseconds below; drinkVolume is
                // sent as a string and parsed with Float.valueOf.
                if (watersMap.containsKey(drink.getInt("drinkTag")) ) {
                    waterid = watersMap.get(drink.getInt("drinkTag"));
                }
                //Создаём будущий напиток
                Drinking drinking = new Drinking(
                        -1,
                        waterid,
                        (drink.getLong("drinkTimestamp") * 1000),
                        Float.valueOf(drink.getString("drinkVolume")),
                        drink.getString("drinkDay"),
                        drink.getString("drinkRandomToken"),
                        drink.getString("source"),
                        true
                );

                Log.d(getClass().getSimpleName(), "Добавляем новый напиток в список... Тэг: " + drinking.getWaterId() + " токен, время и дата: " + drinking.getRandomToken() + " " + drinking.getTime() + " " + drinking.getDrinkingDay());

                // Collected drinks are written in one batch after both loops, not one by one.
                newDrinks.add(drinking);
                // Runs for each new drink before the batch is saved, so getTodayPercent still
                // reads the database without the drinks from this response.
                AchievementHelper.checkAchievements(
                        false,
                        this,
                        achievementContainer,
                        dbHelper,
                        0,
                        Integer.toString((int) waterid),
                        Integer.toString(getTodayPercent())
                );

                // Today's date uses the same yyyy-MM-dd pattern as drinkDay, so a plain string
                // comparison decides the match.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                if (!isSelectedDayUpdated && drink.getString("drinkDay").equals(date)) {
                    isSelectedDayUpdated = true;
                }

            }
        }

        // Deletions are soft: the matching row gets deleted = 1 and stays in the table.
        if (jsonObject.has("deletedDrinks")) {
            JSONArray deletedArray = jsonObject.getJSONArray("deletedDrinks");
            for (int i = 0; i < deletedArray.length(); i++) {
                JSONObject object = deletedArray.getJSONObject(i);
                for (int j = 0; j < dc.getCount(); j++) {
                    Drinking drinking = dc.get(j);
                    if (drinking.getRandomToken().equals(object.getString("drinkRandomToken"))) {
                        // Every matching token opens the writable database and closes the helper
                        // again after the update.
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("deleted", 1);
                            // The row is chosen by the local _ID of the token match. Database
                            // errors are logged and skipped, and the loop continues.
                            db.update("drinking", values, "_ID = " + drinking.getId(), null);
                        } catch (Exception e) {
                            Log.e("DB", "Ошибка БД water.db");
                        } finally {
                            if (dbHelper != null) {
                                dbHelper.close();
                            }
                        }
                        // Uses the deleted entry's own drinkDay, not the local row's, to decide
                        // whether today changed.
                        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        if (!isSelectedDayUpdated && object.getString("drinkDay").equals(date)) {
                            isSelectedDayUpdated = true;
                        }
                    }
                }
            }
        }

        // Day statistics are rebuilt only when something was added, using a fresh load so the new
        // rows are counted.
        if (newDrinks.size() > 0) {
            Log.d(getClass().getSimpleName(), "Сохраняем новые напитки..." + newDrinks.size());
            DrinkingContainer dc2 = new DrinkingContainer();
            dc2.setList(newDrinks);
            dc2.saveToDB(dbHelper);
            // Reloading from the database picks up the rows just saved together with the
            // soft-deletion changes.
            DrinkingContainer dcOld = new DrinkingContainer(dbHelper, 437);
            Log.d(getClass().getSimpleName(), "ne count: " + dcOld.getCount());
            ArrayList<DayStats> stats = buildDailyStats(dcOld);
            Log.d(getClass().getSimpleName(), "Size days: " + String.valueOf(stats.size()));
            // makeChanges with ids 9 to 12 is called once for each day whose progress is above
            // zero.
            for (DayStats dayStats : stats) {
                if (dayStats.getProgress() > 0) {
                    achievementContainer.makeChanges(new int[]{9, 10, 11, 12}, "", dbHelper);
                }
            }
        }

        // Sent only when today's list changed, so screens can reload the drinks they show.
        if (isSelectedDayUpdated) {
            Intent selectedDayBroadcast = new Intent();
            selectedDayBroadcast.setAction(ACTION_UPDATE);
            selectedDayBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
            selectedDayBroadcast.putExtra(EXTRA_UPDATE_DRINKS, true);
            sendBroadcast(selectedDayBroadcast);
        }

        //Повторно сообщим об окончании
        sendBroadcast(new Intent()
                .setAction(ACTION_RESULT)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra(EXTRA_RESULT, true)
        );

        //Если из туториала - нужно подсчитать максимум
        if (fromTutorial) {
            // After a tutorial sync, every day with drinks is scored once. A day reaching at least
            // 100 percent calls makeChanges with ids 6, 7 and 8.
            AchievementContainer ac = new AchievementContainer(dbHelper);
            DrinkingContainer dcc = new DrinkingContainer(dbHelper, 437);
            ArrayList<Drinking> countTutorial = new ArrayList<Drinking>();
            ArrayList<String> filter = new ArrayList<String>();

            // For each drink, all drinks sharing its day are gathered, which costs time
            // proportional to the square of the drink count.
            for (int i = 0; i < dcc.getList().size(); i++) {
                countTutorial = new ArrayList<Drinking>();
                for (int i2 = 0; i2 < dcc.getList().size(); i2++) {
                    if (dcc.get(i).getDrinkingDay().equals(dcc.get(i2).getDrinkingDay())) {
                        countTutorial.add(dcc.get(i2));
                    }
                }
                // The list always holds at least the drink itself, so this check always passes.
                if (countTutorial.size() > 0) {
                    boolean write = true;
                    // filter holds the days already scored, so later drinks of the same day are
                    // skipped.
                    for (int i2 = 0; i2 < filter.size(); i2++) {
                        if (filter.get(i2).equals(dcc.get(i).getDrinkingDay())) {
                            write = false;
                        }
                    }
                    if (write) {
                        // Example: with a goal of 2000, 0 negative volume and 2100 drunk, the
                        // percent is 100 and the achievement ids are applied.
                        int response = calculatePercent(countTutorial);
                        Log.d(getClass().getSimpleName(), "SAVE NORM " + countTutorial.size());
                        Log.d(getClass().getSimpleName(), "PERCENT: " + response);
                        if (response >= 100) {
                            ac.makeChanges(new int[]{6, 7, 8}, "", dbHelper);
                        }
                        filter.add(dcc.get(i).getDrinkingDay());
                        countTutorial = new ArrayList<Drinking>();
                    }
                }
            }
        }

        // Runs last, so widgets redraw from the fully merged data.
        updateAllWidgets();
    }

    /**
     * Each provider is addressed with an explicit intent, so the custom action reaches only these
     * five classes.
     */
    private void updateAllWidgets() {
        //Обновим виджет
        Intent updateWidgetGrid = new Intent(this, GridWaterWidgetProvider.class);
        // All five providers share one custom action string.
        updateWidgetGrid.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(updateWidgetGrid);

        Intent updateWidgetOne = new Intent(this, WidgetAddDrinkProvider.class);
        updateWidgetOne.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(updateWidgetOne);

        Intent updateWidgetTwo = new Intent(this, WidgetToAppProvider.class);
        updateWidgetTwo.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(updateWidgetTwo);

        Intent updateWidget3x1 = new Intent(this, Widget3x1.class);
        updateWidget3x1.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(updateWidget3x1);

        Intent updateWidgetCircle = new Intent(this, Widget2x2Circle.class);
        updateWidgetCircle.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(updateWidgetCircle);
    }

    /**
     * tips is a list of achievement ids separated by the literal "!!;;, ".
     */
    private void unlockTipAchievements(UserProfile userProfile) {
        if (userProfile.tips != null && userProfile.tips.length() > 0) {
            // Splitting "3!!;;, 5" gives "3" and "5", and each piece is unlocked by its id.
            String[] arr = userProfile.tips.split("!!;;, ");
            AdviceContainer container = new AdviceContainer(dbHelper);
            // The string length is compared with the advice row count, not the number of ids, so
            // short tip strings unlock nothing.
            if (userProfile.tips.length() > container.getCount()) {
                AchievementContainer achievement_container = new AchievementContainer(dbHelper);
                for (String s : arr) {
                    if (s.length() > 0) {
                        // As in updateDrinkOrder, a non-numeric piece throws
                        // NumberFormatException, which the JSONException handlers do not catch.
                        AchievementHelper.unlockAchievement(achievement_container, dbHelper, Integer.parseInt(s));
                    }
                }
            }
        }
    }

    /**
     * Собирает статистику по каждому дню, начиная с первого дня и до сегодняшнего
     */
    private ArrayList<DayStats> buildDailyStats(DrinkingContainer dc) {
        // Returns one DayStats per day from the stored first day forward, with the newest day at
        // index 0.
        ArrayList<DayStats> statsArrayList = new ArrayList<DayStats>();
        Date firstDayDate;
        try {
            // If the stored first day cannot be parsed, the loop starts from the current moment,
            // giving a single entry.
            firstDayDate = dateFormat.parse(AppPrefs.getInstance().getFirstDay());
        } catch (ParseException e) {
            firstDayDate = new Date();
            e.printStackTrace();
        }

        // Midnight of today, with hour, minute and second zeroed, is the loop limit.
        final Calendar noTimeCalendar = Calendar.getInstance();
        noTimeCalendar.setTime(new Date());
        noTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        noTimeCalendar.set(Calendar.MINUTE, 0);
        noTimeCalendar.set(Calendar.SECOND, 0);

        Calendar iterationTime = Calendar.getInstance();
        iterationTime.setTime(firstDayDate);

        // Read once; every day uses the current goal, not the goal that applied on that day.
        final float defaultLeftOver = AppPrefs.getInstance().getDailyGoal();

        // A do-while always adds at least one day, even when the first day is not before today.
        do {
            final DrinkingContainer dailyDrinks = dc.getContainerByDate(iterationTime.getTime());
            final float exceedVolume = dailyDrinks.getNegativeDrunk();
            // Negative drinks raise that day's target: with a goal of 2000 and negative volume of
            // 300, the leftover is 2300.
            final float leftOverForStats = defaultLeftOver + exceedVolume;

            DayStats dayStat = new DayStats(leftOverForStats, dailyDrinks.getPositiveDrunk(), iterationTime.getTimeInMillis());
            // Inserting at index 0 reverses the order, so the list runs newest first.
            statsArrayList.add(0, dayStat);

            iterationTime.add(Calendar.DAY_OF_YEAR, 1);
        } while (iterationTime.before(noTimeCalendar));

        return statsArrayList;
    }

    /**
     * Sort values come from each tag's position in the split string.
     */
    private void updateDrinkOrder(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("drinks")) {
            String arr = jsonObject.getString("drinks");
            Log.d(getClass().getSimpleName(), arr);
            // Every non-empty piece must parse as an int. Integer.parseInt throws NumberFormatException,
            // which is not a JSONException and is not caught in requestUpdates.
            String[] arr2 = arr.split("!!;;, ");
            WaterContainer container = new WaterContainer(dbHelper);
            // Example: "4!!;;, 2" gives tag 4 sort 0 and tag 2 sort 1. Tags not listed keep their
            // old sort.
            for (int i = 0; i < arr2.length; i++) {
                // Empty pieces are skipped but still use up an index, so sort values can have
                // gaps.
                if (arr2[i].isEmpty()) continue;
                for (int i2 = 0; i2 < container.getCount(); i2++) {
                    if (container.get(i2).getDrinkTag() == Integer.parseInt(arr2[i])) {
                        container.get(i2).setSort(i);
                    }
                }
            }
            // Saving once after the loop writes all changed sorts together.
            container.saveToDB(dbHelper);
        }
    }

    /**
     * volumesMl and volumesOz each hold a JSON array as a string. Kind 0 is used for the ml list
     * and kind 1 for the oz list.
     */
    private void updateDefaultVolumes(JSONObject jsonObject) throws JSONException {
        // A missing key or an empty array leaves that list as it is; a non-empty array replaces it
        // entirely.
        if (jsonObject.has("volumesMl")) {
            String volumesMl = jsonObject.getString("volumesMl");
            JSONArray array = new JSONArray(volumesMl);
            Log.d(getClass().getSimpleName(), array.toString());
            if (array.length() > 0) {
                // The stored entries of kind 0 are deleted from the database and cleared from
                // memory before the new list is built.
                DrinkListContainer container = new DrinkListContainer(dbHelper, 0);
                container.deleteFromDB(dbHelper);
                container.clear();
                for (int i = 0; i < array.length(); i++) {
                    // The array index i is used for the id and both trailing ordering fields, so
                    // button order follows the server array. The note and count values are each
                    // passed twice.
                    container.add(new VolumeEntity(i,
                            array.getJSONObject(i).optString("note"),
                            array.getJSONObject(i).optString("note"),
                            array.getJSONObject(i).getInt("count"),
                            array.getJSONObject(i).getInt("count"),
                            0,
                            i,
                            i));
                }

                container.saveToDB(dbHelper);
            }
        }

        // Same replacement as above for the oz list, with kind 1.
        if (jsonObject.has("volumesOz")) {
            String volumesEz = jsonObject.getString("volumesOz");
            JSONArray array = new JSONArray(volumesEz);
            Log.d(getClass().getSimpleName(), array.toString());
            if (array.length() > 0) {
                // Only kind 1 entries are removed, so the ml list is unaffected.
                DrinkListContainer container = new DrinkListContainer(dbHelper, 1);
                container.deleteFromDB(dbHelper);
                container.clear();
                for (int i = 0; i < array.length(); i++) {
                    container.add(new VolumeEntity(i,
                            array.getJSONObject(i).optString("note"),
                            array.getJSONObject(i).optString("note"),
                            array.getJSONObject(i).getInt("count"),
                            array.getJSONObject(i).getInt("count"),
                            1,
                            i,
                            i));
                }

                container.saveToDB(dbHelper);
            }
        }
    }

    /**
     * Each field is applied only when present, so a partial dailyGoal object leaves the other
     * preferences unchanged.
     */
    private void applyDailyGoal(JSONObject jsonObject) throws JSONException {
        //Разбираем daily goal
        Log.d(getClass().getSimpleName(), "Разбираем dailyGoal: " + jsonObject.toString());

        // Gender matching ignores case. Any value other than male or female leaves both gender
        // preferences untouched.
        if (jsonObject.has("gender")) {
            if (jsonObject.getString("gender").toLowerCase().equals("male")) {
                AppPrefs.getInstance().setGenderId(0);
                AppPrefs.getInstance().setGender(getString(R.string.Male));
            } else if (jsonObject.getString("gender").toLowerCase().equals("female")) {
                AppPrefs.getInstance().setGenderId(1);
                AppPrefs.getInstance().setGender(getString(R.string.Female));
            }
        }
        // training is true only for the exact string "1".
        if (jsonObject.has("training")) {
            AppPrefs.getInstance().setTraining(jsonObject.getString("training").equals("1"));
        }
        // unitsOfMeasure must come before goal: the goal branch reads the units preference that
        // may have just been set here.
        if (jsonObject.has("unitsOfMeasure")) {
            // "l" maps to 0; any other value maps to 1.
            AppPrefs.getInstance().setUnits(jsonObject.getString("unitsOfMeasure").equals("l") ? 0 : 1);
        }
        if (jsonObject.has("weight")) {
            AppPrefs.getInstance().setWeight(jsonObject.getInt("weight"));
        }
        // The goal is read as a long; under units 1 it is converted with
        // NetworkUtils.convertVolume before it is stored.
        if (jsonObject.has("goal")) {
            if (AppPrefs.getInstance().getUnits() == 0) {
                AppPrefs.getInstance().setDailyGoal((float) jsonObject.getLong("goal"));
            } else {
                AppPrefs.getInstance().setDailyGoal(NetworkUtils.convertVolume(jsonObject.getLong("goal")));
            }
        }
    }

    /**
     * Today's progress against the goal, capped at 100. It returns 0 when the goal plus negative
     * volume is zero.
     */
    private int getTodayPercent() {
        int percent = 0;
        float dayNorm = AppPrefs.getInstance().getDailyGoal();
        // Uses the container built from the helper alone; its getDrunkVolume returns positive
        // volume at index 0 and negative at index 1.
        DrinkingContainer d = new DrinkingContainer(dbHelper);
        float[] data = d.getDrunkVolume();
        float positiveDrunk = data[0];
        float negativeDrunk = data[1];
        // Conversion uses the units field captured in onHandleIntent, not the preference as it
        // stands now.
        if (units == 1) {
            positiveDrunk = NetworkUtils.convertVolume(positiveDrunk);
            negativeDrunk = NetworkUtils.convertVolume(negativeDrunk);
        }
        // Checking for zero avoids dividing by zero. For example, a goal of 0 with no negative
        // volume yields 0.
        if (dayNorm + negativeDrunk != 0) {
            if (dayNorm + negativeDrunk <= positiveDrunk) {
                percent = 100;
            } else {
                // Example: a goal of 2000, negative volume of 500 and 1250 drunk give 100 * 1250 /
                // 2500 = 50, truncated toward zero.
                percent = (int) ((100 * positiveDrunk) / (negativeDrunk + dayNorm));
            }
        }
        return percent;
    }

    /**
     * Same formula as getTodayPercent, but applied to the given list, such as one day's drinks,
     * instead of a database query.
     */
    private int calculatePercent(ArrayList<Drinking> list) {
        int percent = 0;
        float dayNorm = AppPrefs.getInstance().getDailyGoal();
        // A container built without the helper is filled from the list, so no database read
        // happens here.
        DrinkingContainer dc = new DrinkingContainer();
        dc.setList(list);
        float[] data = dc.getDrunkVolume();

        float positiveDrunk = data[0];
        float negativeDrunk = data[1];
        if (units == 1) {
            positiveDrunk = NetworkUtils.convertVolume(positiveDrunk);
            negativeDrunk = NetworkUtils.convertVolume(negativeDrunk);
        }
        if (dayNorm + negativeDrunk != 0) {
            if (dayNorm + negativeDrunk <= positiveDrunk) {
                percent = 100;
            } else {
                percent = (int) ((100 * positiveDrunk) / (negativeDrunk + dayNorm));
            }
        }
        return percent;
    }
}
