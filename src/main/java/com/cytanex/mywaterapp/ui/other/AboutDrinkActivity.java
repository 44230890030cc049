/*
 * Lists the drinks read from the Realm database, each row showing an icon, a localized name and
 * the drink's coefficient, and opens a description popup when a row is released. onCreate opens
 * the default Realm instance, then calls the inner adapter's getView once per item and adds each
 * row straight into a LinearLayout, so every drink is laid out at once without view recycling. The
 * Realm instance stays open while the screen exists and is closed in onDestroy. The unit setting,
 * read once at creation, decides whether descriptions use a 100 ml or a 10 oz base volume.
 */
package com.cytanex.mywaterapp.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytanex.mywaterapp.R;
import io.realm.Realm;
import com.cytanex.mywaterapp.data.container.WaterContainer;
import com.cytanex.mywaterapp.data.entity.realm.Water;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.DisplayUtils;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;
import com.cytanex.mywaterapp.ui.popup.PopupAboutDrink;

import java.text.DecimalFormat;
import java.util.List;

public class AboutDrinkActivity extends MWFragmentActivity {

    private Realm database;
    private WaterContainer waterContainer;

    private int unit;
    private LinearLayout drinksLayout;
    private WaterAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so resource lookups here go
        // through the context that LocaleHelper returns for the saved language.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase));
    }

    //region lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If Realm cannot be opened the activity finishes at once, and the return skips all layout
        // setup; database then stays null, which the check in onDestroy allows for.
        try {
            database = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // The container reads through the instance opened above, which onDestroy closes.
        waterContainer = new WaterContainer(database);

        setContentView(R.layout.layout_about_drink);

        findViewById(R.id.llBack).setOnClickListener(v -> onBackClick(v));

        // Read only here, so a unit change made while this screen is open shows up only after it
        // is recreated; 0 selects millilitres and any other value selects ounces.
        unit = AppPreferences.getWaterPrefs().getUnit();

        List<Water> waters = waterContainer.getList();
        adapter = new WaterAdapter(getApplicationContext(), R.layout.row_about_drink, waters);
        drinksLayout = (LinearLayout) findViewById(R.id.llDrinks);

        // A null convertView is passed and getView inflates a fresh row each time, so each row is
        // its own view with its own touch listener bound to its position.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, drinksLayout);
            drinksLayout.addView(row);
        }

        com.amplitude.api.Amplitude.getInstance().logEvent("openAboutDrinksScreen");
    }

    void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Null when Realm failed to open in onCreate, so closing is skipped on that path.
        if (database != null) database.close();
        super.onDestroy();
    }

    //endregion

    private class WaterAdapter extends ArrayAdapter {
        private Context context;
        /**
         * Held separately from the ArrayAdapter's copy so that getWater and getCount index this
         * list directly.
         */
        private List<Water> waters;

        @Override
        public Object getItem(int position) {
            // Returns the same Water as getWater for that index.
            return getWater(position);
        }

        WaterAdapter(Context context, int layoutResourceId, List<Water> waters) {
            super(context, layoutResourceId, waters);

            this.context = context;
            this.waters = waters;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView and parent are ignored; a new row is inflated on every call.
            View v = getLayoutInflater().inflate(R.layout.row_about_drink, null);

            final LinearLayout layoutBg = (LinearLayout) v.findViewById(R.id.llBg);
            ImageView imageView = (ImageView) v.findViewById(R.id.ivDrink);
            TextView name = (TextView) v.findViewById(R.id.tvDrinkName);
            TextView valueTV = (TextView) v.findViewById(R.id.tvDrinkCoef);

            // Down and move events dim the row to half opacity and return true so the row keeps
            // receiving the rest of the gesture; up restores full opacity and opens the popup; any
            // other action, such as a cancel, restores opacity and returns false.
            layoutBg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layoutBg.setAlpha(0.5f);
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            layoutBg.setAlpha(0.5f);
                            return true;
                        case MotionEvent.ACTION_UP:
                            layoutBg.setAlpha(1f);

                            // Reads through the activity's adapter field, which gives the same
                            // Water as waters.get(position).
                            Water water = adapter.getWater(position);

                            // prepare values for drink description
                            Intent intent = new Intent(getApplicationContext(), PopupAboutDrink.class);
                            intent.putExtra("water", water);

                            String waterName;
                            String waterVol1;
                            String waterVol2;
                            String waterUnit;
                            String waterCoef = null;
                            // Second volume is the base volume times the coefficient, truncated
                            // and made positive: with a coefficient of 0.8 in ml it is 100 * 0.8 =
                            // 80, and with -0.5 in oz it is abs(10 * -0.5) = 5.
                            if(unit==0){
                                waterVol1 = String.valueOf(100);
                                waterUnit = getString(R.string.ml);
                                waterVol2 = NetworkUtils.formatInt( (int) Math.abs(100*water.getCoef()));
                            } else {
                                waterVol1 = String.valueOf(10);
                                waterUnit = getString(R.string.oz);
                                waterVol2 = NetworkUtils.formatInt((int) Math.abs(10* water.getCoef()));
                            }
                            // drink name
                            waterName = getString( getResources().getIdentifier(water.getName()+"2", "string", getPackageName()));
                            // pattern for drink description
                            String drinkText = getString(R.string.drinkInfo);
                            DecimalFormat formatter = new DecimalFormat("#,#");
                            // A negative coefficient picks the alcohol template and leaves
                            // waterCoef null; otherwise a name equal to the Other2 string picks
                            // the "other" template, and both non-negative branches format the
                            // volumes and coefficient the same way, differing only in the
                            // template.
                            if(water.getCoef()<0){
                                drinkText = getString(R.string.drinkInfoAlc);
                            }else if(waterName.equals(getString(R.string.Other2))){
                                drinkText = getString(R.string.drinkInfoOther);

                                waterVol1=NetworkUtils.formatNumber(waterVol1);
                                waterVol2=NetworkUtils.formatNumber(waterVol2);
                                waterCoef=NetworkUtils.formatNumber(NetworkUtils.formatFloat(water.getCoef()));
                            }else {
                                waterVol1=NetworkUtils.formatNumber(waterVol1);
                                waterVol2=NetworkUtils.formatNumber(waterVol2);
                                waterCoef=NetworkUtils.formatNumber(NetworkUtils.formatFloat(water.getCoef()));
                            }
                            // insert value in description
                            String description;
                            // The alcohol template gets five arguments; the others get seven,
                            // repeating the drink name and adding the formatted coefficient.
                            if(water.getCoef()<0){
                                description = String.format(drinkText, waterVol1, waterUnit, waterName, waterVol2, waterUnit);
                            } else {
                                description = String.format(drinkText, waterVol1, waterUnit, waterName, waterVol2, waterUnit, waterName, waterCoef);
                            }
                            // The popup receives the Water under "water" and the finished text
                            // under "drink_desc".
                            intent.putExtra("drink_desc", description);
                            startActivity(intent);

                            return true;
                        default:
                            layoutBg.setAlpha(1f);
                            break;
                    }

                    return false;
                }
            });

            Water waterObj;
            waterObj = waters.get(position);

            // The icon is the drawable named "ic_" plus the lower-cased drink name, and the label
            // is the string resource named exactly after the drink, whereas the popup uses the
            // name with "2" appended.
            imageView.setImageResource(getResources().getIdentifier("ic_"+waterObj.getName().toLowerCase(), "drawable", getPackageName()));
            name.setText(context.getResources().getIdentifier(waterObj.getName(), "string", context.getPackageName()));

            // Negative coefficients are drawn in the danger color; other rows keep the layout's
            // default color.
            if(waterObj.getCoef() < 0){
                valueTV.setTextColor(getResources().getColor(R.color.colorDanger));
            }

            // The coefficient is shown through DisplayUtils.formatDecimal with 2 as its second
            // argument.
            valueTV.setText(DisplayUtils.formatDecimal(waterObj.getCoef(),2));

            return v;
        }

        public Water getWater(int position) {
            return waters.get(position);
        }

        @Override
        public int getCount() {
            return waters.size();
        }
    }
}
