/*
 * Shows a dialog-sized window with a swipeable row of cards, one for each achievement passed in
 * the launching intent, and lets the user share an achievement to a social network. Tapping a
 * card's share button stores that achievement's title and id in activity fields and opens
 * PopupSocial for a result. onActivityResult then reads the chosen network and calls the matching
 * share method with those stored fields. VK sharing may first need a login; its result also comes
 * back through onActivityResult and retries the share. The Instagram path downloads the award
 * image on a background task, writes it to a cache file and sends it with an ACTION_SEND intent.
 */
package com.cytanex.mywaterapp.ui.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.cytanex.mywaterapp.data.container.AchievementContainer;
import com.cytanex.mywaterapp.data.entity.realm.Achievement;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.sharing.ShareImageUrlsKt;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.other.WaveBackgroundDrawable;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;
import com.cytanex.mywaterapp.ui.popup.PopupSocial;
import com.cytanex.mywaterapp.view.AutoResizeTextView;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKCallback;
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

/**
 * Depends on the intent extra "achievements" being a parcelable list; without it the activity
 * finishes before inflating any layout.
 */
public class AchievementCompletedActivity extends MWFragmentActivity {

    // Facebook
    private CallbackManager callbackManager;
    /**
     * Registered with callbackManager in onCreate, so its results arrive only because
     * onActivityResult forwards every result to callbackManager.
     */
    private ShareDialog shareDialog;
    /**
     * Replaced on each Facebook share after the previous one is stopped; stopped in onDestroy.
     */
    private ProfileTracker profileTracker;
    /**
     * Kept so the tracker from the previous VK share can be stopped before a new one starts, and
     * so onDestroy can stop the last one.
     */
    private VKAccessTokenTracker vkAccessTokenTracker;

    private final int startIndex = 0;

    /**
     * Read from the intent in onCreate. The cards are built from it in the same order, and the tw,
     * fb and vk branches of ShareImageTask index into it.
     */
    private List<Achievement> achievements = null;
    private ViewPager pager = null;
    private CardPagerAdapter adapter = null;

    /**
     * Fraction of the screen height given to the window; on a screen 1920 pixels tall the window
     * is 1440 pixels high.
     */
    private static final float HEIGHT_RATIO = 0.75f;
    /**
     * Multiplied by the display density for the gap between pages, so at density 2.0 the pages sit
     * 20 pixels apart; the wave drawable and lineOffset receive it unscaled.
     */
    private static final float PAGE_MARGIN_DP = 10f;

    /**
     * Both are set by the share button of the tapped card and read later in onActivityResult,
     * because the chosen network is only known after PopupSocial returns. The title holds a string
     * resource name and the id holds the achievement id as decimal text.
     */
    private String achievementTitle;
    private String achievementId;
    /**
     * Compared with the Male string to pick the male or female variant of every congratulation and
     * share text; any other value picks the female one.
     */
    private String gender;


    /**
     * Assigned in onCreate and used by ShareImageTask for its progress dialog, cache directory,
     * FileProvider and toasts.
     */
    public Context context;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language, so every resource loaded by this
        // activity follows that locale.
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra or a null list closes the activity before any layout or SDK setup, so
        // later code can assume achievements is non-null.
        if(!getIntent().hasExtra("achievements")) {
            finish();
            return;
        }

        achievements = getIntent().getParcelableArrayListExtra("achievements");
        if(achievements == null) {
            finish();
            return;
        }

        setContentView(R.layout.popup_completed_achievement);
        context = this;

        achievementTitle = "";
        achievementId = "";

        gender = AppPreferences.getWaterPrefs().getGender();

        pager = (ViewPager) findViewById(R.id.pager);
        // Turning off padding clipping lets the neighbouring card show inside the pager's side
        // padding.
        pager.setClipToPadding(false);
        pager.setPageMargin((int)(PAGE_MARGIN_DP * getResources().getDisplayMetrics().density));

        // if only one item disable touch events
        if(achievements.size() == 1) {
            // With a single card this listener consumes each touch at the pager, so the pager
            // cannot be dragged.
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        // All cards are created up front and the adapter keeps them, so no page view is ever
        // inflated again.
        adapter = new CardPagerAdapter(createCards(achievements));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the last page the padding is 10dp left and 30dp right, and on every other
                // page 30dp left and 10dp right; at density 3.0 that is 30 and 90 pixels.
                float density = getResources().getDisplayMetrics().density;
                if(position == adapter.getCount() - 1) {
                    pager.setPadding((int)(10f * density), 0, (int)(30f * density), 0);
                } else
                    pager.setPadding ((int)(30f * density), 0, (int)(10f * density), 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current window attributes so only the size changes: the full screen width and
        // HEIGHT_RATIO of the screen height.
        params.copyFrom(getWindow().getAttributes());
        params.width = dm.widthPixels;
        params.height = (int) (dm.heightPixels * HEIGHT_RATIO);
        getWindow().setAttributes(params);


        // A transparent window background leaves only the cards visible over whatever is below.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Facebook initialization
        callbackManager = CallbackManager.Factory.create();

        // The share dialog reports to callbackManager. Success and cancel are ignored, and errors
        // are only logged.
        shareDialog = new ShareDialog(this);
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
        // Stops both trackers so no SDK callback reaches this activity after it is destroyed;
        // either one is null if that network was never used.
        if (vkAccessTokenTracker != null) {
            vkAccessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        super.onDestroy();
    }

    /**
     * On recreation onCreate reads the achievements from the intent again, so the cards come back,
     * but achievementTitle and achievementId start empty.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Nothing is saved here.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because 3 is the default, a result without a "social" extra goes to the Instagram share.
        int flag = 3;
        switch (requestCode) {
            // Request code 0 is the PopupSocial launched by a card's share button. Its "social"
            // extra picks 0 for VK, 1 for Facebook, 2 for Twitter or 3 for Instagram, and each
            // uses the title and id stored at the click.
            case 0:
                if (resultCode == Activity.RESULT_OK)
                {
                    flag = data.getIntExtra("social", 3);
                    switch (flag)
                    {
                        case 0: shareToVk(achievementTitle, achievementId);
                            break;
                        case 1: shareToFacebook(achievementTitle, achievementId);
                            break;
                        case 2: shareToTwitter(achievementTitle, achievementId);
                            break;
                        case 3: shareToInstagram(achievementId);
                            break;
                    }
                }
                break;
        }
        // Every result, whatever its request code, is also passed to the Facebook callback manager
        // and then to the VK SDK, so the share dialog and the VK login receive their own results.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // When the VK login succeeds, this callback calls shareToVk again with the stored fields
        // and finishes the share that shareToVk left off to log in; a failed login does nothing.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback() {
            @Override
            public void onResult(Object res) {
                // User passed Authorization
                retryShare((VKAccessToken) res);
            }

            public void retryShare(VKAccessToken res) {
                shareToVk(achievementTitle, achievementId);
            }

            @Override
            public void onError(VKError error) {
                // User didn't pass Authorization
            }
        })) {

        }
    }

    /**
     *
     * Creates a card view for each achievement.
     *
     */
    private List<View> createCards(List<Achievement> achList) {

        // Creates one card per achievement in list order, so a card's index equals its
        // achievement's list index.
        List<View> cards = new ArrayList<View>();

        long id = 0;
        for (Achievement achievement : achList) {
            // Inflated without a parent; the pager adds each card to itself in instantiateItem.
            View card = getLayoutInflater().inflate(R.layout.achievement_completed_card, null);
            final LinearLayout llWaveBg = (LinearLayout)card.findViewById(R.id.llWaveBg);
            final LinearLayout llWaveBottom = (LinearLayout)card.findViewById(R.id.llWaveBottom);
            ImageView ivClose = (ImageView)card.findViewById(R.id.ivClose);
            ImageView ivIcon = (ImageView)card.findViewById(R.id.ivIcon);
            TextView tvCongr = (TextView)card.findViewById(R.id.tvCongr);
            TextView tvTitle = (TextView)card.findViewById(R.id.tvTitle);
            TextView tvDesc = (TextView)card.findViewById(R.id.tvDesc);
            AutoResizeTextView tvSeeAllAwards = (AutoResizeTextView) card.findViewById(R.id.tvSeeAllAwards);
            Button btnShare = (Button)card.findViewById(R.id.btnShare);

            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores this card's achievement in the activity fields before launching the
                    // popup, so onActivityResult shares the card that was tapped even when there
                    // are several cards.
                    Intent intent = new Intent(getApplicationContext(),
                            PopupSocial.class);
                    intent.putExtra("inst", true);
                    achievementTitle = achievement.getTitleName();
                    achievementId = Long.toString(achievement.getId());
                    startActivityForResult(intent,0);
                }
            });

            // The male congratulation is shown only when gender equals the Male string; otherwise
            // the female one is shown.
            if (gender.equals(getString(R.string.Male)))
                tvCongr.setText(getString(R.string.awardCongratulationM));
            else
                tvCongr.setText(getString(R.string.awardCongratulationF));

            // The wave background needs measured sizes and screen positions, which exist only
            // after layout. The listener therefore waits for the first layout pass and removes
            // itself so it runs once.
            llWaveBg.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            llWaveBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            final int width = llWaveBg.getMeasuredWidth();
                            final int height = llWaveBg.getMeasuredHeight();

                            int[] coordinates = new int[2];
                            llWaveBg.getLocationOnScreen(coordinates);
                            int firstViewPosition = coordinates[1];
                            llWaveBottom.getLocationOnScreen(coordinates);
                            int lastViewPosition = coordinates[1];

                            float density = getResources().getDisplayMetrics().density;
                            // Vertical distance from the top of llWaveBg to llWaveBottom, minus
                            // PAGE_MARGIN_DP unscaled and 20dp scaled. For example, tops at 300
                            // and 900 with density 2.0 give 600 - 10 - 40 = 550.
                            float lineOffset = lastViewPosition - firstViewPosition - PAGE_MARGIN_DP - 20f * density;

                            // Built from the measured size and that offset, with the water color
                            // above and white below; the remaining values are passed as given.
                            WaveBackgroundDrawable bgDrawable = new WaveBackgroundDrawable(width,
                                    height,
                                    lineOffset,
                                    (float)Math.PI,
                                    0.0f,
                                    getResources().getColor(R.color.colorBackgroundWater),
                                    Color.WHITE,
                                    PAGE_MARGIN_DP);

                            llWaveBg.setBackgroundDrawable(bgDrawable);
                        }
                    });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing any card closes the whole window, not just that card.
                    finish();
                }
            });

            // Underlines the whole text of the link while keeping the text set in the layout.
            SpannableString spanString = new SpannableString(tvSeeAllAwards.getText().toString());
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            tvSeeAllAwards.setText(spanString);
            tvSeeAllAwards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full achievements list and closes this window, so pressing back
                    // does not return here.
                    Intent intent = new Intent(getApplicationContext(), AchievementActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            // The color, icon, title and description resources are looked up by the names stored
            // in the achievement. A name with no matching resource gives id 0, and getColor or
            // getString then throw NotFoundException.
            int titleColor = getResources().getColor(getResources().getIdentifier(achievement.getColorName(), "color",getPackageName()));
            ivIcon.setImageResource(getResources().getIdentifier(achievement.getIconName(), "drawable", getPackageName()));
            tvTitle.setTextColor(titleColor);
            tvTitle.setText(getResources().getString(getResources().getIdentifier(achievement.getTitleName(),"string", getPackageName())));
            // The description string is formatted with a line break as its argument, so a %s in it
            // becomes a new line.
            tvDesc.setText(String.format(getResources().getString(getResources().getIdentifier(achievement.getDescName(),"string", getPackageName())),"\n"));

            cards.add(card);
            id++;
        }

        return cards;
    }

    /**
     * getCardPosition removes the card and returns its old index. When that card was last, the
     * index now equals the count, so it steps back one: with three cards, removing index 2 leaves
     * a count of 2, so page 1 is shown.
     */
    public void removeCard(View view) {
        int pos = adapter.getCardPosition(pager, view);
        if(pos == adapter.getCount()) pos--;
        pager.setCurrentItem(pos);
    }

    /**
     * A simple PagerAdapter over a list of card views.
     *
     */
    private class CardPagerAdapter extends PagerAdapter {
        /**
         * Holds every card view. Pages are never recreated; they are only added to and removed
         * from the pager.
         */
        private List<View> cards = null;

        public CardPagerAdapter(List<View> newCards) {
            super();
            cards = newCards;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the card's index, or POSITION_NONE for a view no longer in the list, which
            // tells the pager to drop that page.
            int index = cards.indexOf(object);
            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the card view itself as the page key, so the key and the
            // view are the same object.
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in the list, so it can be added again
            // when that page returns.
            container.removeView(cards.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View card = cards.get(position);
            container.addView(card);
            return card;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 93% of the pager width, leaving the rest for the next card to show.
            return 0.93f;
        }

        // Removes the given card and returns the position it had.
        public int getCardPosition(ViewPager pager, View view) {
            // Finds the index through the outer adapter field, which holds this same instance, and
            // then deletes the card at that index.
            int pos = adapter.getItemPosition(view);
            return removeCardAt(pager, pos);
        }

        public int removeCardAt(ViewPager pager, int position) {
            // Detaching the adapter first and reattaching it after the removal makes the pager
            // rebuild its pages from the shortened list; removeCard then sets the current page.
            pager.setAdapter(null);

            cards.remove(position);

            pager.setAdapter(this);
            return position;
        }
    }

    /**
     * The parameters shadow the fields with the same names; onActivityResult passes those fields
     * in.
     */
    private void shareToVk(final String achievementTitle, final String achievementId ){
        // If the VK token later becomes null, this tracker starts a fresh login with the same
        // scopes. The earlier share's tracker is stopped.
        if (vkAccessTokenTracker != null) {
            vkAccessTokenTracker.stopTracking();
        }
        vkAccessTokenTracker = new VKAccessTokenTracker() {
            @Override
            public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
                if (newToken == null) {
                    VKSdk.login(AchievementCompletedActivity.this, "wall", "photos", "offline");
                }
            }
        };
        vkAccessTokenTracker.startTracking();
        // If wakeUpSession returns false there is no usable session, so a login starts and the
        // share stops. The login result comes back through onActivityResult, whose VK callback
        // calls this method again.
        if (!VKSdk.wakeUpSession(this)) {
            VKSdk.login(this, "wall", "photos", "offline");
            return;
        }

        // Both gendered texts are formatted with the localized achievement title and the app link,
        // and then one is chosen. The title argument is a string resource name, not display text.
        String F = String.format(getString(R.string.achivmentTextShareVkF),
                getResources().getString(getResources().getIdentifier(achievementTitle, "string", getPackageName())),getString(R.string.app_link));
        String M = String.format(getString(R.string.achivmentTextShareVkM),
                getResources().getString(getResources().getIdentifier(achievementTitle, "string", getPackageName())),getString(R.string.app_link));

        String body = gender.equals(getString(R.string.Male)) ? M : F;
        // The attached image is the drawable named awardsocimage followed by the id; for example,
        // id "7" gives awardsocimage7.
        Bitmap image5 = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("awardsocimage"+achievementId, "drawable", getPackageName()));

        // Shown through the support fragment manager with tag VK_SHARE; only an error gives
        // feedback, as a toast.
        VKShareDialog dialog = new VKShareDialog();
        dialog.setText(body)
                .setAttachmentImages(new VKUploadImage[]{
                        new VKUploadImage(image5, VKImageParameters.jpgImage(1.f))
                })
                .setAttachmentLink(getString(R.string.appName), getString(R.string.app_link))
                .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                    @Override
                    public void onVkShareComplete(int postId) {
                    }
                    @Override
                    public void onVkShareCancel() {
                    }
                    @Override
                    public void onVkShareError(VKError error) {
                        Toast.makeText(getApplicationContext(), getString(R.string.noVK), Toast.LENGTH_SHORT).show();
                    }
                })
                .show(getSupportFragmentManager(), "VK_SHARE");

    }

    /**
     * Replaces the previous profile tracker the same way shareToVk replaces its token tracker; the
     * new tracker's callback does nothing.
     */
    private void shareToFacebook(String achievementTitle, String achievementId) {

        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
            }
        };

        // Nothing is shown if the Facebook dialog cannot show link content. The post carries the
        // gendered text as its quote and the app link as its URL.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            String F = String.format(getString(R.string.achivmentTextShareFacebookF),
                    getResources().getString(getResources().getIdentifier(achievementTitle,"string", getPackageName())));
            String M = String.format(getString(R.string.achivmentTextShareFacebookM),
                    getResources().getString(getResources().getIdentifier(achievementTitle,"string", getPackageName())));

            String body = gender.equals(getString(R.string.Male)) ? M : F;
            Uri awImage = Uri.parse(String.format("https://images.example/mywater/shareImages/ru/awardSocImage%s@2x.png", achievementId));

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(body)
                    .setContentUrl(Uri.parse(getString(R.string.app_link)))
                    .build();

            shareDialog.show(content);
        }
    }

    private void shareToTwitter(String achievementTitle,String achievementId) {
        // The image is addressed by an android.resource URI built from the package name and the
        // numeric id of the awardsocimage drawable.
        Uri imageUri = Uri.parse("android.resource://" + getPackageName() + "/" + getResources().getIdentifier("awardsocimage"+achievementId, "drawable", getPackageName()));
        String F = String.format(getString(R.string.achivmentTextShareTwitterF), getResources().getString(getResources().getIdentifier(achievementTitle,"string", getPackageName())));
        String M = String.format(getString(R.string.achivmentTextShareTwitterM), getResources().getString(getResources().getIdentifier(achievementTitle,"string", getPackageName())));

        String body = gender.equals(getString(R.string.Male)) ? M : F;

        // Opens the tweet composer with the gendered text and that image attached.
        new com.twitter.sdk.android.tweetcomposer.TweetComposer.Builder(this)
                .text(body)
                .image(imageUri)
                .show();
    }

    private void shareToInstagram(String achievementId){
        // The task reads the activity's achievementId field, which holds the same value here, and
        // "inst" selects the Instagram branch of shareFile.
        new ShareImageTask().execute(new String[]{"inst"});
    }

    /**
     * onPreExecute shows a blocking progress dialog on the UI thread. doInBackground then
     * downloads and saves the image off that thread, and onPostExecute returns to the UI thread
     * and hands the file, or null, to shareFile.
     */
    public class ShareImageTask
            extends AsyncTask {

        ProgressDialog progressDialog;
        /**
         * Set in downloadImage on the background thread and read in shareFile on the UI thread to
         * choose the network.
         */
        String shareTarget;
        String imageUrl;

        @Override
        protected File doInBackground(Object[] params) {
            // The cast works because shareToInstagram passes a String[] as the argument array,
            // holding one share target.
            return downloadImage((String[])params);
        }

        @Override
        protected void onPostExecute(Object file) {
            shareFile((File)file);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            // Indeterminate progress while the image is downloaded.
            progressDialog.setIndeterminate(true);
            // Cannot be cancelled by the user; it stays until shareFile cancels it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected File downloadImage(String ...params) {
            shareTarget = params[0];
            Bitmap bitmap = null;
            File imageFile = null;

            // The URL comes from ShareImageUrlsKt for the activity's current achievementId.
            imageUrl = ShareImageUrlsKt.getAwardImageUrl(achievementId);
            Log.i("AchCompletedAct.TAG", imageUrl);
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                int timeout = 5000;
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                InputStream input = connection.getInputStream();
                // If the stream cannot be decoded, decodeStream returns null and no file is
                // written.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                // Log exception
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // A network failure or data that cannot be decoded leaves bitmap null, so no file is
            // made and null is returned.
            if (bitmap != null) {
                // Create temporary file
                String fileName = "tmpImg";
                String fileType = "jpg";
                File storageDir = null;

                // Prefers the external cache and falls back to the internal cache when the
                // external one is missing or not writable. If context is null, storageDir stays
                // null and createTempFile uses the system temp directory.
                if (context != null) {
                    storageDir = context.getExternalCacheDir();
                    if (storageDir == null || !storageDir.canWrite()) {
                        // External cache not available
                        storageDir = context.getCacheDir();
                    }
                }
                try {
                    // Each call creates a new, uniquely named file starting with tmpImg and ending
                    // in .jpg, so earlier images are not overwritten.
                    imageFile = File.createTempFile(fileName, String.format(".%s", fileType), storageDir);

                    FileOutputStream fos = new FileOutputStream(imageFile);
                    boolean written;
                    try {
                        // JPEG at quality 100. The stream is closed in finally before the result
                        // is checked, and a false result becomes an IOException so the catch below
                        // handles it.
                        written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        fos.close();
                    }
                    if (!written) {
                        throw new IOException("Could not write image file");
                    }
                } catch (IOException e) {
                    // The incomplete file is removed and null is returned, so shareFile shows "Error".
                    e.printStackTrace();
                    if (imageFile != null) {
                        imageFile.delete();
                    }
                    imageFile = null;
                }
            }
            return imageFile;
        }

        protected void shareFile(File imageFile) {
            // The dialog is dismissed first on every path, including failure.
            progressDialog.cancel();
            if (imageFile == null) {
                Toast.makeText(context,"Error", Toast.LENGTH_SHORT).show();
            } else {
                // The branch is chosen by the target given to execute; shareToInstagram gives
                // "inst".
                if(shareTarget.equals("inst")){

                    Uri uri;
                    // From Android N, file URIs cannot be passed to other apps, so a FileProvider
                    // content URI is used. Its authority, the package name plus .fileProvider,
                    // must match a provider declared for the app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".fileProvider",
                                imageFile);
                    } else {
                        uri = Uri.fromFile(new File(imageFile.getAbsolutePath()));
                    }

                    // Sends the image only to the Instagram package, through a chooser. The
                    // new-task flag starts it in its own task, and the text extra is empty.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");

                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(shareIntent, "Share To"));
                } else if(shareTarget.equals("tw")) {


                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".fileProvider",
                                imageFile);
                    } else {
                        uri = Uri.fromFile(new File(imageFile.getAbsolutePath()));
                    }


                    // These branches treat achievementId as an index into achievements to get the
                    // title resource name, then build the same gendered text as shareToTwitter.
                    String F = String.format(getString(R.string.achivmentTextShareTwitterF), getResources().getString(getResources().getIdentifier(achievements.get(Integer.parseInt(achievementId)).getTitleName(),"string", getPackageName())));
                    String M = String.format(getString(R.string.achivmentTextShareTwitterM), getResources().getString(getResources().getIdentifier(achievements.get(Integer.parseInt(achievementId)).getTitleName(),"string", getPackageName())));

                    String body = gender.equals(getString(R.string.Male)) ? M : F;

                    new com.twitter.sdk.android.tweetcomposer.TweetComposer.Builder(AchievementCompletedActivity.this)
                            .text(body)
                            .image(uri)
                            .show();
                } else if(shareTarget.equals("fb")) {

                    // Uses the same tracker replacement and canShow check as shareToFacebook; the
                    // downloaded file is not attached.
                    if (profileTracker != null) {
                        profileTracker.stopTracking();
                    }
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        }
                    };

                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        String F = String.format(getString(R.string.achivmentTextShareFacebookF), getResources().getString(getResources().getIdentifier(achievements.get(Integer.parseInt(achievementId)).getTitleName(),"string", getPackageName())));
                        String M = String.format(getString(R.string.achivmentTextShareFacebookM), getResources().getString(getResources().getIdentifier(achievements.get(Integer.parseInt(achievementId)).getTitleName(),"string", getPackageName())));

                        String body = gender.equals(getString(R.string.Male)) ? M : F;

                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setQuote(body)
                                .setContentUrl(Uri.parse(getString(R.string.app_link)))
                                .build();

                        shareDialog.show(content);
                    }
                } else if(shareTarget.equals("vk")) {
                    String F = String.format(getString(R.string.achivmentTextShareVkF),
                            getResources().getString(getResources().getIdentifier(achievements.get(Integer.parseInt(achievementId)).getTitleName(), "string", getPackageName())),getString(R.string.app_link));
                    String M = String.format(getString(R.string.achivmentTextShareVkM),
                            getResources().getString(getResources().getIdentifier(achievements.get(Integer.parseInt(achievementId)).getTitleName(), "string", getPackageName())),getString(R.string.app_link));

                    String body = gender.equals(getString(R.string.Male)) ? M : F;

                    // Decodes the saved file back to an ARGB_8888 bitmap for the VK upload, then
                    // shows the same VK dialog as shareToVk.
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap image5 = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);

                    VKShareDialog dialog = new VKShareDialog();
                    dialog.setText(body)
                            .setAttachmentImages(new VKUploadImage[]{
                                    new VKUploadImage(image5, VKImageParameters.jpgImage(1.f))
                            })
                            .setAttachmentLink(getString(R.string.appName), getString(R.string.app_link))
                            .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                @Override
                                public void onVkShareComplete(int postId) {
                                }

                                @Override
                                public void onVkShareCancel() {
                                }
                                @Override
                                public void onVkShareError(VKError error) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.noVK), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .show(getSupportFragmentManager(), "VK_SHARE");

                }

            }
        }
    }

}
