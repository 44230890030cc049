/*
 * Settings hub screen: each row opens a settings, social or store screen, the language row changes
 * the app locale in place, and the share row runs a sharing flow. onCreate loads the unit, gender
 * and account, builds the Facebook share callbacks and binds the rows, then onResume refreshes the
 * summaries, the premium flag and the friend-request badge each time the screen returns.
 * Premium-only rows send non-premium users to FullVersionActivity and log the attempt to
 * Amplitude. Sharing starts PopupSocial for a result; onActivityResult posts to the chosen network
 * and then forwards every result to the Facebook and VK SDKs.
 */
package com.cytanex.mywaterapp.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.cytanex.mywaterapp.R;
import io.realm.Realm;
import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.entity.Account;
import com.cytanex.mywaterapp.other.AchievementHelper;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.other.sharing.FacebookShareHelper;
import com.cytanex.mywaterapp.other.sharing.TwitterShare;
import com.cytanex.mywaterapp.other.sharing.VkShareUtil;
import com.cytanex.mywaterapp.ui.MainActivity;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;
import com.cytanex.mywaterapp.ui.inAppSocial.AuthorizationActivity;
import com.cytanex.mywaterapp.ui.inAppSocial.FriendsActivity;
import com.cytanex.mywaterapp.ui.inAppSocial.ProfileActivity;
import com.cytanex.mywaterapp.ui.popup.PopupSocial;
import com.cytanex.mywaterapp.viewmodel.FriendsRequestsViewModel;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;


public class MainSettingActivity extends MWFragmentActivity implements View.OnClickListener {

    private RelativeLayout friendsLayout;
    private Account currentUser;
    private RelativeLayout profileLayout;
    private RelativeLayout daysNormLayout;
    private RelativeLayout notificationLayout;
    private RelativeLayout defaultVolumesLayout;
    private RelativeLayout transpositionLayout;
    private RelativeLayout rateAppLayout;
    private RelativeLayout writeUsLayout;
    private RelativeLayout shareAppLayout;
    private RelativeLayout otherAppsLayout;
    private RelativeLayout fullVersionLayout;
    private RelativeLayout languageLayout;

    /**
     * Receives Facebook SDK results; onActivityResult forwards every activity result to it, so
     * both shareDialog and FacebookShareHelper can report back.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Unit code from the water preferences; 0 shows millilitres, any other value shows ounces.
     */
    private int units;
    /**
     * Compared with R.string.Male to pick the male or the female share text; any other value,
     * including a differently localised string, gets the female text.
     */
    private String gender;

    /**
     * The "pPrefs" file, opened in onCreate and read again in onResume; onResume relies on
     * onCreate having set it first.
     */
    private SharedPreferences preferences;
    /**
     * True only when "ispre" is stored as 1; it gates the default-volumes and reorder rows and
     * changes the id separator in the support mail.
     */
    private boolean isPremium;

    /**
     * Request code used when starting PopupSocial; onActivityResult matches it to run the sharing
     * branch.
     */
    private final int fallbackCode = 0;
    private TextView badgeView;

    /**
     * Wraps the base context with the saved language, so the recreate posted after a language
     * change brings the screen back in that language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        //обновление языка
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(base));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Read before setContentView; showWaterNorm depends on it and onResume reads it again
        // after the other settings screens may change it.
        units = AppPreferences.getWaterPrefs().getUnit();
        gender = AppPreferences.getWaterPrefs().getGender();

        setContentView(R.layout.layout_settings_main);

        currentUser = AppPreferences.getWaterPrefs().getAccount();

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        // Only failures are logged; success and cancel do nothing here.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("fberr", error.toString());
            }
        });

        initViews();

        // First badge value comes from the "fr" extra (0 when absent, which hides the badge);
        // onResume may replace it with a fresh count.
        int count = getIntent().getIntExtra("fr", 0);
        setBadgeCount(count);

        preferences = getSharedPreferences("pPrefs", MODE_PRIVATE);
        isPremium = preferences.getInt("ispre", 0) == 1;

        // Logged once per creation, not on every resume.
        com.amplitude.api.Amplitude.getInstance().logEvent("openSettingsScreen");

    }

    /**
     * Shows the count only when positive; 0 or a negative value hides the badge entirely rather
     * than showing "0".
     */
    private void setBadgeCount(int count) {
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads every value that another settings screen can change, since returning from them
     * resumes this activity without recreating it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        units = AppPreferences.getWaterPrefs().getUnit();

        refreshSummaries();

        // Re-read so that a purchase made in FullVersionActivity unlocks the premium rows as soon
        // as the user comes back.
        isPremium = preferences.getInt("ispre", 0) == 1;

        currentUser = AppPreferences.getWaterPrefs().getAccount();

        // Friend requests are fetched only for an account with a non-empty token while online;
        // otherwise the badge keeps its previous value.
        if (currentUser != null) {
            if (currentUser.getToken() != null && currentUser.getToken().length() > 0) {

                if (NetworkUtils.isOnline(this)) {
                    FriendsRequestsViewModel requests = new FriendsRequestsViewModel();
                    // Same rule as setBadgeCount: a count of 0 or less hides the badge.
                    requests.getRequestsState().observeForever(count -> {
                                    if (count <= 0) {
                                        badgeView.setVisibility(View.GONE);
                                    } else {
                                        badgeView.setVisibility(View.VISIBLE);
                                        badgeView.setText(String.valueOf(count));
                                    }
                            });
                    requests.loadRequests();
                }
            }
        }
    }

    /**
     * Every row shares this activity as its click listener and onClick tells them apart by view
     * id.
     */
    private void initViews() {

        setupBackButton();


        friendsLayout = (RelativeLayout) findViewById(R.id.rlFriends);
        friendsLayout.setOnClickListener(this);

        profileLayout = (RelativeLayout) findViewById(R.id.rlProfile);
        profileLayout.setOnClickListener(this);

        daysNormLayout = (RelativeLayout) findViewById(R.id.rlDaysNorm);
        daysNormLayout.setOnClickListener(this);

        notificationLayout = (RelativeLayout) findViewById(R.id.rlNotification);
        notificationLayout.setOnClickListener(this);

        defaultVolumesLayout = (RelativeLayout) findViewById(R.id.rlDefaultVolumes);
        defaultVolumesLayout.setOnClickListener(this);

        transpositionLayout = (RelativeLayout) findViewById(R.id.rlPermutationWater);
        transpositionLayout.setOnClickListener(this);

        rateAppLayout = (RelativeLayout) findViewById(R.id.rlRateApp);
        rateAppLayout.setOnClickListener(this);

        writeUsLayout = (RelativeLayout) findViewById(R.id.rlWriteUs);
        writeUsLayout.setOnClickListener(this);

        shareAppLayout = (RelativeLayout) findViewById(R.id.rlShareApp);
        shareAppLayout.setOnClickListener(this);

        otherAppsLayout = (RelativeLayout) findViewById(R.id.rlOtherOurApp);
        otherAppsLayout.setOnClickListener(this);

        fullVersionLayout = (RelativeLayout) findViewById(R.id.rlFullVersion);
        fullVersionLayout.setOnClickListener(this);

        languageLayout = (RelativeLayout) findViewById(R.id.rlLanguage);
        languageLayout.setOnClickListener(this);

        // Assigned here so setBadgeCount, called right after initViews in onCreate, has a view to
        // update.
        badgeView = (TextView) findViewById(R.id.tvBadge);

    }


    /**
     * Called from onResume, so the two summaries also reflect changes made on other screens.
     */
    private void refreshSummaries() {
        showWaterNorm();
        showNotificationState();
    }



    private void showWaterNorm() {
        float norm = AppPreferences.getWaterPrefs().getWaterNeed();
        TextView tvWaterNorm = (TextView) findViewById(R.id.tvWaterNorm);

        // Millilitres are truncated, not rounded: a norm of 2150.7 shows as "2150" plus the ml
        // label.
        if (units == 0) {
            tvWaterNorm.setText(((int) (norm)) + " " + getString(R.string.ml));
        } else {
            // Ounces are passed through NetworkUtils.round(norm, 2) so the summary stays short.
            tvWaterNorm.setText(NetworkUtils.round(norm, 2) + " " + getString(R.string.oz));
        }
    }

    private void showNotificationState() {
        boolean notification = AppPreferences.getWaterPrefs().isEnabled();
        TextView tvNotification = (TextView) findViewById(R.id.tvNotification);

        if (notification) {
            tvNotification.setText(getString(R.string.On));
        } else {
            tvNotification.setText(getString(R.string.Off));
        }
    }


    /**
     * The back area just finishes the activity.
     */
    private void setupBackButton() {
        View llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(this::onBackClicked);
    }

    void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlFullVersion:
                startActivity(new Intent(MainSettingActivity.this, FullVersionActivity.class));
                break;
            case R.id.rlProfile:
                // The profile row opens ProfileActivity when the stored account has a login and
                // AuthorizationActivity otherwise.
                startActivity(AppPreferences.getWaterPrefs().getAccount().getUserLogin() != null ?
                        new Intent(MainSettingActivity.this, ProfileActivity.class) :
                        new Intent(MainSettingActivity.this, AuthorizationActivity.class));
                break;
            case R.id.rlFriends:
                startActivity(new Intent(MainSettingActivity.this, FriendsActivity.class));
                break;

            case R.id.rlDaysNorm:
                startActivity(new Intent(MainSettingActivity.this, SettingsActivity.class));
                break;
            case R.id.rlNotification:
                startActivity(new Intent(MainSettingActivity.this, NotificationActivity.class));
                break;

            // Non-premium users are logged as wanting the "changeDefaultVolumes" feature and sent
            // to the full-version screen instead.
            case R.id.rlDefaultVolumes:
                if (!isPremium) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("feature", "changeDefaultVolumes");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    com.amplitude.api.Amplitude.getInstance().logEvent("wantToUsePremiumFeature", jsonObject);
                    startActivity(new Intent(MainSettingActivity.this, FullVersionActivity.class));
                } else {
                    startActivity(new Intent(MainSettingActivity.this, DefaultVolumesActivity.class));
                }

                break;
            // Same premium gate as default volumes, logged with the "reorderDrinks" feature name.
            case R.id.rlPermutationWater:
                if (!isPremium) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("feature", "reorderDrinks");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    com.amplitude.api.Amplitude.getInstance().logEvent("wantToUsePremiumFeature", jsonObject);
                    startActivity(new Intent(MainSettingActivity.this, FullVersionActivity.class));
                } else {
                    startActivity(new Intent(MainSettingActivity.this, TranspositionActivity.class));
                }
                break;
            case R.id.rlLanguage:

                AlertDialog.Builder languageSelectDialogBuilder =
                        new AlertDialog.Builder(MainSettingActivity.this);

                // Codes kept in resource-qualifier form; they are compared with the saved language
                // and passed back to LocaleHelper unchanged.
                String[] entryValues = new String[]{"en", "da", "de", "es-rES", "fr", "it", "ja", "ko", "nl", "pl", "pt-rBR", "ru", "zh-rCN"};
                String[] entries = new String[entryValues.length];

                for (int i = 0; i < entryValues.length; i++) {
                    Locale locale;
                    // Indices 3, 10 and 12 hold region codes ("es-rES", "pt-rBR", "zh-rCN") that
                    // Locale cannot parse from the string, so they are built from language and
                    // country explicitly.
                    switch (i) {
                        case 3:
                            locale = new Locale("es", "ES");
                            break;
                        case 10:
                            locale = new Locale("pt", "BR");
                            break;
                        case 12:
                            locale = new Locale("zh", "CN");
                            break;
                        default:
                            locale = new Locale(entryValues[i]);
                            break;
                    }
                    // getDisplayName() names the locale in the current default language, so the
                    // list is labelled in the language the app is running in.
                    String str = locale.getDisplayName();
                    // Only the first letter is upper-cased, turning a name such as "français" into
                    // "Français".
                    entries[i] = (str.substring(0, 1).toUpperCase() + str.substring(1));
                }


                String curLang = LocaleHelper.getSelectedLanguage(this);

                // When the saved language matches no code, the first entry ("en") is shown as
                // selected.
                int curPos = 0;
                for (int i = 0; i < entryValues.length; i++) {
                    if (entryValues[i].equals(curLang)) {
                        curPos = i;
                    }
                }

                // Choosing an item applies it at once; there is no OK button.
                languageSelectDialogBuilder.setSingleChoiceItems(entries, curPos,
                        (dialog, which) -> onLanguageSelected(entryValues, dialog, which));
                languageSelectDialogBuilder.setCancelable(true);

                languageSelectDialogBuilder.show();

                break;

            // Opens the store page for this app's package, logging the "rateApp" event first.
            case R.id.rlRateApp:
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("source", "settings");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("rateApp", jsonObject1);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                // The market: scheme fails when no store app can handle it, so the exception
                // switches to the web store page.
                try {
                    startActivity(goToMarket);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
            // Opens a chooser for a mail draft to the support address with the app name in the
            // subject.
            case R.id.rlWriteUs:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("source", "settings");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("openWrite", jsonObject);

                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:hello@developer.example"));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.appName) + " [Android]");
                String details = "";
                // The body carries the Amplitude device id; premium users get "id - " and others
                // "id: ", which shows the purchase state in the mail.
                if (isPremium) {
                    details += "id - " + com.amplitude.api.Amplitude.getInstance().getDeviceId() + "\n\n";
                } else {
                    details += "id: " + com.amplitude.api.Amplitude.getInstance().getDeviceId() + "\n\n";
                }

                sendIntent.putExtra(Intent.EXTRA_TEXT, details);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.writeUs) + "..."));

                break;
            // PopupSocial returns the chosen network, handled in onActivityResult under
            // fallbackCode.
            case R.id.rlShareApp:
                Intent intent2 = new Intent(MainSettingActivity.this, PopupSocial.class);

                startActivityForResult(intent2, fallbackCode);
                break;
            // Same market-then-web fallback as the rate row, but for the publisher's list of apps.
            case R.id.rlOtherOurApp:
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("source", "settings");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                com.amplitude.api.Amplitude.getInstance().logEvent("openOtherApps", jsonObject2);

                Uri uri3 = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                Uri marketUri2 = Uri.parse("market://search?q=pub:Example Developer");
                Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, marketUri2);
                try {
                    startActivity(goToMarket2);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri3));
                }

                break;

        }
    }

    /**
     * Bound to the main looper so the delayed recreate runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Saves the chosen code, sets MainActivity.localeChanged, dismisses the dialog and recreates
     * this screen so attachBaseContext applies the new language.
     */
    void onLanguageSelected(final String[] entryValues, DialogInterface d, int which) {
        LocaleHelper.setLanguage(MainSettingActivity.this, entryValues[which]);
        MainActivity.localeChanged = true;
        d.dismiss();
        // The 150 ms delay lets the dismissal run before the activity is rebuilt.
        handler.postDelayed(this::recreate, 150);
    }

    /**
     * For the PopupSocial request with RESULT_OK, the "social" extra picks the network: 0 VK, 1
     * Facebook, 2 Twitter; a missing extra defaults to 3, which matches no case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case fallbackCode:
                if (resultCode == RESULT_OK) {
                    int socialNetworkId = data.getIntExtra("social", 3);
                    switch (socialNetworkId) {
                        case 0:

                            String vkMessage = getString(R.string.socialShareTextVkF);

                            // The male text replaces the default female one only when gender
                            // equals the localised Male string.
                            if (gender.equals(getString(R.string.Male))) {
                                vkMessage = getString(R.string.socialShareTextVkM);
                            }

                            VkShareUtil.INSTANCE.shareToVk(MainSettingActivity.this, null,
                                    vkMessage, true, false);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("shareType", "fromSettings");
                                jsonObject.put("provider", "vk");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            com.amplitude.api.Amplitude.getInstance().logEvent("successfulSharing", jsonObject);

                            break;
                        case 1:

                            String fbMessage = getString(R.string.socialShareTextFbF);

                            if (gender.equals(getString(R.string.Male))) {
                                fbMessage = getString(R.string.socialShareTextFbM);
                            }

                            FacebookShareHelper.INSTANCE.shareLinkToFacebook(MainSettingActivity.this, null, callbackManager, fbMessage, false);

                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("shareType", "fromSettings");
                                jsonObject1.put("provider", "fb");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            com.amplitude.api.Amplitude.getInstance().logEvent("successfulSharing", jsonObject1);

                            break;
                        case 2:
                            String twitterMessage = getString(R.string.socialShareTextTwitterF);

                            if (gender.equals(getString(R.string.Male))) {
                                twitterMessage = getString(R.string.socialShareTextTwitterM);
                            }

                            TwitterShare.share(MainSettingActivity.this,
                                    twitterMessage,
                                    true,
                                    false);

                            // Twitter is the only branch that counts the share and updates
                            // achievements.
                            AppPreferences.getWaterPrefs().incrementUserShareCount();

                            // The Realm instance is closed by try-with-resources once the
                            // achievements are updated.
                            try (Realm db = Realm.getDefaultInstance()) {
                            AchievementContainer achievementContainer = new AchievementContainer(db);
                            if (achievementContainer != null) {
                                AchievementHelper.updateAchievements(true, MainSettingActivity.this, achievementContainer, 1);
                            }
                            }

                            JSONObject jsonObject2 = new JSONObject();
                            try {
                                jsonObject2.put("shareType", "fromSettings");
                                jsonObject2.put("provider", "tw");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            com.amplitude.api.Amplitude.getInstance().logEvent("successfulSharing", jsonObject2);

                            break;
                    }
                }
                break;
        }

        // Runs for every request code, so Facebook and VK results also reach their SDKs through
        // this method.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // When VK returns a token, the VK share is started again with the gender-based text and a
        // final argument of true; VK errors are ignored.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback() {
            @Override
            public void onResult(Object o) {
                onVkToken((VKAccessToken) o);
            }

            public void onVkToken(VKAccessToken token) {

                String vkMessage = getString(R.string.socialShareTextVkF);

                if (gender.equals(getString(R.string.Male))) {
                    vkMessage = getString(R.string.socialShareTextVkM);
                }
                VkShareUtil.INSTANCE.shareToVk(MainSettingActivity.this, null,
                        vkMessage, true, true);
            }

            @Override
            public void onError(VKError vkError) {

            }

        })) {
        }

    }


}
