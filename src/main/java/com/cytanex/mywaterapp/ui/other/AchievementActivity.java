/*
 * Shows the user's achievements from Realm as a vertical list of rows, each with a donut progress
 * toward its target or, once completed, its icon, and opens a detail popup when a row is released.
 * readIntentExtras opens Realm and reads the container, gender and premium flag that initViews
 * then uses to build the rows, the bold summary header and the banner setup, so readIntentExtras
 * has to run first. Users who are not premium get a bottom banner that is shown once it loads,
 * with the list padded by the banner height taken from MainActivity. The Realm instance is closed
 * in onDestroy.
 */
package com.cytanex.mywaterapp.ui.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.cytanex.mywaterapp.R;
import io.realm.Realm;
import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.entity.realm.Achievement;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.ui.MainActivity;
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity;
import com.cytanex.mywaterapp.ui.popup.PopupAchievement;
import com.cytanex.mywaterapp.view.AutoResizeTextView;
import com.cytanex.mywaterapp.view.DonutProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementActivity extends BaseActivity {

    public static final String EXTRA_WHAT_DIALOG = "what_dialog";
    public static final String EXTRA_ACHIEVEMENT = "KEY_ACHIEV";

    /**
     * Sent under EXTRA_WHAT_DIALOG: progress for achievements still in progress, completed for
     * finished ones.
     */
    public static final int DIALOG_SHOW_PROGRESS = 1;
    public static final int DIALOG_SHOW_COMPLETED = 2;

    private LinearLayout achievementsLayout;
    private Realm database;
    private AchievementContainer achievementContainer;
    private String userGender;
    private boolean isPremium;
    private ScrollView scrollView;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_achievement;
    }

    //region lifecycle
    @Override
    public void readIntentExtras() {
        // On failure the activity finishes and the container, gender and premium fields stay
        // unset; onDestroy's null check covers the unopened database.
        try {
            database = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        achievementContainer = new AchievementContainer(database);
        userGender = AppPreferences.getWaterPrefs().getGender();
        // Premium only when the stored int is exactly 1; a missing key reads as 0, so the user is
        // treated as not premium.
        isPremium = getSharedPreferences("pPrefs", MODE_PRIVATE).getInt("ispre", 0) == 1;
    }

    @Override
    public void initViews() {
        findView(R.id.llStatBack).setOnClickListener(v -> onBackClick(v));

        achievementsLayout = (LinearLayout) findView(R.id.llAchievList);

        populateAchievements();
        updateHeader();

        scrollView = (ScrollView) findView(R.id.svAchievements);
        // Padding the bottom by the banner height keeps the last rows from sitting under the ad;
        // both the padding and the container sizing are skipped when
        // MainActivity.bannerLayoutParams is null.
        if(!isPremium) {
            if(MainActivity.bannerLayoutParams != null) {
                scrollView.setPadding(0, 0, 0, MainActivity.bannerLayoutParams.height);
            }
            // init ad
            FrameLayout container = (FrameLayout) findView(R.id.achievementAdContainer);
            if(MainActivity.bannerLayoutParams != null) {
                container.setLayoutParams(MainActivity.bannerLayoutParams);
            }

            // The banner is shown only from the loaded callback; failure, shown and clicked events
            // are ignored.
            Appodeal.setBannerCallbacks(new BannerCallbacks() {
                @Override
                public void onBannerLoaded(int i, boolean b) {
                    Appodeal.show(AchievementActivity.this, Appodeal.BANNER_BOTTOM);
                }
                @Override
                public void onBannerFailedToLoad() { }
                @Override
                public void onBannerShown() { }
                @Override
                public void onBannerClicked() { }
            });
        }else{
            findView(R.id.achievementAdContainer).setVisibility(View.GONE);
        }

        com.amplitude.api.Amplitude.getInstance().logEvent("openAwardsScreen");
    }

    void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, premium or not, for the bottom banner type.
        Appodeal.onResume(this, Appodeal.BANNER_BOTTOM);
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
        if (database != null) database.close();
        super.onDestroy();
    }

    //endregion

    private View createRow(final Achievement achievement) {
        View v = getLayoutInflater().inflate(R.layout.row_achievement, null);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.llRow);

        ImageView iconIv = (ImageView) v.findViewById(R.id.imageViewIcon);
        TextView headerTv = (TextView) v.findViewById(R.id.textViewTitle);
        TextView descIv = (TextView) v.findViewById(R.id.textViewText);
        DonutProgress dp = (DonutProgress) v.findViewById(R.id.dpProgress);

        // Progress runs from the current count to the target count, and the suffix shows the
        // target, e.g. "/7" for a target of 7.
        dp.setMax(achievement.getPurpose_count());
        dp.setProgress(achievement.getCurr_count());
        dp.setTextColor(getResources().getColor(getResources().getIdentifier(achievement.getColorName(), "color", getPackageName())));
        dp.setSuffixText("/" + achievement.getPurpose_count());

        // Stroke widths are given in dp and converted to pixels: 1 dp unfinished and 2 dp
        // finished, which at density 3 gives 3 px and 6 px.
        float dipStroke = 1 * getResources().getDisplayMetrics().density;
        dp.setUnfinishedStrokeWidth(dipStroke);
        dipStroke = 2 * getResources().getDisplayMetrics().density;
        dp.setFinishedStrokeWidth(dipStroke);

        layout.setOnTouchListener((view, event) -> onRowTouch(layout, achievement, view, event));

        headerTv.setText(getResources().getIdentifier(achievement.getTitleName(), "string", getPackageName()));
        // The description resource is formatted with a single space argument, then line breaks are
        // replaced with spaces so the row shows it as continuous text.
        descIv.setText(
                String.format(
                        getResources().getString( getResources().getIdentifier(achievement.getDescName(), "string", getPackageName())), " ")
                        .replace("\n", " "));

        int colorId;
        // colorId receives a resolved color value in both branches: white for super achievements,
        // which also get the super background, the "_white" icon variant and the light arrow, and
        // otherwise the color resource named by the achievement.
        if (achievement.isSuper()) {
            layout.setBackgroundResource(R.drawable.achiev_super_bg);
            colorId = Color.WHITE;
            descIv.setTextColor(Color.WHITE);
            iconIv.setImageResource(
                    getResources().getIdentifier(achievement.getIconName()+"_white", "drawable", getPackageName()));
            View button = v.findViewById(R.id.imageView);
            button.setBackgroundResource(R.drawable.light_arrow_right);
        } else {
            colorId = getResources().getColor(getResources().getIdentifier(achievement.getColorName(), "color", getPackageName()));
            iconIv.setImageResource(getResources().getIdentifier(
                    achievement.getIconName(), "drawable", getPackageName()));
        }

        // Completed achievements show their icon in place of the progress ring; INVISIBLE keeps
        // the ring's space in the layout.
        if (achievement.isCompleted()) {
            iconIv.setVisibility(View.VISIBLE);
            dp.setVisibility(View.INVISIBLE);
        }

        // Title, progress text and finished stroke all share the chosen color, replacing the
        // progress text color set earlier.
        headerTv.setTextColor(colorId);
        dp.setTextColor(colorId);
        dp.setFinishedStrokeColor(colorId);

        return v;
    }

    /**
     * Same press feedback as the drink list: down and move dim the row and return true to keep the
     * gesture; up logs an analytics event with the award id and 1 or 0 for completion, then opens
     * the popup in completed or progress mode; any other action restores opacity and returns
     * false.
     */
    boolean onRowTouch(LinearLayout layout, Achievement achievement, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setAlpha(0.5f);
                return true;
            case MotionEvent.ACTION_MOVE:
                layout.setAlpha(0.5f);
                return true;
            case MotionEvent.ACTION_UP:
                layout.setAlpha(1f);

                Intent intent = new Intent(getApplicationContext(), PopupAchievement.class);
                intent.putExtra(EXTRA_ACHIEVEMENT, achievement);

                JSONObject params = new JSONObject();
                try {
                    params.put("awardId", (int) achievement.getId());
                    params.put("have", achievement.isCompleted() ? 1 : 0);
                } catch (JSONException e) {
                    // A JSON error is only printed; the event is still logged with whatever fields
                    // were put before it.
                    e.printStackTrace();
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("openAwardDetail", params);
                if (achievement.isCompleted()) {
                    intent.putExtra(EXTRA_WHAT_DIALOG, DIALOG_SHOW_COMPLETED);
                } else {
                    intent.putExtra(EXTRA_WHAT_DIALOG, DIALOG_SHOW_PROGRESS);
                }

                startActivity(intent);
                return true;
            default:
                layout.setAlpha(1f);
                break;
        }
        return false;
    }

    private void updateHeader() {
        final AutoResizeTextView textViewHeader = (AutoResizeTextView) findViewById(R.id.textViewHeader);

        String beginTextSt;
        // Only a gender equal to the localized Male string gets the M variant; any other value
        // gets the F variant.
        if (userGender.equals(getString(R.string.Male))) {
            beginTextSt = getResources().getString(R.string.haveAward1M);
        } else {
            beginTextSt = getResources().getString(R.string.haveAward1F);
        }
        // Completed count over total, e.g. "3 of 12" with the localized "of".
        String haveText = achievementContainer.getCompletedCount() + " " + getString(R.string.of) + " " + achievementContainer.getCount();
        String endText = getResources().getString(R.string.haveAward2);

        // set bold style for haveText
        SpannableStringBuilder str = new SpannableStringBuilder(beginTextSt + " " + haveText + " " + endText);
        // The span covers exactly haveText: with a begin text of "You have" (8 chars) and "3 of
        // 12" (7 chars) it runs from 9 to 16, skipping the space after the begin text, and the
        // exclusive end stops before the space ahead of endText.
        str.setSpan(new StyleSpan(Typeface.BOLD), beginTextSt.length() + 1, beginTextSt.length() + haveText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewHeader.setText(str);
    }

    private void populateAchievements() {
        // Rows are added in the container's index order, so the list follows that order.
        for (int i = 0; i < achievementContainer.getCount(); i++) {
            Achievement a = achievementContainer.get(i);
            View row = createRow(a);
            achievementsLayout.addView(row);
        }
    }
}
