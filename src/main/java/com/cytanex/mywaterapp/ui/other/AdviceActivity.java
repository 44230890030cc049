/*
 * Shows advice cards in a horizontally paged window, reading advice and achievement data from a
 * Realm instance opened in onCreate and closed in onDestroy. Every card view is built up front by
 * buildPageViews and served unchanged by PagesAdapter. Selecting a page records the visit, may
 * collect completed achievements and logs the first locked-card view. Sharing through VK, Facebook
 * or the Twitter helper calls unlockAndRefresh, which unlocks all advices and rebuilds every page.
 * A card's share button opens PopupSocial, whose result onActivityResult routes to one of four
 * share paths. finish opens an achievement screen for collected achievements, and onDestroy stores
 * visited pages and may start a sync.
 */
package com.cytanex.mywaterapp.ui.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cytanex.mywaterapp.R;
import io.realm.Realm;
import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.container.AdviceContainer;
import com.cytanex.mywaterapp.data.entity.realm.Achievement;
import com.cytanex.mywaterapp.data.entity.realm.Advice;
import com.cytanex.mywaterapp.other.AchievementHelper;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.sharing.VkShareUtil;
import com.cytanex.mywaterapp.other.sharing.ShareImageUrlsKt;
import com.cytanex.mywaterapp.other.sharing.TwitterShare;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.service.sync.SyncDrinksService;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;
import com.cytanex.mywaterapp.ui.popup.PopupSocial;
import com.cytanex.mywaterapp.view.AutoResizeTextView;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends MWFragmentActivity {
    private Realm database;
    private AchievementContainer achievements;
    private AdviceContainer advices;
    /**
     * Null until recordPageVisit lands on an opened advice; each such visit replaces the list
     * rather than adding to it, so finish sees only the result of the latest one.
     */
    private List<Integer> newAchievements;
    private ViewPager advicePager;
    private PagesAdapter pagesAdapter;
    private final int initialPage = 0;
    /**
     * Fraction of the screen height given to the window; a 1920 px tall screen gets a 1344 px
     * window.
     */
    private final float pageScale = 0.7f;

    /**
     * Distinct page indices in first-visit order. It stays null when onCreate exits early, and
     * onDestroy relies on that.
     */
    private List<Integer> visitedPages;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    private VKAccessTokenTracker vkAccessTokenTracker;
    /**
     * Set by onFbClick and cleared only in the Facebook onSuccess callback, so a share unlocks
     * cards only while this is set.
     */
    private boolean fbSharePending = false;
    /**
     * Set on the Twitter icon click and never cleared, so every later onResume unlocks and
     * rebuilds the pages again.
     */
    private boolean twitterShared = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language, so every getString and getIdentifier
        // lookup below resolves in that language.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_advice);


        // Open the database
        try {
            // A failure or a null instance finishes the activity before visitedPages is assigned.
            // At that point newAchievements is still null, so the overridden finish starts no
            // achievement screen.
            database = Realm.getDefaultInstance();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        if (database == null) {
            finish();
            return;
        }
        // Both containers read from this one Realm, which later write transactions also use.
        achievements = new AchievementContainer(database);
        advices = new AdviceContainer(database);
        if (advices == null) {
            finish();
            return;
        }

        visitedPages = new ArrayList<>();

        // setup pager
        advicePager = (ViewPager) findViewById(R.id.advicePager);

        advicePager.setClipToPadding(false);
        // The page margin is 10 dp converted to pixels; at density 3.0 that is 30 px.
        advicePager.setPageMargin((int) (10 * getResources().getDisplayMetrics().density));
        // a single card: swallow touches so the pager can't be scrolled
        if (advices.getCount() == 1)
            advicePager.setOnTouchListener((view, event) -> true);


        // Views for all advices are built once. Their locked state is read only at build time, so
        // any unlock must rebuild them.
        pagesAdapter = new PagesAdapter(buildPageViews(advices.getList()));
        advicePager.setAdapter(pagesAdapter);


        advicePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                float density = getResources().getDisplayMetrics().density;
                // Puts the wider 30 dp padding on the right for the last page and on the left
                // elsewhere. With clipToPadding off, neighbouring cards show inside that padding.
                if (position == pagesAdapter.getCount() - 1) {
                    advicePager.setPadding((int) (10 * density), 0, (int) (30 * density), 0);
                } else {
                    advicePager.setPadding((int) (30 * density), 0, (int) (10 * density), 0);
                }
                recordPageVisit(position);
                // Logged at most once across runs, because the preference flag is set to 1 after
                // the first locked card is seen.
                if (!advices.get(position).isOpened()) {
                    if (AppPreferences.getWaterPrefs().getTrackedViewLockedTips() == 0) {
                        com.amplitude.api.Amplitude.getInstance().logEvent("viewLockedTips");
                        AppPreferences.getWaterPrefs().setTrackedViewLockedTips(1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // onPageSelected does not fire for the page shown first, so page 0 is recorded by hand.
        // recordPageVisit reads advices.get(0), which needs at least one advice.
        recordPageVisit(0);
        // setup window
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams dialogWindowParams = new WindowManager.LayoutParams();
        // Copies the current attributes so that only width and height change.
        dialogWindowParams.copyFrom(getWindow().getAttributes());
        dialogWindowParams.width = dm.widthPixels;
        dialogWindowParams.height = (int) (dm.heightPixels * pageScale);
        getWindow().setAttributes(dialogWindowParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));


        // facebook sharing
        callbackManager = CallbackManager.Factory.create();
        // Results reach this callback only because onActivityResult first passes every result to
        // callbackManager.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Unlocks and logs only for shares started from the Facebook icon. Shares started
                // from a card's popup do not set the flag.
                if (fbSharePending) {
                    unlockAndRefresh();
                    fbSharePending = false;
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("shareType", "unlockCards");
                        jsonParams.put("provider", "fb");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    com.amplitude.api.Amplitude.getInstance().logEvent("successfulSharing", jsonParams);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // Errors are only logged, and fbSharePending stays set.
                Log.d("fberr", error.toString());
            }
        });

        com.amplitude.api.Amplitude.getInstance().logEvent("openDrinksTips");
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
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void finish() {
        // Runs only when recordPageVisit collected something. Each entry i is read as index i - 1,
        // so a value of 3 reads achievements.get(2).
        if (achievements != null && newAchievements != null && newAchievements.size() > 0) {

            Intent intent = new Intent(this.getApplicationContext(), AchievementCompletedActivity.class);
            Intent intent2 = new Intent(this.getApplicationContext(), AchievementCompletedActivity.class);
            ArrayList<Achievement> achieveToOpen = new ArrayList<>();
            for (Integer i : newAchievements)
                achieveToOpen.add(database.copyFromRealm(achievements.get(i - 1)));
            intent.putParcelableArrayListExtra("achievements", achieveToOpen);
            startActivity(intent);
        }

        // The achievement screen is started before this activity finishes.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Trackers are stopped before either return path.
        if (vkAccessTokenTracker != null) {
            vkAccessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        // onCreate exited before any page was recorded, so there is nothing to save.
        if (visitedPages == null) {
            if (database != null) database.close();
            super.onDestroy();
            return;
        }
        // save visited pages
        StringBuilder buffer = new StringBuilder();
        // Indices are joined with the separator; [0, 2, 1] becomes "0!!;;, 2!!;;, 1", and an empty
        // list stores an empty string.
        if (visitedPages.size() > 0) {
            for (int p = 0; p < visitedPages.size(); p++) {
                buffer.append(visitedPages.get(p));
                if (p + 1 != visitedPages.size())
                    buffer.append("!!;;, ");
            }
        }
        Log.d(this.getClass().getSimpleName(), buffer.toString());
        // Each destroy overwrites the stored value with this session's visits only.
        AppPreferences.getWaterPrefs().setViewedTips(buffer.toString());

        // do sync if needed
        if (NetworkUtils.isConnected(this)) {
            // The sync service starts only with a network connection and a non-null account token.
            if (AppPreferences.getWaterPrefs().getAccount().getToken() != null) {
                Intent i = new Intent(this, SyncDrinksService.class);
                startService(i);
                Log.d(this.getClass().getName(), "start sync -> start service");
            } else
                Log.d(this.getClass().getName(), "no account :( -> not sync");
        } else
            Log.d(this.getClass().getName(), "no internet connection :( -> not sync");

        // The Realm is closed last, after the preference writes, on both exit paths.
        if (database != null) database.close();
        super.onDestroy();
    }

    // helpers
    private void recordPageVisit(int newPageIndex) {
        // The contains check keeps indices distinct. Achievements are still collected on every
        // visit to an opened page, revisits included, inside a write transaction.
        if (visitedPages.size() == 0)
            visitedPages.add(newPageIndex);
        else if (!visitedPages.contains(newPageIndex))
            visitedPages.add(newPageIndex);
        if (advices.get(newPageIndex).isOpened() && achievements != null) {
            database.executeTransaction(r -> newAchievements = AchievementHelper.collectCompletedAchievements(achievements, newPageIndex));
        }
    }

    /**
     * Inflates one card per Advice in list order. The icon clicks go to activity methods, and the
     * share button captures its own Advice.
     */
    private List<View> buildPageViews(List<Advice> adviceContainer) {
        List<View> pages = new ArrayList<>();
        for (Advice adv : adviceContainer) {
                View v = getLayoutInflater().inflate(R.layout.advice_card, null);
                ImageView ivClose = (ImageView) v.findViewById(R.id.ivClose);
                ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
                AutoResizeTextView tvText = (AutoResizeTextView) v.findViewById(R.id.tvText);
                Button btnShare = (Button) v.findViewById(R.id.btnShare);
                TextView tvPageNumber = (TextView) v.findViewById(R.id.tvPageNumber);
                ImageView ivVk = (ImageView) v.findViewById(R.id.ivVk);
                ImageView ivFb = (ImageView) v.findViewById(R.id.ivFb);
                ImageView ivTw = (ImageView) v.findViewById(R.id.ivTw);

                ivVk.setOnClickListener(this::onVkClick);
                ivFb.setOnClickListener(this::onFbClick);
                ivTw.setOnClickListener(this::onTwitterClick);
                ivClose.setOnClickListener(this::onCloseClick);
                // The label shows the advice id, not the page position, over the list size; id 4
                // of 12 advices shows "4/12".
                tvPageNumber.setText(Long.toString(adv.getId()) + "/" + adviceContainer.size());
                // The icon and text are looked up by resource name. A text name with no matching
                // string gives identifier 0, and getString then throws
                // Resources.NotFoundException.
                ivIcon.setImageResource(getResources().getIdentifier(adv.getIconName(), "drawable", getPackageName()));
                String text = getResources().getString(getResources().getIdentifier(adv.getTextName(), "string", getPackageName()));
                tvText.setText(text);
                btnShare.setOnClickListener(view -> openSocialPopup(adv, view));
                LinearLayout llLocked = (LinearLayout) v.findViewById(R.id.llLocked);
                // Locked cards use INVISIBLE rather than GONE, so the hidden views keep their
                // layout space under the locked overlay.
                if (adv.isOpened()) {
                    llLocked.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.VISIBLE);
                    btnShare.setVisibility(View.VISIBLE);
                } else {
                    llLocked.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.INVISIBLE);
                    tvText.setVisibility(View.INVISIBLE);
                    btnShare.setVisibility(View.INVISIBLE);
                }


                pages.add(v);
        }
        return pages;
    }

    /**
     * Serves the prebuilt views directly; instantiateItem only attaches them.
     */
    private class PagesAdapter extends PagerAdapter {
        List<View> pageViews = null;

        PagesAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getItemPosition(Object object) {
            // call notifyDataSetChanged to get pageViews updated
            final int index = pageViews.indexOf(object);
            // Views no longer in the list get POSITION_NONE, so the pager drops them.
            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so the key equals the view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View v = pageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 93% of the pager width, leaving room for a neighbour to show.
            return 0.93f;
        }
    }

    /**
     * Shares right away only if a saved VK session wakes up. Otherwise login starts, and the share
     * after login runs from onActivityResult through AchievementShare. A new token tracker is
     * created on every click, and the earlier one is stopped.
     */
    void onVkClick(View v) {
        // Every icon share uses the same unlock text, not the card's tip.
        final String shareText = getString(R.string.appUnlockText);
        if (vkAccessTokenTracker != null) {
            vkAccessTokenTracker.stopTracking();
        }
        vkAccessTokenTracker = new VKAccessTokenTracker() {
            @Override
            public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
                // A token change to null starts a fresh login with wall, photo and offline scopes.
                if (newToken == null) {
                    VKSdk.login(AdviceActivity.this, new String[]{VKScope.WALL, VKScope.PHOTOS, VKScope.OFFLINE});
                }
            }
        };
        vkAccessTokenTracker.startTracking();
        if (VKSdk.wakeUpSession(this))
            new VkShareTask().execute(shareText);
        else
            VKSdk.login(this, new String[]{VKScope.WALL, VKScope.PHOTOS, VKScope.OFFLINE});
        com.amplitude.api.Amplitude.getInstance().logEvent("vk");
    }

    void onFbClick(View v) {
        // Set before the dialog opens, so the onSuccess callback can see it.
        fbSharePending = true;
        String shareText = getString(R.string.appUnlockText);
        String shareImgLink;
        shareImgLink = ShareImageUrlsKt.getAreYouKnowImageUrl();
        shareLink(shareText, shareImgLink);
        com.amplitude.api.Amplitude.getInstance().logEvent("facebook");
    }

    void onTwitterClick(View v) {
        String shareText = getString(R.string.appUnlockText);
        // This path has no completion callback. The success event is logged at click time, and the
        // unlock waits for onResume through twitterShared.
        TwitterShare.share(this, shareText, true, false);
        twitterShared = true;
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("shareType","unlockCards");
            jsonParams.put("provider","twitter");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.amplitude.api.Amplitude.getInstance().logEvent("successfulSharing", jsonParams);
        com.amplitude.api.Amplitude.getInstance().logEvent("twitter");
    }

    void onCloseClick(View v) {
        this.finish();
    }

    void openSocialPopup(Advice adv, View v) {
        final Intent intent = new Intent(this.getApplicationContext(), PopupSocial.class);
        // Request code 0 matches case 0 in onActivityResult. The advice id goes out as a string
        // and comes back as the same extra.
        intent.putExtra("inst", true);
        intent.putExtra("advice_desc", Long.toString(adv.getId()));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the switch, so Facebook dialog results reach shareDialog's callback
        // whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    String adviceDesc = data.getStringExtra("advice_desc");
                    // The tip text is found by name, so advice id 5 reads the string resource
                    // "tip5".
                    adviceDesc = "tip" + adviceDesc;
                    int textId = getResources().getIdentifier(adviceDesc, "string", getPackageName());
                    String shareText = getString(textId);

                    // 0 shares to VK through the helper, 1 through the Facebook link dialog, 2
                    // through the Twitter helper and 3 through the Instagram task. A result
                    // without the extra falls back to 3.
                    switch (data.getIntExtra("social", 3)) {
                        case 0:
                            VkShareUtil.INSTANCE.shareToVk(this, achievements, shareText, false, false);
                            break;
                        case 1:
                            String shareImgLink;
                            shareImgLink = ShareImageUrlsKt.getAreYouKnowImageUrl();
                            shareLink(shareText, shareImgLink);
                            break;
                        case 2:
                            TwitterShare.share(this, shareText, false, false);
                            break;
                        case 3:
                            // Passes the raw advice id, not the "tip" name, because the image URL
                            // is derived from the id.
                            new InstagramShareTask().execute(data.getStringExtra("advice_desc"));
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

        // Lets the VK SDK handle its own login results. After a login succeeds, the unlock text is
        // shared through VkShareUtil. The boolean result is not used.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback() {
            @Override
            public void onResult(Object o) {
                onLoginResult((VKAccessToken) o);
            }

            public void onLoginResult(VKAccessToken res) {
                final String shareText = getString(R.string.appUnlockText);
                VkShareUtil.INSTANCE.shareToVk(
                        AdviceActivity.this,
                        achievements,
                        shareText,
                        false,
                        false);
            }

            @Override
            public void onError(VKError error) {
            }
        }
        ))
            ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after returning from the Twitter share, so the unlock happens then.
        if(twitterShared){
            unlockAndRefresh();
        }
    }

    private void unlockAndRefresh(){
        // The unlock is written to preferences and, in a transaction, to Realm. Pages are then
        // rebuilt, because each card read its locked state only when built.
        AppPreferences.getWaterPrefs().unlockAdvicesFromSharing();
        database.executeTransaction(r -> advices.unlockAll());
        // The position is read before setAdapter so the same card can be selected again after the
        // adapter is replaced.
        final int position = advicePager.getCurrentItem();
        pagesAdapter = new PagesAdapter(buildPageViews(advices.getList()));
        advicePager.setAdapter(pagesAdapter);
        advicePager.setCurrentItem(position);
    }

    // -------------------------------------------------------------------------
    private void shareLink(String shareText, String shareImgLink) {
        // Start with a blank tracker
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile profile2){}
        };

        // When the dialog cannot show, nothing happens, and fbSharePending stays set.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            Uri shareLink = Uri.parse(shareImgLink);
            // The post carries the given text as a quote and the app link as its URL.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(shareText)
                    .setContentUrl(Uri.parse(getString(R.string.app_link)))
                    .build();
            shareDialog.show(content);
        }
    }

    // -------------------------------------------------------------------------

    public class InstagramShareTask extends AsyncTask<String, Void, File> {
        ProgressDialog progressDialog;
        String imageUrl;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled and blocks the screen until onPostExecute closes it.
            progressDialog = new ProgressDialog(AdviceActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected File doInBackground(String... args) {
            imageUrl = ShareImageUrlsKt.getTipImageUrl(args[0]);
            Log.i("AchCompletedAct.TAG", imageUrl);
            Bitmap bitmap = null;
            HttpURLConnection httpCon = null;
            try {
                URL url = new URL(imageUrl);
                httpCon = (HttpURLConnection) url.openConnection();
                httpCon.setDoInput(true);
                httpCon.connect();
                httpCon.setConnectTimeout(5000);
                httpCon.setReadTimeout(5000);
                InputStream is = httpCon.getInputStream();
                // decodeStream returns null for data it cannot decode, which ends in the null
                // return below.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpCon != null) {
                    httpCon.disconnect();
                }
            }

            if (bitmap == null) {
                return null;
            }

            // Prefers the external cache and falls back to the internal cache when that is missing
            // or not writable.
            File root = getExternalCacheDir();
            if (root == null || !root.canWrite()) {
                root = getCacheDir();
            }
            FileOutputStream out = null;
            File imageFile = null;
            try {
                // createTempFile adds a unique part, giving a name such as "tmpImg123.jpg".
                imageFile = File.createTempFile("tmpImg", String.format(".%s", "jpg"), root);
                out = new FileOutputStream(imageFile);
                boolean written;
                try {
                    // Full JPEG quality. The finally closes the stream even if compress throws.
                    written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                // A false result from compress becomes an IOException, so the same catch deletes
                // the partly written file.
                if (!written) {
                    throw new IOException("Could not write image file");
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (imageFile != null) {
                    imageFile.delete();
                }
                imageFile = null;
            }

            // Null when the temp file could not be created or written.
            return imageFile;
        }

        @Override
        protected void onPostExecute(File file) {
            progressDialog.cancel();
            if (file == null) {
                Toast.makeText(AdviceActivity.this, "Error", Toast.LENGTH_SHORT).show();

            } else {
                Uri uri;

                // From Android N on, file URIs passed to other apps are rejected, so a
                // FileProvider content URI is built under the package name plus ".fileProvider".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(AdviceActivity.this, getPackageName() + ".fileProvider", file);
                } else {
                    uri = Uri.fromFile(new File(file.getAbsolutePath()));
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                // Limits the send intent to the Instagram package, and the chooser wraps it.
                shareIntent.setPackage("com.instagram.android");

                AdviceActivity.this.startActivity(Intent.createChooser(shareIntent, "Share To"));
            }
        }
    }

    /**
     * Decodes a bundled image off the main thread, then opens the VK share dialog with the unlock
     * text, that image and the app link.
     */
    private class VkShareTask extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDialog;
        String shareText;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AdviceActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            shareText = args[0];

            // decodeResource returns null when the drawable cannot be decoded, which leads to the
            // error toast.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.socialimageinst2x);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            progressDialog.cancel();
            if (bitmap == null) {
                Toast.makeText(AdviceActivity.this, "Error", Toast.LENGTH_SHORT).show();
            } else {
                VKShareDialog shareDialog = new VKShareDialog();
                // The share dialog is built and shown from the main thread in onPostExecute, under
                // the fragment tag "VK_SHARE".
                shareDialog.setText(shareText).setAttachmentImages(new VKUploadImage[]{
                        new VKUploadImage(bitmap, VKImageParameters.jpgImage(1))
                }).setAttachmentLink(getString(R.string.appName), getString(R.string.app_link)).setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                    @Override
                    public void onVkShareComplete(int postId) {
                        // Only a completed VK post unlocks the cards and logs the sharing event;
                        // cancel does nothing.
                        unlockAndRefresh();
                        JSONObject jsonParams = new JSONObject();
                        try {
                            jsonParams.put("shareType","unlockCards");
                            jsonParams.put("provider","vk");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        com.amplitude.api.Amplitude.getInstance().logEvent("successfulSharing", jsonParams);
                    }

                    @Override
                    public void onVkShareCancel() {
                    }

                    @Override
                    public void onVkShareError(VKError error) {
                        // Errors show the noVK string and leave the cards locked.
                        Toast.makeText(AdviceActivity.this, getString(R.string.noVK), Toast.LENGTH_SHORT).show();
                    }
                }).show(getSupportFragmentManager(), "VK_SHARE");
            }
        }
    }
}
