/*
 * Shows one achievement, passed as a parcel under "KEY_ACHIEV", either as a completed card with a
 * share button or as a progress ring, and runs the sharing flow that the share button starts. The
 * share button opens PopupSocial for a result, and onActivityResult maps the returned "social"
 * value to a target. Each target starts a ShareTask, which downloads the award image into a cache
 * file off the main thread and then hands it to the matching network's share dialog. The VK path
 * may first need a login, whose result returns through onActivityResult and restarts the VK share.
 * Activity results are also forwarded to the Facebook callback manager and the VK SDK.
 */
package com.cytanex.mywaterapp.ui.popup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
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
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.data.entity.realm.Achievement;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.sharing.ShareImageUrlsKt;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.other.WaveBackgroundDrawable;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;
import com.cytanex.mywaterapp.ui.other.AchievementActivity;
import com.cytanex.mywaterapp.view.DonutProgress;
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

public class PopupAchievement extends MWFragmentActivity {

    private final int dialogType = 0;
    private Achievement achievement;
    private String gender;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Kept so that an earlier tracker can be stopped before a new one replaces it, and so that
     * onDestroy can stop the last one.
     */
    private ProfileTracker profileTracker;
    /**
     * Replaced on each VK share after the previous one is stopped, and stopped again in onDestroy.
     */
    private VKAccessTokenTracker vkAccessTokenTracker;

    /**
     * Set to this activity in onCreate once the layout is in place. ShareTask reads it for the
     * progress dialog, the cache directories, the toast and the FileProvider URI.
     */
    public Context activity;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without the extra, or with a null parcel, the activity finishes before inflating
        // anything, so the sharing fields below stay unset.
        if (intent==null || !intent.hasExtra("KEY_ACHIEV")) {
            finish();
        } else{
            View view;
            achievement = intent.getParcelableExtra("KEY_ACHIEV");
            if (achievement == null){
                finish();
            } else {
                // The stored gender is later compared against the localized Male string to choose
                // between the two wordings of each share text.
                gender = AppPreferences.getWaterPrefs().getGender();

                // Window width is 80% of the display width, for example 864 pixels on a 1080-pixel
                // display. It is applied after setContentView below.
                int popupWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8F);
                // The achievement names its color, icon, title and description by resource name.
                // Each is looked up at runtime with getIdentifier in the matching resource type.
                int achievColor = getResources().getColor(getResources().getIdentifier(achievement.getColorName(), "color", getPackageName()));

                // 2 shows the completed achievement, anything else shows its progress
                if (intent.getIntExtra(AchievementActivity.EXTRA_WHAT_DIALOG, AchievementActivity.DIALOG_SHOW_COMPLETED) == AchievementActivity.DIALOG_SHOW_COMPLETED) {


                    view = getLayoutInflater().inflate(R.layout.popup_achievement_complete, null);

                    final LinearLayout popupWindow = (LinearLayout) view.findViewById(R.id.llBgAchievComplete);
                    final LinearLayout waveBg = (LinearLayout) view.findViewById(R.id.llWaveBg);
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                    TextView tvTitle = (TextView) view.findViewById(R.id.textViewTitle);
                    TextView tvDesc = (TextView) view.findViewById(R.id.textViewDesc);
                    Button btnShare = (Button) view.findViewById(R.id.btnShare);
                    btnShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 0 is the one onActivityResult handles. The chooser
                            // returns the picked network in its "social" extra.
                            Intent i = new Intent(getApplicationContext(), PopupSocial.class);
                            i.putExtra("inst", true);
                            startActivityForResult(i, 0);
                        }
                    });

                    // The completed card uses the large icon variant, named by appending "_big" to
                    // the achievement's icon name.
                    ivIcon.setImageResource(getResources().getIdentifier(achievement.getIconName() + "_big", "drawable", getPackageName()));
                    tvTitle.setTextColor(achievColor);
                    tvTitle.setText(getResources().getString(getResources().getIdentifier(achievement.getTitleName(), "string", getPackageName())));
                    // The description string is used as a format with a newline as its argument,
                    // so its placeholder becomes a line break.
                    tvDesc.setText(String.format(getResources().getString(getResources().getIdentifier(achievement.getDescName(), "string", getPackageName())), "\n"));

                    waveBg.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {

                                    // Removing the listener first means the drawable is built only
                                    // once, on the first layout pass, when the view has its
                                    // measured width and height.
                                    waveBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    int width = waveBg.getMeasuredWidth();
                                    int height = waveBg.getMeasuredHeight();
                                    int[] locations = new int[2];
                                    waveBg.getLocationOnScreen(locations);
                                    // The corner radius is 8 dp converted to pixels, for example
                                    // 16 px at density 2.0. The same value is also passed as the
                                    // drawable's last argument.
                                    float radius = getResources().getDisplayMetrics().density * 8;

                                    WaveBackgroundDrawable backgroundDrawable = new WaveBackgroundDrawable(
                                            width, height, radius,
                                            3.1415927f,
                                            0,
                                            getResources().getColor(R.color.colorBackgroundWater),
                                            Color.WHITE,
                                            radius
                                    );
                                    waveBg.setBackgroundDrawable(backgroundDrawable);
                                }
                            }
                    );
                } else {
                    view = getLayoutInflater().inflate(R.layout.popup_achievement_uncomplete, null);

                    DonutProgress dpProgress = (DonutProgress) view.findViewById(R.id.dpProgress);
                    // The ring's maximum is the goal count and its progress is the current count,
                    // with "/goal" as suffix. With a goal of 10 and 3 done, it is set to 3 with
                    // suffix "/10".
                    dpProgress.setMax(achievement.getPurpose_count());
                    dpProgress.setProgress(achievement.getCurr_count());
                    dpProgress.setTextColor(achievColor);
                    dpProgress.setFinishedStrokeColor(achievColor);
                    dpProgress.setSuffixText("/" + achievement.getPurpose_count());
                }


                ImageView ivClose = (ImageView) view.findViewById(R.id.imageViewClose);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // The inflated view is set as content only after the chosen branch and the shared
                // close button have wired their views.
                setContentView(view);

                activity = this;

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.width = popupWidth;
                getWindow().setAttributes(params);

                // The callback manager must exist before any share. onActivityResult forwards
                // every result to it, so the Facebook share dialog can report back to the callback
                // registered here.
                callbackManager = CallbackManager.Factory.create();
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
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 0, from the social chooser, picks a target: 0 is VK, 1 Facebook, 2
        // Twitter and 3 Instagram, and a missing "social" extra defaults to 3. A chooser that
        // doesn't return RESULT_OK starts no share.
        switch(requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    switch (data.getIntExtra("social", 3)) {
                        case 0:
                            shareToVk();
                            break;
                        case 1:
                            shareToFacebook();
                            break;
                        case 2:
                            shareToTwitter();
                            break;
                        case 3:
                            shareToInstagram();
                            break;
                    }
                }
        }
        // Runs for every request code after the switch, so results of the Facebook dialog and of
        // the VK login screen reach their SDKs too.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // When the VK SDK recognizes the result as its login, a successful token calls shareToVk
        // again, which now finds a session and starts the upload. A login error does nothing.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback() {
            @Override
            public void onResult(Object res) {
                shareAfterLogin((VKAccessToken) res);
            }
            @Override
            public void onError(VKError error) {
            }
            public void shareAfterLogin(VKAccessToken vkAccessToken) {
                shareToVk();
            }
        })) {
        }
    }

    private void shareToVk() {
        // The previous tracker is stopped so that repeated VK shares don't leave several trackers
        // running.
        if (vkAccessTokenTracker != null) {
            vkAccessTokenTracker.stopTracking();
        }
        vkAccessTokenTracker = new VKAccessTokenTracker() {
            @Override
            public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
                // If the tracked token changes to null, the login screen is opened again with the
                // same wall, photos and offline permissions used below.
                if (newToken == null) {
                    VKSdk.login(PopupAchievement.this, "wall", "photos", "offline");
                }
            }
        };
        vkAccessTokenTracker.startTracking();
        // A restored session shares at once. Otherwise the login result arrives in
        // onActivityResult, whose VK callback calls this method again.
        if (VKSdk.wakeUpSession(PopupAchievement.this)) {
            new ShareTask()
                    .execute(new String[]{"vk"});
        } else {
            VKSdk.login(PopupAchievement.this, "wall", "photos", "offline");
        }
    }

    private void shareToFacebook() {
        // Facebook, Twitter and Instagram need no login step here. Each just starts a task with
        // its target tag, which the task keeps as shareTarget.
        new ShareTask()
                .execute(new String[]{"fb"});
    }

    private void shareToTwitter() {
        new ShareTask()
                .execute(new String[]{"tw"});
    }

    private void shareToInstagram() {
        new ShareTask()
                .execute(new String[]{"inst"});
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
        // Both trackers are stopped so they no longer receive token and profile changes once this
        // activity is gone.
        if (vkAccessTokenTracker != null) {
            vkAccessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        super.onDestroy();
    }

    /**
     * onPreExecute shows the progress dialog on the main thread, and doInBackground downloads and
     * saves the image on a worker thread. onPostExecute then passes the file, or null on failure,
     * to shareImage on the main thread.
     */
    public class ShareTask extends AsyncTask {
        ProgressDialog progressDialog;
        String imageUrl;
        String shareTarget;

        @Override
        protected Object doInBackground(Object[] params) {
            File imgFile = downloadImage((String[])params);
            return imgFile;
        }

        @Override
        protected void onPostExecute(Object file) {
            shareImage((File) file);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(PopupAchievement.this.activity);
            progressDialog.setIndeterminate(true);
            // The user can't dismiss the dialog. shareImage cancels it whether or not the download
            // worked.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected File downloadImage(String... target) {
            // Only the first parameter is used. It is kept so that shareImage, running later on
            // the main thread, knows which branch to take.
            this.shareTarget = target[0];
            // The image address is built from the achievement id alone, so every target shares the
            // same award image.
            imageUrl = ShareImageUrlsKt.getAwardImageUrl(String.valueOf(achievement.getId()));
            Log.i("AchCompletedAct.TAG", imageUrl);
            Bitmap imageBitmap = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Connecting and reading each time out after 5 seconds. A timeout, another
                // IOException or undecodable data leaves the bitmap null, which ends in a null
                // file and an error toast.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();
                InputStream input = connection.getInputStream();
                imageBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            File file = null;
            if(imageBitmap != null) {
                File cacheDir = null;
                // The external cache is preferred, and the internal cache is used when the
                // external one is missing or not writable. If activity were null, the directory
                // stays null and createTempFile falls back to the system temporary directory.
                if(PopupAchievement.this.activity != null) {
                    cacheDir = PopupAchievement.this.activity.getExternalCacheDir();
                    if(cacheDir == null || !cacheDir.canWrite()) {
                        // if couldn't write to external cache use internal cache
                        cacheDir = PopupAchievement.this.activity.getCacheDir();
                    }
                }
                FileOutputStream ostream = null;
                try {
                    // createTempFile puts a generated part between the "tmpImg" prefix and the
                    // ".jpg" suffix, so each share writes a new file.
                    file = File.createTempFile("tmpImg", String.format(".%s", "jpg"), cacheDir);
                    ostream = new FileOutputStream(file);
                    // The image is written as JPEG at quality 100. If compression fails, the
                    // method returns null, so no share is attempted with an incomplete file.
                    if (!imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream)) {
                        file = null;
                    }
                    ostream.close();
                } catch (IOException e) {
                    // Any write error also yields null, after a best-effort close of the stream.
                    file = null;
                    if (ostream != null) {
                        try {
                            ostream.close();
                        } catch (IOException ignored) { }
                    }
                }
            }
            return file;
        }

        protected void shareImage(File file) {
            progressDialog.cancel();
            if (file == null) {
                Toast.makeText(PopupAchievement.this.activity, "Error", Toast.LENGTH_SHORT).show();
            } else {
                if(shareTarget.equals("inst")) {
                    // Below Android N a plain file URI is used. From N on, the file is exposed
                    // through getUriForFile, which needs a provider whose authority is the package
                    // name plus ".fileProvider".
                    Uri uri = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                            ? Uri.fromFile(new File(file.getAbsolutePath()))
                            : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                    Intent feed = new Intent(Intent.ACTION_SEND);
                    feed.setType("image/*");
                    feed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    feed.putExtra(Intent.EXTRA_STREAM, uri);
                    feed.putExtra(Intent.EXTRA_TEXT, "");
                    // The send intent is limited to one app's package, then wrapped in a chooser
                    // titled "Share To".
                    feed.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(feed, "Share To"));
                } else if(shareTarget.equals("tw")) {
                    Uri uri = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                            ? Uri.fromFile(new File(file.getAbsolutePath()))
                            : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
                    String description;
                    // The localized Male string decides between the two wordings, and any other
                    // stored value takes the second one. The achievement title, resolved by
                    // resource name, fills the string's format placeholder.
                    if (gender.equals(getString(R.string.Male))) {
                        description = String.format(getString(R.string.achivmentTextShareTwitterM),
                                getResources().getString(getResources().getIdentifier(
                                        achievement.getTitleName(), "string", getPackageName())));
                    } else {
                        description = String.format(getString(R.string.achivmentTextShareTwitterF),
                                getResources().getString(getResources().getIdentifier(
                                        achievement.getTitleName(), "string", getPackageName())));
                    }
                    // The composer gets the text and the image URI built above. The saved file
                    // reaches it only through that URI.
                    TweetComposer.Builder builder = new TweetComposer.Builder(PopupAchievement.this)
                            .text(description)
                            .image(uri);
                    builder.show();
                } else if(shareTarget.equals("fb")) {
                    // A new profile tracker replaces any earlier one. Its change callback is
                    // empty, and onDestroy stops it.
                    if (profileTracker != null) {
                        profileTracker.stopTracking();
                    }
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {

                        }
                    };
                    // If the dialog can't show link content, nothing happens and no message is
                    // shown. The downloaded file isn't used in this branch: the post carries the
                    // text and the app link.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        String description;
                        if (gender.equals(getString(R.string.Male))) {
                            description = String.format(getString(R.string.achivmentTextShareFacebookM),
                                    getResources().getString(getResources().getIdentifier(
                                            achievement.getTitleName(), "string", getPackageName())));
                        } else {
                            description = String.format(getString(R.string.achivmentTextShareFacebookF),
                                    getResources().getString(getResources().getIdentifier(
                                            achievement.getTitleName(), "string", getPackageName())));
                        }
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setQuote(description)
                                .setContentUrl(Uri.parse(getString(R.string.app_link)))
                                .build();
                        // The dialog's result comes back through onActivityResult to the callback
                        // registered in onCreate, where only errors are logged.
                        shareDialog.show(linkContent);
                    }
                } else if(shareTarget.equals("vk")) {

                    // The VK text format takes two arguments, the achievement title and the app
                    // link, unlike the one-argument Twitter and Facebook texts.
                    String description;
                    if (gender.equals(getString(R.string.Male))) {
                        description = String.format(getString(R.string.achivmentTextShareVkM),
                                getResources().getString(getResources().getIdentifier(
                                        achievement.getTitleName(), "string", getPackageName())),
                                getString(R.string.app_link));
                    } else {
                        description = String.format(getString(R.string.achivmentTextShareVkF),
                                getResources().getString(getResources().getIdentifier(
                                        achievement.getTitleName(), "string", getPackageName())),
                                getString(R.string.app_link));
                    }
                    // The saved JPEG is decoded back into an ARGB_8888 bitmap because the VK
                    // upload takes a bitmap rather than a file. It is then uploaded again as JPEG
                    // at quality 1.0.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
                            options);
                    final VKShareDialog VKShare  = new VKShareDialog();
                    VKShare
                            .setText(description)
                            .setAttachmentImages(new VKUploadImage[]{
                                    new VKUploadImage(bitmap, VKImageParameters.jpgImage(1.f))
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
                                    // Only a share error is reported to the user, with a short
                                    // toast. Completion and cancel do nothing.
                                    Toast.makeText(getApplicationContext(), getString(R.string.noVK), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .show(PopupAchievement.this.getSupportFragmentManager(), "VK_SHARE");
                }
            }
        }
    }
}
