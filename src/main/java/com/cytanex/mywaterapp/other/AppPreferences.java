/*
 * Keeps the app's settings and cached user data in three private SharedPreferences files, each
 * wrapped in a lazily created shared instance of this class. Every accessor maps one method to one
 * string key and supplies the default that a caller sees when the key is absent. Writes go through
 * apply() one key at a time, so each change is visible to readers in this process at once, while
 * the disk write happens in the background. saveAccount, updateAccount, getAccount and
 * clearUserData treat a group of keys as one account snapshot. A few methods, including the static
 * endpoint accessors and getTrainingString, always go through the water store, whichever instance
 * they are called on.
 */
package com.cytanex.mywaterapp.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util.Helpers;

import com.cytanex.mywaterapp.MWApplication;
import com.cytanex.mywaterapp.data.entity.Account;
import com.cytanex.mywaterapp.data.entity.Units;
import com.cytanex.mywaterapp.other.app_styles.AppStyle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import kotlin.Pair;

import org.json.JSONArray;

public class AppPreferences {

    /**
     * The store behind every accessor of this instance. It is assigned once in the constructor and
     * only read after that.
     */
    private SharedPreferences prefs;

    /**
     * These are volatile so that the double-checked locking in the getters below never hands
     * another thread a reference before construction is visible. One field is kept for each file
     * name.
     */
    private static volatile AppPreferences sWaterPrefs;
    private static volatile AppPreferences sDebugPrefs;
    private static volatile AppPreferences sFitPrefs;

    /**
     * Needs MWApplication.getAppContext() to be ready before the first getter call. MODE_PRIVATE
     * keeps the file private to this app.
     */
    private AppPreferences(String name) {

        prefs = MWApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);

    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public static AppPreferences getWaterPrefs() {

        // This is double-checked locking. The unsynchronized check keeps later calls lock-free,
        // and the second check inside the lock stops two threads from both creating an instance.
        // All three getters share the AppPreferences.class lock.
        if (sWaterPrefs == null) {
            synchronized (AppPreferences.class) {
                if (sWaterPrefs == null) {

                    sWaterPrefs = new AppPreferences("water_preferences");
                }
            }
        }
        return sWaterPrefs;
    }

    public static AppPreferences getDebugPrefs() {

        // The same lazy pattern as getWaterPrefs, for a separately named file, so debug values
        // never share keys with the main store.
        if (sDebugPrefs == null) {
            synchronized (AppPreferences.class) {
                if (sDebugPrefs == null) {

                    sDebugPrefs = new AppPreferences("debug_water_preferences");
                }
            }
        }
        return sDebugPrefs;
    }

    public static AppPreferences getFitPrefs() {

        // The same lazy pattern again, for the file of fitness-related values.
        if (sFitPrefs == null) {
            synchronized (AppPreferences.class) {
                if (sFitPrefs == null) {

                    sFitPrefs = new AppPreferences("fit_preferences");
                }
            }
        }
        return sFitPrefs;
    }

    /**
     * Resets every account key that saveAccount writes, and lastSyncTimestamp as well. Numeric
     * keys are written as 0 rather than removed, which gives the same value as getAccount's
     * defaults. Email is set to "", matching its getAccount default. Each key is its own edit, so
     * the reset is a run of separate writes, not one transaction.
     */
    public void clearUserData() {

        Helpers.putStringPref(prefs, "USER_TOKEN", null);
        prefs.edit().putLong("USER_ID", 0).apply();
        prefs.edit().putLong("USER_REGISTRATIONS_DATE", 0).apply();
        prefs.edit().putInt("USER_SHARE_COUNT", 0).apply();
        Helpers.putStringPref(prefs, "USER_EMAIL", "");
        Helpers.putStringPref(prefs, "USER_LOGIN", null);
        Helpers.putStringPref(prefs, "USER_NAME", null);
        Helpers.putStringPref(prefs, "USER_AVA", null);
        Helpers.putStringPref(prefs, "HAVE_TIPS", null);
        Helpers.putStringPref(prefs, "HAVE_PREMIUM", null);
        prefs.edit().putLong("PREMIUM_EXPIRED_AT", 0).apply();
        Helpers.putStringPref(prefs, "USER_TIPS", null);
        prefs.edit().putLong("lastSyncTimestamp", 0).apply();
    }

    /**
     * Writes the same keys as saveAccount except USER_TOKEN. A stored token therefore survives a
     * profile refresh from an Account whose token may be unset.
     */
    public void updateAccount(Account account) {

        prefs.edit().putLong("USER_ID", account.getUserId()).apply();
        prefs.edit().putLong("USER_REGISTRATIONS_DATE", account.getRegistrationDate()).apply();
        prefs.edit().putInt("USER_SHARE_COUNT", account.getShareCount()).apply();
        prefs.edit().putString("USER_EMAIL", account.getUserEmail()).apply();
        prefs.edit().putString("USER_LOGIN", account.getUserLogin()).apply();
        prefs.edit().putString("USER_NAME", account.getUserName()).apply();
        prefs.edit().putString("USER_AVA", account.getUserAva()).apply();
        prefs.edit().putString("USER_TIPS", account.getTips()).apply();
        prefs.edit().putString("HAVE_PREMIUM", account.getHavePremium()).apply();
        // Premium expiry only moves forward. For example, with 2000 stored, an account value of
        // 1500 leaves 2000 in place, while 3000 replaces it. After clearUserData the stored value
        // is 0, so any positive value is accepted again.
        if (account.getPremiumExpiredAt() > prefs.getLong("PREMIUM_EXPIRED_AT", 0)) {
            prefs.edit().putLong("PREMIUM_EXPIRED_AT", account.getPremiumExpiredAt()).apply();
        }
        prefs.edit().putString("HAVE_TIPS", account.getHaveTips()).apply();
    }

    public void saveAccount(Account account) {

        // Only saveAccount and setUserToken write the token. clearUserData is the only method here
        // that removes it.
        prefs.edit().putString("USER_TOKEN", account.getToken()).apply();
        prefs.edit().putLong("USER_ID", account.getUserId()).apply();
        prefs.edit().putLong("USER_REGISTRATIONS_DATE", account.getRegistrationDate()).apply();
        prefs.edit().putInt("USER_SHARE_COUNT", account.getShareCount()).apply();
        prefs.edit().putString("USER_EMAIL", account.getUserEmail()).apply();
        prefs.edit().putString("USER_LOGIN", account.getUserLogin()).apply();
        prefs.edit().putString("USER_NAME", account.getUserName()).apply();
        prefs.edit().putString("USER_AVA", account.getUserAva()).apply();
        prefs.edit().putString("HAVE_PREMIUM", account.getHavePremium()).apply();
        if (account.getPremiumExpiredAt() > prefs.getLong("PREMIUM_EXPIRED_AT", 0)) {
            prefs.edit().putLong("PREMIUM_EXPIRED_AT", account.getPremiumExpiredAt()).apply();
        }
        prefs.edit().putString("HAVE_TIPS", account.getHaveTips()).apply();
        prefs.edit().putString("USER_TIPS", account.getTips()).apply();
    }

    /**
     * Builds a fresh Account from the stored keys, so changing the returned object does not touch
     * the store. Absent keys give null token, login, name, tips flag and tips, 0 for the ids,
     * dates and counts, "" for email and avatar, and "0" for HAVE_PREMIUM.
     */
    public Account getAccount() {

        Account account = new Account();

        account.setToken(prefs.getString("USER_TOKEN", null));
        account.setUserId(prefs.getLong("USER_ID", 0));
        account.setRegistrationDate(prefs.getLong("USER_REGISTRATIONS_DATE", 0));
        account.setShareCount(prefs.getInt("USER_SHARE_COUNT", 0));
        account.setUserEmail(prefs.getString("USER_EMAIL", ""));
        account.setUserLogin(prefs.getString("USER_LOGIN", null));
        account.setUserName(prefs.getString("USER_NAME", null));
        account.setUserAva(prefs.getString("USER_AVA", ""));
        account.setHaveTips(prefs.getString("HAVE_TIPS", null));
        account.setHavePremium(prefs.getString("HAVE_PREMIUM", "0"));
        account.setPremiumExpiredAt(prefs.getLong("PREMIUM_EXPIRED_AT", 0));
        account.setTips(prefs.getString("USER_TIPS", null));

        return account;
    }

    public void setUnit(int unit) {

        // Stores the raw unit code. getUnit reads it back with default 0, and getUnits turns it
        // into the typed form.
        prefs.edit().putInt("UNIT", unit).apply();

    }

    public int getUnit() {

        return prefs.getInt("UNIT", 0);
    }

    public void setStartMinuteValue(int value) {

        // Writes nStartM, the same key getStartMinute reads. The start time is also kept as the
        // START string, and this class does not keep the two forms in sync.
        prefs.edit().putInt("nStartM", value).apply();

    }

    public void setStart(String start) {

        // START is a text time that reads as "07:00" until it is set.
        Helpers.putStringPref(prefs, "START", start);
    }

    public String getStart() {

        return prefs.getString("START", "07:00");
    }

    public void setEnabled(boolean bool) {

        prefs.edit().putBoolean("ENABLED", bool).apply();
    }

    public boolean isEnabled() {

        return prefs.getBoolean("ENABLED", false);
    }

    public void setEnd(String end) {

        // END is a text time that reads as "23:00" until it is set. Like START, it is separate
        // from the nEndH and nEndM integers.
        Helpers.putStringPref(prefs, "END", end);
    }

    public String getEnd() {

        return prefs.getString("END", "23:00");
    }

    public void setInterval(int interval) {

        prefs.edit().putInt("INTERVAL", interval).apply();
    }

    public int getInterval() {

        // Reads 120 when no interval has been stored.
        return prefs.getInt("INTERVAL", 120);
    }

    public void setSound(String path) {

        Helpers.putStringPref(prefs, "SOUND", path);
    }

    public @Nullable String getSound() {

        // Returns null when no sound path has been stored. It is annotated @Nullable so callers
        // must handle that case.
        return prefs.getString("SOUND", null);
    }

    public void setWaterNeed(float waterNeed) {

        prefs.edit().putFloat("WATER_NEED", waterNeed).apply();
    }

    public float getWaterNeed() {

        // Reads 0 until set. isProfileComplete counts any value of 0 or below as not set.
        return prefs.getFloat("WATER_NEED", 0);
    }

    public int getStartMinute() {

        return prefs.getInt("nStartM", 0);
    }

    public void setStartHour(int startHour) {

        prefs.edit().putInt("nStartH", startHour).apply();
    }

    public int getStartHour() {

        // Each of the start and end hour and minute integers reads 0 until its setter has run.
        return prefs.getInt("nStartH", 0);

    }

    public void setEndHour(int endHour) {

        prefs.edit().putInt("nEndH", endHour).apply();
    }

    public int getEndHour() {

        return prefs.getInt("nEndH", 0);

    }

    public void setEndMinute(int endMinute) {

        prefs.edit().putInt("nEndM", endMinute).apply();

    }


    public int getEndMinute() {

        return prefs.getInt("nEndM", 0);

    }

    public void incrementStartCounters() {

        // All three counters are read before any is written, and each is then raised by one. For
        // example, START 4, RATE 2 and AD 0 become 5, 3 and 1. In this class RATE_COUNTER and
        // AD_COUNTER are only ever incremented, while START_COUNTER can also be set directly.
        int startCounter = getStartCounter();
        int rateCounter = prefs.getInt("RATE_COUNTER", 0);
        int adCounter = prefs.getInt("AD_COUNTER", 0);

        prefs.edit().putInt("START_COUNTER", startCounter + 1).apply();
        prefs.edit().putInt("RATE_COUNTER", rateCounter + 1).apply();
        prefs.edit().putInt("AD_COUNTER", adCounter + 1).apply();
    }

    public int getRateCounter() {

        return prefs.getInt("RATE_COUNTER", 0);
    }

    public int getStartCounter() {

        return prefs.getInt("START_COUNTER", 0);
    }

    public void setStartCounter(int value) {

        prefs.edit().putInt("START_COUNTER", value).apply();
    }

    public void setGender(String gender) {

        Helpers.putStringPref(prefs, "GENDER", gender);
    }

    public String getGender() {

        return prefs.getString("GENDER", "");
    }

    public void setGenderId(int gender) {

        prefs.edit().putInt("GENDER_ID", gender).apply();
    }

    public int getGenderId() {

        // The numeric gender reads 1 when unset, while the text form getGender reads "".
        return prefs.getInt("GENDER_ID", 1);
    }

    @Deprecated
    public boolean hasWeight() {

        // Presence check on the legacy WEIGHT key. getWeight cannot tell whether 55 was stored or
        // is only its default.
        return prefs.contains("WEIGHT");
    }

    @Deprecated
    public int getWeight() {

        // Returns 55 when WEIGHT is absent, so callers should check hasWeight first.
        return prefs.getInt("WEIGHT", 55);
    }

    @Deprecated
    public void clearWeight() {

        prefs.edit().remove("WEIGHT").apply();
    }

    public float getWeightGoal() {

        return prefs.getFloat("weight_goal", 0f);
    }

    public void setWeightGoal(float weight) {

        prefs.edit().putFloat("weight_goal", weight).apply();
    }

    public void setTraining(boolean isChecked) {

        prefs.edit().putBoolean("TRAINING", isChecked).apply();
    }

    public boolean isTraining() {

        return prefs.getBoolean("TRAINING", false);
    }

    public String getTrainingString() {

        // Reads TRAINING from the water store, not from this instance's prefs, and encodes it as
        // "1" or "0" text.
        return getWaterPrefs().prefs.getBoolean("TRAINING", false) ? "1" : "0";
    }

    public String getFirstLaunchDate() {

        // When no date is stored, this formats the current time without saving it, so each call
        // returns a fresh value until setFirstLaunchDate runs. hasFirstLaunchDate tells the two
        // cases apart. With the "kk" pattern, 00:30 past midnight renders as 24:30.
        return prefs.
                getString("FIRST_LAUNCH_DATE", dateFormat.format(new Date()));
    }

    public void setFirstLaunchDate(String date) {

        Helpers.putStringPref(prefs, "FIRST_LAUNCH_DATE", date);
    }

    public Long getFirstLaunchDateMillis() {

        // Returns a boxed Long, which is 0 when the millisecond form was never stored.
        return prefs.getLong("FIRST_LAUNCH_DATE_MILLS", 0);
    }

    public void setFirstLaunchDateMillis(long date) {

        prefs.edit().putLong("FIRST_LAUNCH_DATE_MILLS", date).apply();
    }

    public boolean isPromoWasSeen() {

        return prefs.getBoolean("promo_was_seen", false);
    }

    public void markPromoSeen() {

        prefs.edit().putBoolean("promo_was_seen", true).apply();
    }

    public boolean isPurchasesSynced() {

        return prefs.getBoolean("caltalia_purchases_was_synced", false);
    }

    public void markPurchasesSynced() {

        prefs.edit().putBoolean("caltalia_purchases_was_synced", true).apply();
    }

    public boolean isChangedDrinksOrder() {

        return prefs.getBoolean("isChangedDrinksOrder", false);
    }

    public void setChangedDrinksOrder(boolean isChanged) {

        prefs.edit().putBoolean("isChangedDrinksOrder", isChanged).apply();
    }

    public boolean isProfileComplete() {

        // All three values must look set. For example, sc=3, wn=2.5 and g="male" gives true, while
        // wn=0 or an unset gender ("") gives false. Because the check is written as !(wn <= 0), a
        // NaN water need counts as set.
        int sc = getStartCounter();
        float wn = getWaterNeed();
        String g = getGender();

        // Logs the three inputs at debug level each time this is called.
        Log.d(AppPreferences.class.getSimpleName(),
                "countrs - sc: " + sc + " wn: " + wn + " gender: " + g);
        return sc != 0 && !(wn <= 0) && !g.equals("");
    }

    public int getUserShareCount() {

        // Uses the key userShareCount, which is separate from the USER_SHARE_COUNT account field
        // that saveAccount and clearUserData manage.
        return prefs.getInt("userShareCount", 0);
    }

    public void incrementUserShareCount() {

        // Read, add one, then write. Two callers running this at the same moment can both read the
        // same value.
        int userShareCount = prefs.getInt("userShareCount", 0);
        userShareCount++;
        prefs.edit().putInt("userShareCount", userShareCount).apply();
    }

    public void clearInAppUpdateBecameAvailable() {
        prefs.edit().remove("mywater_inapp_update_became_available").apply();
    }

    public boolean hasInAppUpdateBecameAvailable() {
        // Presence check, needed because the getter's default is the current time rather than a
        // marker value.
        return prefs.contains("mywater_inapp_update_became_available");
    }

    public void setInAppUpdateBecameAvailable(long value) {
        prefs.edit().putLong("mywater_inapp_update_became_available", value).apply();
    }

    public long getInAppUpdateBecameAvailable() {
        // When unset, this returns now, so an elapsed time computed from it starts at 0 instead of
        // counting from the epoch.
        return prefs.getLong("mywater_inapp_update_became_available", System.currentTimeMillis());
    }

    public void setInAppUpdateDelay(long value) {
        prefs.edit().putLong("mywater_inapp_update_delay", value).apply();
    }

    public long getInAppUpdateDelay() {
        // Defaults to five days, which is 432,000,000 ms.
        return prefs.getLong("mywater_inapp_update_delay", TimeUnit.DAYS.toMillis(5));
    }

    public boolean isNeedSendUnlockTips() {

        return prefs.getBoolean("isNeedSendUnlockTips", false);
    }

    public void setNeedSendUnlockTips(boolean bool) {

        prefs.edit().putBoolean("isNeedSendUnlockTips", bool).apply();
    }

    public String getViewedTips() {

        return prefs.getString("viewedTips", null);
    }

    public String getDrinksForSync() {

        // Returns null when nothing is pending, and the setter accepts null. The same pattern
        // holds for the deleted, fitness and health sync strings below.
        return prefs.getString("drinksForSync", null);
    }

    public void setDrinksForSync(@Nullable String drinks) {

        Helpers.putStringPref(prefs, "drinksForSync", drinks);
    }

    public String getDeletedDrinksForSync() {

        return prefs.getString("deletedDrinksForSync", null);
    }

    public void setDeletedDrinksForSync(@Nullable String deletedDrinks) {

        Helpers.putStringPref(prefs, "deletedDrinksForSync", deletedDrinks);
    }

    public String getFitbitDrinksForSync() {

        return prefs.getString("fitbitDrinksForSync", null);
    }

    public void setFitbitDrinksForSync(@Nullable String drinks) {

        Helpers.putStringPref(prefs, "fitbitDrinksForSync", drinks);
    }

    public String getFitbitDeletedDrinksForSync() {

        return prefs.getString("fitbitDeletedDrinksForSync", null);
    }

    public void setFitbitDeletedDrinksForSync(@Nullable String deleted) {

        Helpers.putStringPref(prefs, "fitbitDeletedDrinksForSync", deleted);
    }

    @Nullable
    public String getShealthPendingSync() {

        return prefs.getString("shealthPendingSync", null);
    }

    public void setShealthPendingSync(@Nullable String value) {

        Helpers.putStringPref(prefs, "shealthPendingSync", value);
    }

    public void setUserToken(String token) {

        // Replaces only the token and leaves the other account keys unchanged.
        Helpers.putStringPref(prefs, "USER_TOKEN", token);
    }

    public void setUserContacts(String email, String login, String name) {

        // Writes the same three keys that saveAccount fills from an Account.
        Helpers.putStringPref(prefs, "USER_EMAIL", email);
        Helpers.putStringPref(prefs, "USER_LOGIN", login);
        Helpers.putStringPref(prefs, "USER_NAME", name);
    }

    public void setUserAva(String ava) {

        Helpers.putStringPref(prefs, "USER_AVA", ava);
    }

    public int getTrackedViewLockedTips() {

        return prefs.getInt("trackedViewLockedTips", 0);
    }

    public void setTrackedViewLockedTips(int trackedViewLockedTips) {

        prefs.edit().putInt("trackedViewLockedTips", trackedViewLockedTips).apply();
    }

    public int getTrackedFirstStart() {

        return prefs.getInt("trackedFirstStart", 0);
    }

    public void setTrackedFirstStart(int count) {

        prefs.edit().putInt("trackedFirstStart", count).apply();
    }

    public boolean isDrinkedAlcohol() {

        return prefs.getBoolean("DRINKED_ALCOHOL", false);
    }

    /**
     * The volume last added of a drink, in the user's unit, under "last_volume_" and its id.
     */
    public void saveLastVolume(long id, float volume) {
        prefs.edit().putFloat("last_volume_" + id, volume).apply();
    }

    public void setDrinkedAlcohol(boolean drinked) {

        prefs.edit().putBoolean("DRINKED_ALCOHOL", drinked).apply();
    }

    public long getLastDrinkTime() {

        return prefs.getLong("LAST_DRINK_TIME", 0);
    }

    public void setLastDrinkTime(long lastDrinkTime) {

        prefs.edit().putLong("LAST_DRINK_TIME", lastDrinkTime).apply();
    }

    /**
     * Set when the instance is created, before any method can run, even though it is declared
     * after the methods that use it. It uses the device's default locale at that moment.
     */
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.getDefault());

    //                     ----- UNLOCK FROM SHARING ------

    public boolean isAdvicesUnlockedFromSharing() {

        // This flag can only be set to true here, and no method in this class clears it.
        return prefs.getBoolean("isAdvicesUnlockedFromSharing", false);
    }

    public void unlockAdvicesFromSharing() {

        prefs.edit().putBoolean("isAdvicesUnlockedFromSharing", true).apply();
    }

    //                     ----- DEBUG CALTALIA -------- START

    public boolean isDebugForcedPremiumDisabled() {

        // The parameter is named enabled, but the value is stored exactly as passed under the
        // disabled key.
        return prefs.getBoolean("debug_forced_premium_disabled", false);
    }

    public void setDebugForcedPremiumDisabled(boolean enabled) {

        prefs.edit().putBoolean("debug_forced_premium_disabled", enabled).apply();
    }

    public boolean isCaltaliaLoggingEnabled() {

        return prefs.getBoolean("caltalia_logging_enabled", false);
    }

    public void setCaltaliaLoggingEnabled(boolean enabled) {

        prefs.edit().putBoolean("caltalia_logging_enabled", enabled).apply();
    }

    /**
     * Static, and always reads the water store, so setting api_endpoint in the debug store has no
     * effect on this value.
     */
    public static String getApiEndpoint() {

        // Falls back to the backend on this machine when no endpoint has been set.
        return getWaterPrefs().prefs.getString("api_endpoint", "http://localhost:8080/");
    }

    public static void setApiEndpoint(String endpoint) {

        // Writes to the water store, the same place getApiEndpoint reads from.
        Helpers.putStringPref(getWaterPrefs().prefs, "api_endpoint", endpoint);
    }

    //                     ----- DEBUG CALTALIA -------- FINISH

    public void setLastAdviceShowedPosition(int lastAdvicePosition) {

        prefs.edit().putInt("last_advice_showed_position", lastAdvicePosition).apply();
    }

    public int getLastAdviceShowedPosition() {

        return prefs.getInt("last_advice_showed_position", 0);
    }

    public void setLastAdviceShowedTime(long time) {

        prefs.edit().putLong("last_advice_showed_time", time).apply();
    }

    public long getLastAdviceShowedTime() {

        return prefs.getLong("last_advice_showed_time", 0);
    }

    public void setLastConfettiShowedTime(long time) {

        prefs.edit().putLong("last_confetti_showed_time", time).apply();
    }

    public long getLastConfettiShowedTime() {

        return prefs.getLong("last_confetti_showed_time", 0);
    }

    public void setLastLaunchDate(String nowDateStr) {

        Helpers.putStringPref(prefs, "LAST_LAUNCH_DATE", nowDateStr);
    }

    public int getLastDrinksCleared() {

        return prefs.getInt("lastDrinksCleared", 0);
    }

    public void setLastDrinksCleared(int drnksClrd) {

        prefs.edit().putInt("lastDrinksCleared", drnksClrd).apply();
    }

    public String getLastDrinks() {

        // When unset, returns the text of an empty JSON array, "[]", so callers can parse the
        // result without a null check.
        return prefs.getString("lastDrinks", new JSONArray().toString());
    }

    public void setLastDrinks(String lastDrinks) {

        Helpers.putStringPref(prefs, "lastDrinks", lastDrinks);
    }

    public void setDefaultVolumesChanged(boolean isChanged) {

        prefs.edit().putBoolean("isDefaultVolumesChanged", isChanged).apply();
    }

    public boolean isDefaultVolumesChanged() {

        return prefs.getBoolean("isDefaultVolumesChanged", false);
    }

    // The key is suffixed with the given id, one entry per id
    public void setPrevVolume(long prevVolume, float newVolume) {

        // The key ends with the first argument. For example, setPrevVolume(250, 300f) stores 300
        // under "PREV_VOLUME_250". This class has no getter for these keys.
        prefs.edit().putFloat("PREV_VOLUME_" + prevVolume, newVolume).apply();
    }

    public void setPtapp(String ptapp) {

        Helpers.putStringPref(prefs, "ptapp", ptapp);
    }

    public void setNeedOpenSettingsOnStart(boolean bool) {

        prefs.edit().putBoolean("setIsNeedOpenSettingsOnStart", bool).apply();
    }

    public boolean isNeedOpenSettingsOnStart() {

        return prefs.getBoolean("setIsNeedOpenSettingsOnStart", false);
    }

    public boolean isFitbitSync() {

        return prefs.getBoolean("FITBIT_SYNC", false);
    }

    public void setFitbitSync(boolean bool) {

        prefs.edit().putBoolean("FITBIT_SYNC", bool).apply();
    }

    public boolean isSHealthSync() {

        return prefs.getBoolean("S_HEALTH_SYNC", false);
    }

    public long getLastSyncTimestamp() {

        return prefs.getLong("lastSyncTimestamp", 0);
    }

    public void setLastSyncTimestamp(long timestamp) {

        prefs.edit().putLong("lastSyncTimestamp", timestamp).apply();
    }

    public long getInAppDelayLastRequestTime() {

        // Reads the key as an int and widens it to the returned long. It returns 0 when the key is
        // absent.
        return prefs.getInt("mywater_inapp_delay_last_request_time", 0);
    }

    public int getLastPageInStats() {
        return prefs.getInt("lastPageInStats", 0);
    }

    public void setLastPageInStats(int page) {
        prefs.edit().putInt("lastPageInStats", page).apply();
    }

    public int getShortcutsVersion() {

        return prefs.getInt("shortcuts_version", 0);
    }

    public void setShortcutsVersion(int version) {

        prefs.edit().putInt("shortcuts_version", version).apply();
    }

    public boolean isAppStylePopup() {
        return prefs.getBoolean("mywater_app_style_popup", false);
    }

    public void setAppStylePopup(boolean shown) {
        prefs.edit().putBoolean("mywater_app_style_popup", shown).apply();
    }

    @NonNull
    public AppStyle getAppStyle() {
        // Stores the enum ordinal, so the meaning of the saved number depends on the declaration
        // order of AppStyle. A missing key gives FEED's ordinal.
        int ordinal = prefs.getInt("mywater_app_style", AppStyle.FEED.ordinal());
        AppStyle style;
        try {
            // An out-of-range stored ordinal, negative or past the last value, throws an index
            // exception that the catch turns into FEED. For example, a stored 7 with fewer than
            // eight styles reads as FEED.
            style = AppStyle.values()[ordinal];
        } catch (Exception e) {
            style = AppStyle.FEED;
        }
        return style;
    }

    public void setAppStyle(@NonNull AppStyle appStyle) {
        // Saves the ordinal that getAppStyle reads back.
        prefs.edit().putInt("mywater_app_style", appStyle.ordinal()).apply();
    }

    @NonNull
    public Units getUnits() {
        // The typed form of UNIT: 0 is metric, 1 is English.
        return Units.Companion.of(getUnit());
    }

    public String getLastLaunchDate() {
        return prefs.getString("LAST_LAUNCH_DATE", null);
    }

    public String getPtapp() {
        return prefs.getString("ptapp", null);
    }

    public void setViewedTips(@Nullable String viewedTips) {
        Helpers.putStringPref(prefs, "viewedTips", viewedTips);
    }

    public boolean hasFirstLaunchDate() {
        return prefs.contains("FIRST_LAUNCH_DATE");
    }

    public float getSourceValue() {
        return prefs.getFloat("source_value", 0f);
    }

    public float getConvertedValue() {
        return prefs.getFloat("converted_value", 0f);
    }

    public void setConvertedValue(float value) {
        prefs.edit().putFloat("converted_value", value).apply();
    }

    public int getProfileState() {
        // Reads 0 until set.
        return prefs.getInt("profileState", 0);
    }

    public void setProfileState(int state) {
        prefs.edit().putInt("profileState", state).apply();
    }

    // The premium popups after 3 and 8 drinks: MainActivity reads these keys to decide whether to
    // open the popup, and the popup marks them when shown.
    public boolean isPromoShown() {
        return prefs.getBoolean("mywater_premium_popup_after_3_drinks", false);
    }

    public void markPromoShown() {
        prefs.edit().putBoolean("mywater_premium_popup_after_3_drinks", true).apply();
    }

    public boolean isSecondPromoShown() {
        return prefs.getBoolean("mywater_premium_popup_after_8_drinks", false);
    }

    public void markSecondPromoShown() {
        prefs.edit().putBoolean("mywater_premium_popup_after_8_drinks", true).apply();
    }

    public boolean isPromoTestEnabled() {
        return prefs.getBoolean("promo_test_enabled", false);
    }

    public int getPromoVariant() {
        // Read-only here, and 0 when nothing has stored a variant.
        return prefs.getInt("promo_variant", 0);
    }

    public long getSpecialOfferStartTime() {
        return prefs.getLong("special_offer_start_time", 0);
    }

    public void setSpecialOfferStartTime(long time) {
        prefs.edit().putLong("special_offer_start_time", time).apply();
    }

    public boolean getAfterGoalNotification() {
        return prefs.getBoolean("notifications_after_goal_achieved", false);
    }

    public void setAfterGoalNotification(boolean enabled) {
        prefs.edit().putBoolean("notifications_after_goal_achieved", enabled).apply();
    }

    public boolean getAfterRecentNotification() {
        return prefs.getBoolean("notifications_after_recent_drink", false);
    }

    public void setAfterRecentNotification(boolean enabled) {
        prefs.edit().putBoolean("notifications_after_recent_drink", enabled).apply();
    }

    public float getWeightValue() {
        return prefs.getFloat("weight_value", 0f);
    }

    public void setWeightValue(float liters) {
        prefs.edit().putFloat("weight_value", liters).apply();
    }

    public void setMetricGoal(float goal) {
        prefs.edit().putFloat("metric_goal", goal).apply();
    }

    public void setTotalGoalBig(float goal) {
        prefs.edit().putFloat("total_goal_big", goal).apply();
    }

    public void setActivityId(int id) {
        prefs.edit().putInt("activity_id", id).apply();
    }

    /**
     * Each goal is kept as its type and 1 (active) or 0, as "type:active" entries joined by commas.
     */
    public void setGoals(Pair<String, Integer>[] goals) {
        // A comma goes before every entry except the first. For example, [("water",1),("steps",0)]
        // becomes "water:1,steps:0", and an empty array stores "".
        StringBuilder value = new StringBuilder();
        for (Pair<String, Integer> goal : goals) {
            if (value.length() > 0) value.append(',');
            value.append(goal.getFirst()).append(':').append(goal.getSecond());
        }
        Helpers.putStringPref(prefs, "goals", value.toString());
    }
}
