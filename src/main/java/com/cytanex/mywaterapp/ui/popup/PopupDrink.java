/*
 * Hosts a bottom-sheet drink picker whose ViewFlipper steps from a drink grid to a volume picker
 * and, for some flows, a time picker. Picking a drink runs onDrinkSelected, which either opens the
 * volume page or sends non-premium users to FullVersionActivity. The pickers report back through
 * DrinkPickerListener. A confirmed volume goes to addDrinkFromMainScreen or addDrinkFromStats:
 * each saves a Drinking row to Realm, queues it for sync, updates achievements, analytics and the
 * month or day statistics caches, then slides the sheet out, which finishes the activity. The
 * Realm instance opened in onCreate is shared by all these steps and closed in onDestroy, which
 * also starts syncing and refreshes the home-screen widgets.
 */
package com.cytanex.mywaterapp.ui.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.google.gson.Gson;
import com.cytanex.mywaterapp.R;
import io.realm.Realm;
import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.container.DrinkingContainer;
import com.cytanex.mywaterapp.data.container.WaterContainer;
import com.cytanex.mywaterapp.data.entity.realm.Drinking;
import com.cytanex.mywaterapp.data.entity.SendingDrink;
import com.cytanex.mywaterapp.data.entity.realm.Water;
import com.cytanex.mywaterapp.other.AchievementHelper;
import androidx.core.graphics.ColorUtils;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.other.DisplayUtils;
import com.cytanex.mywaterapp.other.DisplayUtilsKt;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.DrinkingHistory;
import com.cytanex.mywaterapp.service.sync.SyncDrinksService;
import com.cytanex.mywaterapp.repository.DayStatisticsCache;
import com.cytanex.mywaterapp.repository.MonthStatisticsCache;
import com.cytanex.mywaterapp.ui.MainActivity;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity;
import com.cytanex.mywaterapp.widget.WidgetGridProvider;
import com.cytanex.mywaterapp.widget.Widget2x2Circle;
import com.cytanex.mywaterapp.widget.Widget3x1;
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider;
import com.cytanex.mywaterapp.widget.WidgetDropProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupDrink extends MWFragmentActivity {
    private FragmentManager fragmentManager;
    private ViewFlipper flipper;
    /**
     * Realm opened in onCreate and used by every container here; closed in onDestroy.
     */
    private Realm dbHelper;
    private com.cytanex.mywaterapp.data.container.DefaultVolumeContainer unitContainer;
    private SharedPreferences prefs;
    /**
     * Index into MonthStatisticsCache taken from the intent; -1 (the default) means no month cache
     * is updated after adding a drink.
     */
    private int monthPosition;
    /**
     * Index into DayStatisticsCache; -1 skips the day cache update, like monthPosition.
     */
    private int dayPosition;
    private WaterContainer waterContainer;
    /**
     * Read once in onCreate from "pPrefs"/"ispre" (1 means premium); it decides ads and which
     * drinks can be picked.
     */
    private boolean isPremium;
    /**
     * Main-thread handler used to defer the sheet animations to the next loop pass.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Intent "ACTIVITY" extra, passed unchanged to VolumePickerFragment.
     */
    private int sourceActivity = -1;
    private DrinkPickerListener listener;
    private com.cytanex.mywaterapp.callback.DrinkCallback drinkCallback;

    private View touchOutside;
    public FrameLayout bottomSheet;

    /**
     * Last slide animator started; runSheetAnimation checks it so only one slide runs at a time.
     */
    private ObjectAnimator slideAnimator;
    private static final int TRANSPARENT_SCRIM = 0x80000000;
    /**
     * Unit read in onCreate; 1 means volumes are entered and shown in oz and are converted to ml
     * before saving.
     */
    public int unitSystem;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.popup_drink_new);
        bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        // Starts the sheet a full screen height below its place so the slide-in in showSheet
        // starts from off screen.
        bottomSheet.setTranslationY(DisplayUtilsKt.getScreenHeight());
        touchOutside = findViewById(R.id.touch_outside);
        touchOutside.setOnClickListener(this::onOutsideTouched);
        Intent intent = getIntent();
        sourceActivity = intent.getIntExtra("ACTIVITY", -1);
        monthPosition = intent.getIntExtra("monthPosition", -1);
        dayPosition = intent.getIntExtra("dayPosition", -1);

        unitSystem = AppPreferences.getWaterPrefs().getUnit();

        try {
            // If Realm cannot be opened, the popup closes at once and nothing below runs.
            dbHelper = Realm.getDefaultInstance();
        } catch (Exception ignored) {
            ignored.printStackTrace();
            finish();
            return;
        }

        waterContainer = new WaterContainer(dbHelper);
        unitContainer = new com.cytanex.mywaterapp.data.container.DefaultVolumeContainer(dbHelper, unitSystem);

        if (waterContainer == null) {
            finish();
        } else {
            prefs = this.getSharedPreferences("pPrefs", Context.MODE_PRIVATE);
            // Any stored value other than 1, including a missing key that reads as 0, counts as
            // not premium.
            isPremium = (prefs.getInt("ispre", 0) == 1);
            // Must run before the grid fragment is built, because it creates drinkCallback and
            // listener that the fragment receives.
            createListener();
            fragmentManager = getSupportFragmentManager();
            com.cytanex.mywaterapp.ui.fragment.DrinkGridFragment drinkGridFragment = new com.cytanex.mywaterapp.ui.fragment.DrinkGridFragment();
            drinkGridFragment.setData(waterContainer, isPremium);
            drinkGridFragment.setDrinkCallback(drinkCallback);
            drinkGridFragment.setListener(listener);

            fragmentManager.beginTransaction().replace(R.id.contentGridDrinks, drinkGridFragment).commit();

            flipper = (ViewFlipper) findViewById(R.id.flipper);
            Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
            Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
            flipper.setInAnimation(in);
            flipper.setOutAnimation(out);

            if (!isPremium) {
                final FrameLayout container = (FrameLayout) findViewById(R.id.popDrinkAdContainer);
                if (MainActivity.adLayoutParams != null) {
                    container.setLayoutParams(MainActivity.adLayoutParams);
                }
                // The banner is shown in this activity once Appodeal reports it loaded; the other
                // callbacks ignore their events.
                Appodeal.setBannerCallbacks(new BannerCallbacks() {
                    @Override
                    public void onBannerLoaded(int i, boolean b) {
                        Appodeal.show(PopupDrink.this, Appodeal.BANNER_BOTTOM);
                    }

                    @Override
                    public void onBannerFailedToLoad() {
                    }

                    @Override
                    public void onBannerShown() {
                    }

                    @Override
                    public void onBannerClicked() {
                    }
                });
            } else {
                FrameLayout container = (FrameLayout) findViewById(R.id.popDrinkAdContainer);
                container.setVisibility(View.GONE);
            }

            // Posted so the slide-in starts after the sheet has been laid out; dismissSheet passes
            // true, which slides the sheet in.
            bottomSheet.post(this::dismissSheet);
        }
    }

    void onOutsideTouched(View clicked) {
        runSheetAnimation(false);
    }

    void dismissSheet() {
        runSheetAnimation(true);
    }

    // true slides the sheet in, false slides it out and closes the popup
    private void runSheetAnimation(final boolean dismiss) {
        if (slideAnimator == null || !slideAnimator.isRunning()) {
            if (dismiss) {
                handler.postDelayed(this::showSheet, 0);
            } else {
                handler.postDelayed(this::hideSheet, 0);
            }
        }
    }

    /**
     * Slides the sheet from its current offset to 0 over 250 ms, slowing at the end, and fades the
     * scrim in as it moves.
     */
    void showSheet() {
        slideAnimator = ObjectAnimator.ofFloat(bottomSheet, "translationY", 0f);
        slideAnimator.setDuration(250);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(this::onSheetDragged);
        slideAnimator.start();
    }

    /**
     * Turns the sheet's translationY into a scrim colour. With position = -translationY and
     * fraction = position / screen height, a sheet at 0 or above gets the full scrim. Below that
     * the scrim fades toward transparent over the first 40% of the screen: on a 2000 px screen a
     * translationY of 400 gives fraction -0.2, progress 0.2 / 0.4 = 0.5 and a colour halfway
     * between scrim and transparent; 800 px or more gives progress 1, fully transparent.
     */
    void onSheetDragged(ValueAnimator dragAnimation) {
        final float position = -((float) dragAnimation.getAnimatedValue());
        final float fraction = position / DisplayUtilsKt.getScreenHeight();
        if (fraction >= 0) {
            touchOutside.setBackgroundColor(TRANSPARENT_SCRIM);
        } else {
            float progress = Math.min(1, -Math.max(-1, Math.min(0, fraction)) / 0.4f);
            int color = ColorUtils.blendARGB(TRANSPARENT_SCRIM, Color.TRANSPARENT, progress);
            touchOutside.setBackgroundColor(color);
        }
    }

    /**
     * Slides the sheet down by a full screen height over 250 ms, speeding up as it goes, and
     * finishes the activity when the slide ends. Every path that closes the popup through
     * runSheetAnimation(false) ends here.
     */
    void hideSheet() {
        slideAnimator = ObjectAnimator.ofFloat(bottomSheet, "translationY", DisplayUtilsKt.getScreenHeight());
        slideAnimator.setDuration(250);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.addUpdateListener(this::onSheetAnimated);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        slideAnimator.start();
    }

    /**
     * Same scrim mapping as onSheetDragged, here applied while the sheet slides out so the scrim
     * fades as the sheet leaves.
     */
    void onSheetAnimated(ValueAnimator animation) {
        final float position = -((float) animation.getAnimatedValue());
        final float fraction = position / DisplayUtilsKt.getScreenHeight();
        if (fraction >= 0) {
            touchOutside.setBackgroundColor(TRANSPARENT_SCRIM);
        } else {
            float progress = Math.min(1, -Math.max(-1, Math.min(0, fraction)) / 0.4f);
            int color = ColorUtils.blendARGB(TRANSPARENT_SCRIM, Color.TRANSPARENT, progress);
            touchOutside.setBackgroundColor(color);
        }
    }


    /**
     * Builds the two callbacks handed to the picker fragments: drinkCallback for grid taps, and
     * listener for the volume and time pickers.
     */
    private void createListener() {

        drinkCallback = this::onDrinkSelected;
        listener = new DrinkPickerListener() {
            @Override
            public void onDrinkAddedWithDate(boolean isFromSetup, String volume, long waterId, int waterTag, int hour, int min, float waterCoef) {
                // isFromSetup chooses the stats path, which takes the hour and minute from the
                // time picker; otherwise the main-screen path stamps the current time.
                if (isFromSetup) {
                    addDrinkFromStats(volume, waterId, waterTag, hour, min, waterCoef);
                } else {
                    addDrinkFromMainScreen(volume, waterId, waterTag, waterCoef);
                }
            }

            @Override
            public void onDrinkAdded(String volume, long waterId, int waterTag, float waterCoef) {
                // Loads the time picker with the chosen drink's data into the time-picker page and
                // slides left to it. The picker later reports through the same listener with the
                // hour and minute.
                com.cytanex.mywaterapp.ui.fragment.TimePickerFragment tp = com.cytanex.mywaterapp.ui.fragment.TimePickerFragment.newInstance(volume, waterId, waterTag, waterCoef);
                tp.setListener(listener);


                fragmentManager.beginTransaction().replace(R.id.contentTimePicker, tp).commit();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out));
                flipper.showNext();
            }

            @Override
            public void onBack() {
                runSheetAnimation(false);
            }
        };
    }

    /**
     * Premium users can open the volume picker for any drink; everyone else only for drink ids 1,
     * 2 and 3. Any other pick logs the "wantToUsePremiumFeature" event and opens
     * FullVersionActivity, and the popup stays open. A negative coefficient marks the drink for
     * the one-time alcohol warning before the volume page opens.
     */
    void onDrinkSelected(Water clickedDrink) {
        if (isPremium) {
            if (clickedDrink.getCoef() < 0) {
                showAlcoholWarning();
            }
            com.cytanex.mywaterapp.ui.fragment.VolumePickerFragment vp = com.cytanex.mywaterapp.ui.fragment.VolumePickerFragment.newInstance(clickedDrink.getId(), clickedDrink.getDrink_tag(), clickedDrink.getName(),
                    clickedDrink.getIconName(), clickedDrink.getDefault_volume_index_ml(), clickedDrink.getDefault_volume_index_oz(),
                    clickedDrink.getCoef(), sourceActivity);
            vp.setListener(listener);
            // set list in data container
            vp.setUnitContainer(unitContainer, unitSystem);
            fragmentManager.beginTransaction().replace(R.id.contentVolumePicker, vp).commit();
            flipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out));
            flipper.showNext();
        } else {
            // Drink ids 1 to 3 are the only ones open to non-premium users; this branch opens the
            // same volume picker as the premium branch.
            if ((clickedDrink.getId() == 1) || (clickedDrink.getId() == 2) || (clickedDrink.getId() == 3)) {
                // free drinks
                if (clickedDrink.getCoef() < 0) {
                    showAlcoholWarning();
                }
                com.cytanex.mywaterapp.ui.fragment.VolumePickerFragment vp = com.cytanex.mywaterapp.ui.fragment.VolumePickerFragment.newInstance(clickedDrink.getId(), clickedDrink.getDrink_tag(), clickedDrink.getName(),
                        clickedDrink.getIconName(), clickedDrink.getDefault_volume_index_ml(), clickedDrink.getDefault_volume_index_oz(),
                        clickedDrink.getCoef(), sourceActivity);
                vp.setListener(listener);
                // set list in data container
                vp.setUnitContainer(unitContainer, unitSystem);
                fragmentManager.beginTransaction().replace(R.id.contentVolumePicker, vp).commit();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out));
                flipper.showNext();
            } else {
                //check if premium => choose paid item
                JSONObject json = new JSONObject();
                try {
                    json.put("feature", "allDrinks");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("wantToUsePremiumFeature", json);
                startActivity(new Intent(this, FullVersionActivity.class));
            }
        }
    }

    /**
     * Returns today's intake as a percent of the daily need plus yesterday's intake, truncated and
     * capped at 100. Drunk volumes come in ml and are converted to oz when unitSystem is 1, while
     * the daily need is used as stored. Example: need 2000, yesterday 500, today 1250 gives 100 *
     * 1250 / 2500 = 50. A zero sum returns 0 to avoid dividing by zero.
     */
    private int computeDrunkPercent() {
        int result = 0;
        float dailyNorm = AppPreferences.getWaterPrefs().getWaterNeed();

        float[] drunkVolume = new DrinkingContainer(dbHelper).getDrunkVolume();

        float drunkToday = drunkVolume[0];
        float drunkYesterday = drunkVolume[1];

        if (unitSystem == 1) {
            drunkToday = NetworkUtils.mlToOz(drunkToday);
            drunkYesterday = NetworkUtils.mlToOz(drunkYesterday);
        }

        float sum = dailyNorm + drunkYesterday;
        if (sum == 0) {
            return result;
        }

        if (sum <= drunkToday) {
            return 100;
        }

        return (int) (100 * drunkToday / sum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Appodeal.onResume(this, Appodeal.BANNER_BOTTOM);
    }

    @Override
    protected void onDestroy() {

        // Start sync drinks service
        if (NetworkUtils.isOnline(this)){
            if (AppPreferences.getWaterPrefs().getAccount().getToken() != null){
                startService(new Intent(this, SyncDrinksService.class));
                Log.d(getClass().getName(), "start sync -> start service");
            } else {
                Log.d(getClass().getName(), "no account :( -> not sync");
            }
        } else {
            Log.d(getClass().getName(), "no internet connection :( -> not sync");
        }

        // update widgets
        Intent intent = new Intent(this, WidgetGridProvider.class);
        intent.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(intent);

        Intent addIntent = new Intent(this, WidgetAddDrinkProvider.class);
        addIntent.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(addIntent);

        Intent toApp_intent = new Intent(this, WidgetDropProvider.class);
        toApp_intent.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(toApp_intent);

        Intent w31_intent = new Intent(this, Widget3x1.class);
        w31_intent.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(w31_intent);

        Intent circle_intent = new Intent(this, Widget2x2Circle.class);
        circle_intent.setAction("com.cytanex.mywaterapp.update_all_widgets");
        sendBroadcast(circle_intent);

        if (dbHelper != null) dbHelper.close();
        super.onDestroy();

    }

    @Override
    public void finish() {
        // The fade-out transition is set after super.finish so it applies to this close, including
        // the one at the end of hideSheet.
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // On a later page, Back steps one page back with a right slide instead of closing. Leaving
        // page 1 returns to the grid, so the indicator is shown again. On the grid page, Back
        // slides the sheet out.
        if (flipper.getDisplayedChild() > 0) {
            if (flipper.getDisplayedChild() == 1) {
                findViewById(R.id.indicator).setVisibility(View.VISIBLE);
            }
            Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
            Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
            flipper.setInAnimation(in);
            flipper.setOutAnimation(out);
            flipper.showPrevious();
        } else {
            runSheetAnimation(false);
        }
    }

    /**
     * Adds a drink stamped with the current time of day. An empty string or "." shows a toast; an
     * unparsable number returns silently; anything under 0.1 shows the minimum-size toast with the
     * current unit. The last volume is saved in the unit the user typed, before conversion to ml.
     */
    public void addDrinkFromMainScreen(String volumeString, long id, int tag, float waterCoef) {
        if ((volumeString.equals("")) || (volumeString.equals("."))) {
            Toast t = Toast.makeText(getApplicationContext(), R.string.empty_value, Toast.LENGTH_SHORT);
            t.show();
        } else {
            float volume;
            try {
                volume = Float.parseFloat(volumeString);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (volume < 0.1f) {
                String val = getString(R.string.ml);
                if (unitSystem == 1)
                    val = getString(R.string.oz);

                String toastMessage = String.format(getString(R.string.minDrinkSize), val);
                Toast t = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                t.show();
                return;
            } else {
                AppPreferences.getWaterPrefs().saveLastVolume(id, volume);

                if (unitSystem == 1) {
                    volume = NetworkUtils.ozToMl(volume);
                }

                //add drink from main screen
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Drinking drinking;

                Intent mIntent = getIntent();

                // Random 15-character token stored with the drink and sent with it in the sync
                // queue.
                String token = DisplayUtils.generateRandomString(15);
                // A "DATE" extra (yyyy-MM-dd) moves the drink to that day but keeps the current
                // hour, minute and second. If parsing fails, the drink falls back to now. Only a
                // drink without "DATE" updates the last-drink time.
                if (mIntent.hasExtra("DATE")) {
                    try {
                        Date d = sdf.parse(mIntent.getStringExtra("DATE"));

                        Date time = new Date();
                        d.setHours(time.getHours());
                        d.setMinutes(time.getMinutes());
                        d.setSeconds(time.getSeconds());

                        drinking = new Drinking(-1, id, d.getTime(), volume, sdf.format(d), token, "mainScreen", true);

                    } catch (Exception e) {
                        drinking = new Drinking(-1, id, new Date().getTime(), volume, sdf.format(new Date()), token, "mainScreen", true );
                    }

                } else {
                    drinking = new Drinking(-1, id, new Date().getTime(), volume, sdf.format(new Date()), token, "mainScreen", true );
                    AppPreferences.getWaterPrefs().setLastDrinkTime(new Date().getTime());
                }
                DrinkingContainer container = new DrinkingContainer();
                container.add(drinking);
                // The drink is written to Realm before it is queued for sync and before
                // achievements are recalculated, so computeDrunkPercent already counts it.
                container.saveToDB(dbHelper);

                sendDrinkToServer(drinking, waterCoef, tag);


                AchievementHelper.updateAchievements(true, this, new AchievementContainer(dbHelper),
                        0, Integer.toString((int) id),
                        Integer.toString(computeDrunkPercent()));

                JSONObject json = new JSONObject();
                try {
                    json.put("source", "mainScreen");
                    json.put("waterTag", tag);
                    // waterCount is logged in ml, since volume has already been converted.
                    json.put("waterCount", volume);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("addDrink", json);


                //update daily
                if (monthPosition >= 0) {
                    Realm dh = dbHelper;
                    WaterContainer wc = new WaterContainer(dh);
                    drinking.setWater(wc.getWaterById(drinking.getWater_id()));

                    MonthStatisticsCache averager = MonthStatisticsCache.INSTANCE;
                    averager.addWater(monthPosition, drinking.getVolume() * drinking.getWaterCoef());
                }

                if (dayPosition >= 0) {
                    Realm dh = dbHelper;
                    WaterContainer wc = new WaterContainer(dh);
                    drinking.setWater(wc.getWaterById(drinking.getWater_id()));

                    DayStatisticsCache averager = DayStatisticsCache.INSTANCE;
                    averager.addWater(dayPosition, drinking.getVolume() * drinking.getWaterCoef());
                }

                runSheetAnimation(false);
            }
        }
    }

    /**
     * Queues the drink for server sync as a JSON object appended to the array string kept in
     * preferences, then saves it to DrinkingHistory. The time is sent in seconds, and the second
     * volume is volume * waterCoef: 500 ml of a drink with coefficient 0.8 sends 500 and 400. With
     * no stored queue a new one-element array is started. A JSONException leaves the stored queue
     * as it was, but the drink is still saved to history.
     */
    private void sendDrinkToServer(Drinking drinking, float waterCoef, int tag){
        long drinkTime = drinking.getTime()/1000;
        SendingDrink sdTmp = new SendingDrink(drinkTime, tag, drinking.getVolume(), drinking.getVolume() * waterCoef,
                drinking.getDrinking_day(), drinking.getSource(), drinking.getDrink_random_token());

        //add drink into unsynced drinks list
        try {
            String stringArray = AppPreferences.getWaterPrefs().getDrinksForSync();
            if (stringArray != null){

                // create json from drink
                Gson gson2 = new Gson();
                String json = gson2.toJson(sdTmp);
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = new JSONArray(stringArray);
                jsonArray.put(jsonObject);
                AppPreferences.getWaterPrefs().setDrinksForSync(jsonArray.toString());
            } else {
                Gson gson = new Gson();
                String json = gson.toJson(sdTmp);
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject(json);
                jsonArray.put(jsonObject);
                AppPreferences.getWaterPrefs().setDrinksForSync(jsonArray.toString());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //save drinks
        DrinkingHistory.saveDrinking(drinking);

    }

    /**
     * Adds a drink at the hour and minute chosen in the time picker, with seconds set to 0, on the
     * day in the "DATE" extra. The volume checks, ml conversion and saving steps match
     * addDrinkFromMainScreen. Here the last-drink time is set only when a dated drink parses, and
     * the analytics event also carries daysAgo.
     */
    public void addDrinkFromStats(String volumeString, long id, int tag, int h, int m, float waterCoef) {
        if ((volumeString.equals("")) || (volumeString.equals("."))) {
            Toast t = Toast.makeText(getApplicationContext(), R.string.empty_value, Toast.LENGTH_SHORT);
            t.show();
        } else {
            float volume;
            try {
                volume = Float.parseFloat(volumeString);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (volume < 0.1f) {
                String val = getString(unitSystem == 1 ? R.string.oz : R.string.ml);
                String toastMessage = String.format(getString(R.string.minDrinkSize), val);
                Toast t = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                t.show();
                return;
            } else {
                AppPreferences.getWaterPrefs().saveLastVolume(id, volume);

                if (unitSystem == 1) {
                    volume = NetworkUtils.ozToMl(volume);
                }

                //for events
                int daysAgo = 0;

                //add drink from stats screen
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Drinking drinking;
                Intent mIntent = getIntent();

                String randomToken = DisplayUtils.generateRandomString(15);
                if (mIntent.hasExtra("DATE")) {
                    //check - previous day or current day
                    Calendar cal_now = Calendar.getInstance();
                    Calendar cal_date = Calendar.getInstance();

                    Date dateFromIntent = null;
                    try {
                        dateFromIntent = sdf.parse(mIntent.getStringExtra("DATE"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    cal_date.setTime(dateFromIntent);

                    // Days between the given date and today, e.g. today day 40 and date day 38
                    // gives 2, counting across year ends. Used only in the event data.
                    daysAgo = cal_now.get(Calendar.DAY_OF_YEAR) - cal_date.get(Calendar.DAY_OF_YEAR);
                    // Adds the length of each year from the given date's year up to the current
                    // one. Example: day 364 of a 365-day year and today day 2 of the next year
                    // gives 2 - 364 + 365 = 3.
                    for (Calendar c = (Calendar) cal_date.clone(); c.get(Calendar.YEAR) < cal_now.get(Calendar.YEAR); c.add(Calendar.YEAR, 1)) {
                        daysAgo += c.getActualMaximum(Calendar.DAY_OF_YEAR);
                    }
                    Log.i("daysAgo", String.valueOf(daysAgo));

                    try {
                        // The date is parsed a second time so that a failure here falls back to a
                        // drink stamped now.
                        Date d = sdf.parse(mIntent.getStringExtra("DATE"));
                        d.setHours(h);
                        d.setMinutes(m);
                        d.setSeconds(0);
                        drinking = new Drinking(-1, id, d.getTime(), volume, sdf.format(d), randomToken, "stats", true);
                        AppPreferences.getWaterPrefs().setLastDrinkTime(d.getTime());
                    } catch (Exception e) {
                        drinking = new Drinking(-1, id, new Date().getTime(), volume, sdf.format(new Date()), randomToken, "stats", true);
                    }
                } else {
                    drinking = new Drinking(-1, id, new Date().getTime(), volume, sdf.format(new Date()), randomToken, "stats", true);
                }

                DrinkingContainer container = new DrinkingContainer();
                container.add(drinking);
                container.saveToDB(dbHelper);

                sendDrinkToServer(drinking,  waterCoef, tag);

                AchievementHelper.updateAchievements(true, this, new AchievementContainer(dbHelper),
                        0, Integer.toString((int) id),
                        Integer.toString(computeDrunkPercent()));

                //statistic
                JSONObject json = new JSONObject();
                try {
                    json.put("source", "stats");
                    json.put("waterTag", tag);
                    json.put("waterCount", volume);
                    json.put("daysAgo", daysAgo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("addDrink", json);

                //update daily
                if (monthPosition >= 0) {
                    Realm dh = dbHelper;
                    WaterContainer wc = new WaterContainer(dh);
                    drinking.setWater(wc.getWaterById(drinking.getWater_id()));

                    MonthStatisticsCache averager = MonthStatisticsCache.INSTANCE;
                    averager.addWater(monthPosition, drinking.getVolume() * drinking.getWaterCoef());
                }

                if (dayPosition >= 0) {
                    Realm dh = dbHelper;
                    WaterContainer wc = new WaterContainer(dh);
                    drinking.setWater(wc.getWaterById(drinking.getWater_id()));

                    DayStatisticsCache averager = DayStatisticsCache.INSTANCE;
                    averager.addWater(dayPosition, drinking.getVolume() * drinking.getWaterCoef());
                }

                runSheetAnimation(false);
            }
        }

    }

    /**
     * Contract between the picker fragments and this activity. onDrinkAdded asks for the time
     * page, onDrinkAddedWithDate delivers a confirmed volume, and onBack closes the popup.
     */
    public interface DrinkPickerListener {
        void onDrinkAddedWithDate(boolean isFromSetup, String volume, long id, int tag, int h, int m, float waterCoef);
        void onDrinkAdded(String volume, long id, int tag, float waterCoef);

        void onBack();
    }

    /**
     * Steps the flipper back one page with a right slide; unlike onBackPressed it does not touch
     * the indicator.
     */
    public void goToPreviousPage() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        flipper.showPrevious();
    }

    /**
     * Same step back as goToPreviousPage.
     */
    public void returnToPreviousPage() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        flipper.showPrevious();
    }

    /**
     * Shows PopupAlcohol only the first time; the stored flag is set before the popup opens, so
     * later alcoholic picks skip it.
     */
    private void showAlcoholWarning() {
        if (!AppPreferences.getWaterPrefs().isDrinkedAlcohol()) {
            AppPreferences.getWaterPrefs().setDrinkedAlcohol(true);
            startActivity(new Intent(this, PopupAlcohol.class));
        }
    }
}
