/*
 * Drives the 2x3 grid home-screen widget and the quick-add drinks started from it. onUpdate reads
 * the daily target and unit from preferences, sums today's drunk and bonus volumes through
 * DrinkingContainer, and draws a progress bar and a total. It then shows one of four panels:
 * complete-profile, full-version offer, first-drink prompt, or a list of recent drinks served by
 * WidgetService. Taps on list items come back as widget_on_click broadcasts, which onReceive
 * passes to addDrink. addDrink stores a Drinking in Realm, appends it to the sync preference
 * strings, and broadcasts update_all_widgets to five widget providers so each redraws. onEnabled
 * schedules a daily repeating alarm that starts WidgetUpdateDailyService.
 */
package com.cytanex.mywaterapp.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.cytanex.mywaterapp.MWApplication;
import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.data.container.DrinkingContainer;
import com.cytanex.mywaterapp.data.entity.SendingDrink;
import com.cytanex.mywaterapp.data.entity.realm.Drinking;
import com.cytanex.mywaterapp.data.entity.realm.Water;
import com.cytanex.mywaterapp.other.AnalyticsTracker;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.DateFormats;
import com.cytanex.mywaterapp.other.DisplayUtils;
import com.cytanex.mywaterapp.other.DrinkingHistory;
import com.cytanex.mywaterapp.other.PremiumManager;
import com.cytanex.mywaterapp.other.extensions.ContextExtensionsKt;
import com.cytanex.mywaterapp.ui.other.TutorialActivity;
import com.cytanex.mywaterapp.ui.popup.addDrink.FakeDrinkDialogActivity;
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetGridProvider extends AppWidgetProvider {

  /**
   * Used when a click intent carries no drink_tag extra.
   */
  public static final int DEFAULT_DRINK_TAG = 0;

  /**
   * Static so one PendingIntent is reused for the life of the process; it is built only by the
   * first onEnabled, so its flags apply once.
   */
  private static PendingIntent dailyUpdatePendingIntent = null;

  /**
   * Set from preferences at the start of each onUpdate and shared by every widget id drawn in that
   * call.
   */
  private volatile float dailyTarget = 0;

  /**
   * Opened and closed within onUpdate; onDeleted closes it only if it is still open.
   */
  private Realm realm;

  /**
   * Today's totals from DrinkingContainer, divided by the unit factor when volumeUnit is 1; the
   * bonus part is added to the target, not to the drunk amount.
   */
  private volatile float drunkVolume = 0;

  private volatile float drunkBonusVolume = 0;

  private int volumeUnit;

  /**
   * The previous volume is stored before any conversion, while the Drinking, the sync entries and
   * analytics use the converted value. Realm is closed in finally, and the widget broadcasts and
   * analytics run only if nothing threw before them.
   */
  public void addDrink(float volume_, long drinkId, int drinkTag, float koefStr) {
    Realm realm = null;
    try {
      realm = Realm.getDefaultInstance();
      AppPreferences.getWaterPrefs().setPrevVolume(drinkId, volume_);

      if (volumeUnit == 1) {
        volume_ *= 29.57353F;
      }

      SimpleDateFormat df = DateFormats.INSTANCE.getDateFormat();

      // findFirst returns null when no Water has this id, so the Drinking can be saved without a
      // linked Water.
      RealmQuery<Water> waterRealmResults = realm.where(Water.class);
      waterRealmResults.equalTo("id", drinkId);

      Water water = waterRealmResults.findFirst();

      // The 15-character random token identifies this drink in each of the sync queues that
      // saveDrinking appends to.
      String drinking_token = DisplayUtils.INSTANCE.generateRandomString(15);

      Drinking drinking = new Drinking();
      drinking.setWater_id(drinkId);
      drinking.setWater(water);
      drinking.setTime((new Date()).getTime());
      drinking.setVolume(volume_);
      drinking.setDrinking_day(df.format(new Date()));
      drinking.setDrink_random_token(drinking_token);
      drinking.setSource("mainScreen");

      // Committed synchronously on this thread before saveDrinking touches the sync queues.
      realm.executeTransaction(new InsertDrinkingTransaction(drinking));
      AppPreferences.getWaterPrefs().setLastDrinkTime((new Date()).getTime());

      saveDrinking(drinking, koefStr, drinkTag);
    } finally {
      if (realm != null && !realm.isClosed()) {
        realm.close();
      }
    }

    // Each explicit intent reaches one provider class; for this class, onReceive turns
    // update_all_widgets into onUpdate for all of its widget ids.
    Intent updateWidgetsIntent = new Intent(MWApplication.requireInstance(), WidgetGridProvider.class);
    updateWidgetsIntent.setAction("com.cytanex.mywaterapp.update_all_widgets");
    MWApplication.requireInstance().sendBroadcast(updateWidgetsIntent);

    updateWidgetsIntent = new Intent(MWApplication.requireInstance(), WidgetAddDrinkProvider.class);
    updateWidgetsIntent.setAction("com.cytanex.mywaterapp.update_all_widgets");
    MWApplication.requireInstance().sendBroadcast(updateWidgetsIntent);

    updateWidgetsIntent = new Intent(MWApplication.requireInstance(), WidgetDropProvider.class);
    updateWidgetsIntent.setAction("com.cytanex.mywaterapp.update_all_widgets");
    MWApplication.requireInstance().sendBroadcast(updateWidgetsIntent);

    updateWidgetsIntent = new Intent(MWApplication.requireInstance(), Widget3x1.class);
    updateWidgetsIntent.setAction("com.cytanex.mywaterapp.update_all_widgets");
    MWApplication.requireInstance().sendBroadcast(updateWidgetsIntent);

    updateWidgetsIntent = new Intent(MWApplication.requireInstance(), Widget2x2Circle.class);
    updateWidgetsIntent.setAction("com.cytanex.mywaterapp.update_all_widgets");
    MWApplication.requireInstance().sendBroadcast(updateWidgetsIntent);

    // waterCount reports the converted volume, not the value passed in.
    AnalyticsTracker.track(
        "addDrink",
        new Pair<>("source", "mainScreen"),
        new Pair<>("waterTag", drinkTag),
        new Pair<>("waterCount", volume_)
    );
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    if (realm != null && !realm.isClosed()) {
      realm.close();
    }
    super.onDeleted(context, appWidgetIds);
  }

  @Override
  public void onDisabled(Context context) {

  }

  @Override
  public void onEnabled(Context context) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR, 0);
    calendar.set(Calendar.AM_PM, 0);
    calendar.add(Calendar.DATE, 1);

    Intent timeIntent = new Intent(context, WidgetUpdateDailyService.class);
    if (dailyUpdatePendingIntent == null) {
      dailyUpdatePendingIntent = PendingIntent.getService(
          context,
          0,
          timeIntent,
          PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
      );
    }

    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // An RTC alarm does not wake the device, so a midnight passed while asleep fires at the next
    // wake; it then repeats every 86,400,000 ms.
    am.setRepeating(
        AlarmManager.RTC,
        calendar.getTimeInMillis(),
        24 * 60 * 60 * 1000,
        dailyUpdatePendingIntent
    );
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The superclass first handles the standard widget actions, such as update broadcasts that
    // call onUpdate.
    super.onReceive(context, intent);

    if (intent.getAction().equalsIgnoreCase("com.cytanex.mywaterapp.widget_on_click")) {

      // -1 marks a missing drink_id and such clicks are ignored; the other extras fall back to 0
      // or DEFAULT_DRINK_TAG.
      long drink_id = intent.getLongExtra("drink_id", -1);
      if (drink_id != -1) {
        float vol_str = intent.getFloatExtra("vol_str", 0);
        int drink_tag = intent.getIntExtra("drink_tag", DEFAULT_DRINK_TAG);
        float water_coef = intent.getFloatExtra("water_coef", 0);
        addDrink(vol_str, drink_id, drink_tag, water_coef);
      }
    }

    // Sent by addDrink; rebuilds every widget of this provider class, not just the one tapped.
    if (intent.getAction()
              .equalsIgnoreCase("com.cytanex.mywaterapp.update_all_widgets")) {
      ComponentName thisAppWidget = new ComponentName(
          context.getPackageName(),
          getClass().getName()
      );
      AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
      onUpdate(context, appWidgetManager, ids);
    }

  }

  @Override
  public void onUpdate(
      Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds
  ) {

    // Preferences and totals are read once per call and reused for all ids in appWidgetIds.
    dailyTarget = AppPreferences.getWaterPrefs().getWaterNeed();
    volumeUnit = AppPreferences.getWaterPrefs().getUnit();
    realm = Realm.getDefaultInstance();
    drunkVolume = drunkBonusVolume = 0;

    // Index 0 is the drunk volume and index 1 the bonus volume; Realm is closed right after, as
    // nothing later in this method reads it.
    float[] drinkVolumesArr = new DrinkingContainer(realm).getDrunkVolume();
    drunkVolume = drinkVolumesArr[0];
    drunkBonusVolume = drinkVolumesArr[1];
    realm.close();

    // Unit 1 divides by the same factor addDrink multiplies by, e.g. 591.47 stored becomes about
    // 20.
    if (volumeUnit == 1) {
      drunkVolume /= 29.57353F;
      drunkBonusVolume /= 29.57353F;
    }

    for (int widgetId : appWidgetIds) {
      RemoteViews views = new RemoteViews(
          context.getPackageName(), R.layout.widget_grid_2x3_layout
      );

      // Progress is drunk over target plus bonus in whole percent: 0 when that sum is 0, capped at
      // 100, e.g. 1500 of 2000 + 500 gives 60.
      views.setProgressBar(
          R.id.bellyFiller,
          100,
          dailyTarget + drunkBonusVolume == 0 ?
              0 :
              dailyTarget + drunkBonusVolume <= drunkVolume ?
                  100 :
                  (int)(drunkVolume * 100 / (dailyTarget + drunkBonusVolume)),
          false
      );

      float drunkAmount = drunkVolume;
      float drunkTarget = dailyTarget + drunkBonusVolume;

      String unit_str = context.getString(R.string.ml);

      // Unit 0 shows liters, e.g. 1500 and 2500 reach formatDecimal as 1.5 and 2.5; every other
      // unit keeps the ml label.
      if (volumeUnit == 0) {
        drunkAmount /= 1000;
        drunkTarget /= 1000;
        unit_str = context.getString(R.string.l);
      }

      views.setTextViewText(
          R.id.appwidget_text,
          DisplayUtils.INSTANCE.formatDecimal(drunkAmount, 2) + " / "
              + DisplayUtils.INSTANCE.formatDecimal(drunkTarget, 2) + " " + unit_str
      );

      // The first matching panel wins: incomplete profile, then no premium, then empty history,
      // else the drinks list.
      if (!AppPreferences.getWaterPrefs().isProfileComplete()) {
        views.setViewVisibility(R.id.noFakelayout, View.GONE);
        views.setViewVisibility(R.id.noLayout, View.GONE);
        views.setViewVisibility(R.id.container, View.GONE);

        Intent tutorialIntent = new Intent(context, TutorialActivity.class);
        tutorialIntent.putExtra("FIRST_LAUNCH", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            0,
            tutorialIntent,
            PendingIntent.FLAG_IMMUTABLE
        );

        views.setOnClickPendingIntent(R.id.btn_widget_grid_empty_data, pendingIntent);

        views.setViewVisibility(R.id.completeProfileLayout, View.VISIBLE);
      }else {
        if (!PremiumManager.INSTANCE.isPremium()) {
          views.setViewVisibility(R.id.noFakelayout, View.GONE);
          views.setViewVisibility(R.id.container, View.GONE);

          Intent static_ = new Intent(context, FullVersionActivity.class);
          PendingIntent pendingIntent = PendingIntent.getActivity(
              context,
              0,
              static_,
              PendingIntent.FLAG_IMMUTABLE
          );
          views.setOnClickPendingIntent(R.id.btn_widget_grid_know_more, pendingIntent);

          views.setViewVisibility(R.id.noLayout, View.VISIBLE);
        }else {

          try {
            // getLastDrinks must hold a JSON array string; anything else throws and is handled by
            // the catch below.
            JSONArray historyArr = new JSONArray(AppPreferences.getWaterPrefs().getLastDrinks());
            if (historyArr.length() <= 0) {
              views.setViewVisibility(R.id.completeProfileLayout, View.GONE);
              views.setViewVisibility(R.id.noLayout, View.GONE);
              views.setViewVisibility(R.id.container, View.GONE);

              Intent static_ = new Intent(context, FakeDrinkDialogActivity.class);
              PendingIntent pendingIntent = PendingIntent.getActivity(
                  context,
                  0,
                  static_,
                  PendingIntent.FLAG_IMMUTABLE
              );
              views.setOnClickPendingIntent(R.id.btn_widget_grid_empty, pendingIntent);

              views.setViewVisibility(R.id.noFakelayout, View.VISIBLE);
            }else {

              views.setViewVisibility(R.id.completeProfileLayout, View.GONE);
              views.setViewVisibility(R.id.noFakelayout, View.GONE);
              views.setViewVisibility(R.id.noLayout, View.GONE);

              Intent svcIntent = new Intent(context, WidgetService.class);
              svcIntent.putExtra("appWidgetId", widgetId);
              // The extra carries this widget's id to WidgetService, which backs the list rows.
              views.setRemoteAdapter(R.id.container, svcIntent);

              // If the adapter yields no rows, the first-drink prompt shows in the list's place.
              views.setEmptyView(R.id.container, R.id.noFakelayout);

              // Makes the list reload its rows on every update, so a drink added since the last
              // update appears.
              appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.container);

              // Item clicks merge their fill-in extras into this template and arrive at onReceive
              // as widget_on_click, carrying drink_id, vol_str, drink_tag and water_coef.
              Intent clickIntentTemplate = new Intent(context, WidgetGridProvider.class);
              clickIntentTemplate.setAction("com.cytanex.mywaterapp.widget_on_click");
              PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(
                  context, 0, clickIntentTemplate,
                  // Mutable, so each list item can fill in its drink extras.
                  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
              );
              views.setPendingIntentTemplate(R.id.container, clickPendingIntentTemplate);

              views.setViewVisibility(R.id.container, View.VISIBLE);
            }
          } catch (Exception e) {
            // An unreadable drink history shows the first-drink prompt
            views.setViewVisibility(R.id.completeProfileLayout, View.GONE);
            views.setViewVisibility(R.id.noLayout, View.GONE);
            views.setViewVisibility(R.id.container, View.GONE);

            Intent static_ = new Intent(context, FakeDrinkDialogActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                static_,
                PendingIntent.FLAG_IMMUTABLE
            );
            views.setOnClickPendingIntent(R.id.btn_widget_grid_empty, pendingIntent);

            views.setViewVisibility(R.id.noFakelayout, View.VISIBLE);
          }
        }
      }
      // Each widget id gets its own RemoteViews, built from the same totals.
      appWidgetManager.updateAppWidget(widgetId, views);
    }
  }

  /**
   * Appends the new drink to up to three preference queues: always the JSON array, and the two
   * token strings only when their sync option is on. Time is sent in seconds and the second volume
   * is scaled by koefStr, e.g. 250 with 0.9 gives 225.
   */
  private void saveDrinking(Drinking drinking, float koefStr, int drinkTag) {
    SendingDrink sendingDrink = new SendingDrink(
        drinking.getTime() / 1000L,
        drinkTag,
        drinking.getVolume(),
        drinking.getVolume() * koefStr,
        drinking.getDrinking_day(),
        drinking.getSource(),
        drinking.getDrink_random_token()
    );
    try {
      String old_drinks_arr = AppPreferences.getWaterPrefs().getDrinksForSync();
      JSONObject drinkingJson = null;
      JSONArray jsonArray = null;
      // A null queue starts a new array; otherwise the stored string must parse as a JSON array,
      // and a JSONException skips only this queue while the steps below still run.
      if (old_drinks_arr != null) {
        String myDrinkJson = new Gson().toJson(sendingDrink);
        drinkingJson = new JSONObject(myDrinkJson);
        jsonArray = new JSONArray(old_drinks_arr);
      } else {
        String myDrinkJson = new Gson().toJson(sendingDrink);
        jsonArray = new JSONArray();
        drinkingJson = new JSONObject(myDrinkJson);
      }
      jsonArray.put(drinkingJson);
      String drinks = jsonArray.toString();
      AppPreferences.getWaterPrefs().setDrinksForSync(drinks);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Recorded in history whether or not the JSON queue was updated.
    DrinkingHistory.saveDrinking(drinking);

    if (AppPreferences.getFitPrefs().isFitbitSync()) {
      String fitbit_drinks_arr = AppPreferences.getWaterPrefs().getFitbitDrinksForSync();
      // Entries are token:absolute volume:time in ms, joined by commas.
      String sub_drink_string = drinking.getDrink_random_token()
          + ":"
          + drinking.getCalculatedAbsVolume()
          + ":"
          + drinking.getTime();
      if (fitbit_drinks_arr == null) {
        String fitbit_new_drinks_arr = "" + sub_drink_string;
        AppPreferences.getWaterPrefs().setFitbitDrinksForSync(fitbit_new_drinks_arr);
        ContextExtensionsKt.logDebug(this, "Fitbit.sync",
            "Sync drinks string when be null: " + AppPreferences.getWaterPrefs()
                                                            .getFitbitDrinksForSync()
        );
      } else {
        String fitbit_new_drinks_arr = fitbit_drinks_arr + "," + sub_drink_string;
        AppPreferences.getWaterPrefs().setFitbitDrinksForSync(fitbit_new_drinks_arr);
        ContextExtensionsKt.logDebug(this, "Fitbit.sync",
            "Sync drinks string: " + AppPreferences.getWaterPrefs().getFitbitDrinksForSync());
      }
    }

    if (AppPreferences.getFitPrefs().isSHealthSync()) {
      String shealth_drinks_str = AppPreferences.getWaterPrefs().getShealthPendingSync();
      String forSend;
      // Entries are tokens joined by semicolons; a string of only semicolons, such as ";;", splits
      // to length 0 and is replaced just like an empty one.
      if (shealth_drinks_str == null
          || shealth_drinks_str.length() == 0
          || shealth_drinks_str.split(";").length == 0) {
        forSend = drinking.getDrink_random_token();
        Log.d("Widget2x2Provider", "tokens for shealth: " + forSend);
      }else {
        forSend = new StringBuilder().append(shealth_drinks_str).append(";")
            .append(drinking.getDrink_random_token())
            .toString();
        Log.d("Widget2x2Provider", "tokens for shealth: " + forSend);
      }
      AppPreferences.getWaterPrefs().setShealthPendingSync(forSend);
    }
  }
}
