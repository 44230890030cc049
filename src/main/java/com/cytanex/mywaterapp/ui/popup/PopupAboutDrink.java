/*
 * Shows a popup-sized window describing one drink passed in the launching intent under "water",
 * and closes at once when that extra is missing or null. onCreate fills the layout from the
 * drink's icon, name and coefficient and from a separate "drink_desc" text. It then narrows the
 * window to 90% of the screen width and logs an analytics event tagged with the drink.
 */
package com.cytanex.mywaterapp.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.data.entity.realm.Water;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupAboutDrink extends MWFragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before anything else, so strings resolved
        // later in onCreate come out in that language.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both the missing-extra case and the null-parcel case end in finish() without inflating a
        // layout, so no view lookup below runs for them.
        if (!intent.hasExtra("water")) {
            finish();
        } else{
            Water water = intent.getParcelableExtra("water");
            if (water == null){
                finish();
            } else {

                setContentView(R.layout.popup_about_drink);
                findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ((ImageView) findViewById(R.id.ivDrink)).setImageResource(getResources().getIdentifier(water.getIconName(), "drawable", getPackageName()));
                ((TextView) findViewById(R.id.tvDrink)).setText(getResources().getIdentifier(water.getName(), "string", getPackageName()));
                // The coefficient is shown with a comma as its decimal separator: a value printed
                // as -0.5 becomes "-0,5".
                String coef = String.valueOf(water.getCoef());
                coef = coef.replace(".", ",");
                String strCoef = getString(R.string.Coefficient) + " ";
                Spannable spn = new SpannableString(strCoef + coef);
                // A minus sign marks a negative coefficient. The red span then covers the label as
                // well as the number, from index 0 to the full length.
                if (coef.contains("-")) {
                    spn.setSpan(
                            new ForegroundColorSpan(Color.RED),
                            0,
                            spn.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) findViewById(R.id.tvCoef)).setText(spn);

                ((TextView) findViewById(R.id.tvDesc)).setText(intent.getStringExtra("drink_desc"));

                // Width is 90% of the display width, so a 1080-pixel display gives a 972-pixel
                // window. The height stays as the layout sets it.
                int popupWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9F);

                WindowManager.LayoutParams params = getWindow().getAttributes();

                params.width = popupWidth;
                getWindow().setAttributes(params);

                JSONObject data = new JSONObject();
                // If put fails, the exception is ignored and the event is still logged, with an
                // empty property object.
                try {
                    data.put("drinkTag", water.getDrink_tag());
                } catch (JSONException e) {
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("openDrinkInfo", data);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
