/*
 * Friend search screen that looks up other users either by a typed login or email, or through the
 * user's Facebook, Twitter or VK friends. Both paths cancel any earlier request held in
 * subscription and show the shared progress dialog when the new request is subscribed. They end in
 * showResults, which shows an alert for an empty list or installs a fresh UserDelegate and fades
 * in the search panel. searchPanelVisible follows those fade animations, and back presses read it
 * to decide between closing the panel and leaving the screen. Social logins that leave the app
 * come back through onActivityResult, which hands the result to the VK, Facebook and Twitter SDKs
 * in turn.
 */
package com.cytanex.mywaterapp.ui.inAppSocial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.adapter.UserDelegate;
import com.cytanex.mywaterapp.api.FriendsApi;
import com.cytanex.mywaterapp.data.entity.Account;
import com.cytanex.mywaterapp.data.entity.User;
import com.cytanex.mywaterapp.other.AppPreferences;
import com.cytanex.mywaterapp.other.NetworkUtils;
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity;
import com.cytanex.mywaterapp.view.BackCloseEditText;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * User friend search screen
 */
public class FindFriends extends BaseActivity implements View.OnClickListener {

    /**
     * Edit text field for email or login
     */
    private BackCloseEditText emailOrLoginField;

    /**
     * Find friend button
     */
    private Button findFriendButton;

    /**
     * Floating buttons for social networks
     */
    private FloatingActionButton findFbButton, findTwButton, findVkButton;

    /**
     * rx.Subscription for search related queries
     */
    private Subscription subscription;

    /**
     * Progress dialog
     */
    private ProgressDialog progressDialog;

    /**
     * Callback for Facebook requests
     */
    private CallbackManager callbackManager;

    /**
     * Login client for Twitter
     */
    private TwitterAuthClient twitterAuthClient;

    /**
     * Adapter for search result list
     */
    private UserDelegate adapter;

    /**
     * Search result layout
     */
    private LinearLayout searchLayout;

    /**
     * Search result toolbar
     */
    private Toolbar searchToolbar;

    /**
     * Search result view
     */
    private RecyclerView resultsList;

    /**
     * Root view of the content of the screen
     */
    private RelativeLayout rootView;

    /**
     * Current user profile
     */
    private Account currentUser;

    /**
     * Boolean for the visibility of search result layout
     */
    private boolean searchPanelVisible = false;

    private AppBarLayout appBar;
    private Toolbar toolbar;
    /**
     * Bound to the main looper, so posted panel animations run on the UI thread after the current
     * message finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Initialize SDKs for social networks
     */
    public void initSocialSdks() {
        // Every search sends this account's token and user id, so it must be loaded before any
        // button can start a search.
        currentUser = AppPreferences.getWaterPrefs().getAccount();

        // The Facebook callback below fires only if this manager is fed activity results, which
        // onActivityResult does.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override public void onSuccess(LoginResult loginResult) {
                        // A fresh Facebook login starts the social search at once with the new
                        // access token; Facebook needs no secret.
                        searchSocialFriends("fb", loginResult.getAccessToken()
                                .getToken(), null);
                    }

                    // A cancelled Facebook login leaves the screen unchanged and shows no message.
                    @Override public void onCancel() {

                    }

                    // A failed Facebook login also leaves the screen unchanged, with nothing
                    // shown.
                    @Override public void onError(FacebookException error) {

                    }
                });

        // Used both to start a Twitter login in onClick and to finish it in onActivityResult.
        twitterAuthClient = new TwitterAuthClient();
    }

    @Override public int getLayoutResId() {
        return R.layout.activity_find_friends_legacy;
    }

    @Override public void initViews() {
        // Runs first so currentUser, callbackManager and twitterAuthClient exist before any
        // listener set below can fire.
        initSocialSdks();
        toolbar = (Toolbar) findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.findFriends));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBar = (AppBarLayout) findViewById(R.id.appbar);

        // On API 21 and later, a state list animator whose only entry has an empty state set
        // matches every state. The app bar elevation therefore stays at 2 instead of following the
        // default animator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[] {}, ObjectAnimator.ofFloat(appBar, "elevation", 2f));
            appBar.setStateListAnimator(stateListAnimator);
        }

        rootView = (RelativeLayout) findView(R.id.rlRootView);
        // Touching empty space on the screen hides the keyboard; see onRootTouch.
        rootView.setOnTouchListener(this::onRootTouch);

        emailOrLoginField = (BackCloseEditText) findView(R.id.etEmailOrLoginFriend);

        emailOrLoginField.setOnFocusChangeListener(this::onEmailFocusChanged);

        // Starts with the unfocused icon; onEmailFocusChanged swaps it as focus comes and goes.
        emailOrLoginField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_email), null, null,
                null);

        emailOrLoginField.setBackPressedListener(new BackCloseEditText.BackPressedListener() {
            @Override public void onBackPressed(BackCloseEditText backCloseEditText) {
                // Clearing focus also makes the focus listener restore the plain email icon.
                emailOrLoginField.clearFocus();
            }

            @Override public void onDone() {
                hideKeyboard();
            }

            @Override public void onSearch() {
                // Pressing the keyboard search action runs the same path as the Find button. The
                // field is read only when this callback fires, after initViews has assigned it a
                // few lines below.
                findFriendButton.callOnClick();
            }
        });

        findFriendButton = (Button) findView(R.id.btnFindFriend);

        searchLayout = (LinearLayout) findView(R.id.llSearch);

        searchToolbar = (Toolbar) findView(R.id.searchToolbar);
        searchToolbar.setTitle(getString(R.string.searchResult));
        searchToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        searchToolbar.setNavigationOnClickListener(this::onSearchNavigationClick);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchToolbar.setElevation(2f);
        }

        resultsList = (RecyclerView) findView(R.id.rvUserSearchResult);
        // The list's size does not depend on its contents, so adapter changes need not trigger a
        // relayout of the RecyclerView itself.
        resultsList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultsList.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        resultsList.setItemAnimator(defaultItemAnimator);

        // The dialog cannot be dismissed by the user. It closes only in the subscriber callbacks
        // or in onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.load));

        findFbButton = (FloatingActionButton) findView(R.id.fabFindFb);
        findTwButton = (FloatingActionButton) findView(R.id.fabFindTw);
        findVkButton = (FloatingActionButton) findView(R.id.fabFindVk);

        // All four buttons share one listener, this activity's onClick, which tells them apart by
        // view id.
        setClickListeners(findFriendButton, findFbButton, findTwButton, findVkButton);
    }

    /**
     * Hides the keyboard when the root view is touched
     */
    boolean onRootTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is consumed (true). Any other action returns false and passes on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Switches the email icon depending on the focus of the field
     */
    void onEmailFocusChanged(View view, boolean hasFocus) {
        // Guards on the field's id, so the icon is swapped only for the email or login field.
        if (view.getId() == R.id.etEmailOrLoginFriend) {
            if (hasFocus) {
                emailOrLoginField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_email_h), null,
                        null, null);
            } else {
                emailOrLoginField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_email), null,
                        null, null);
            }
        }
    }

    /**
     * Closes the search result panel from its toolbar
     */
    void onSearchNavigationClick(View view) {
        // Closes the panel only when it is currently shown; otherwise the toolbar's back arrow
        // does nothing.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            dismissSearchPanel();
        }
    }

    /**
     * Search social friends
     *
     * @param socialName social network name
     * @param token      token
     * @param secret     secret (Twitter)
     */
    private void searchSocialFriends(String socialName, String token, String secret) {
        // When offline, no request is made and a closable connection error alert is shown instead.
        if (NetworkUtils.isOnline(this)) {
            // Unsubscribing from the earlier search keeps its late results from overwriting those
            // of this search.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            Observable<List<User>> observable = null;

            // Only "tw" forwards the secret. An unknown name leaves observable null, so nothing is
            // requested and no dialog appears.
            switch (socialName) {
                case "fb":
                    observable = FriendsApi.searchSocial(socialName, token, null, currentUser.getToken(),
                            String.valueOf(currentUser.getUserId()));
                    break;
                case "tw":
                    observable = FriendsApi.searchSocial(socialName, token, secret, currentUser.getToken(),
                            String.valueOf(currentUser.getUserId()));
                    break;
                case "vk":
                    observable = FriendsApi.searchSocial(socialName, token, null, currentUser.getToken(),
                            String.valueOf(currentUser.getUserId()));
                    break;
            }

            if (observable != null) {
                // The observable is used as FriendsApi.searchSocial returns it, with no scheduler
                // change here. The progress dialog opens as soon as the subscription starts.
                subscription = observable.doOnSubscribe(this::showProgressDialog)
                        .subscribe(new Subscriber<List<User>>() {
                            @Override public void onCompleted() {
                                Log.d("FindFriendFromSocial", "rx.onCompleted()");
                            }

                            @Override public void onError(Throwable e) {
                                Log.d("FindFriendFromSocial", "rx.onError() + " + e.getMessage());
                                // The progress dialog is cancelled before showError opens its
                                // alert, so the alert is not hidden behind the spinner.
                                progressDialog.cancel();
                                showError(e);
                            }

                            @Override public void onNext(List<User> userList) {
                                Log.d("FindFriendFromSocial", "rx.onNext() + " + userList.size());
                                progressDialog.cancel();
                                showResults(userList);
                            }
                        });
            }
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(R.string.connectionError))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.Close), (dialog, which) -> dialog.dismiss());
            dialogBuilder.show();
        }
    }

    /**
     * Show progress dialog
     */
    void showProgressDialog() {
        progressDialog.show();
    }

    @Override public void onClick(View v) {
        // The keyboard is hidden for every button, before the choice of search.
        hideKeyboard();

        switch (v.getId()) {
            case R.id.btnFindFriend:
                searchFriendsByLogin(emailOrLoginField.getText().toString());
                break;
            case R.id.fabFindFb:
                // Without a current token, with an empty one, or with no profile, a Facebook login
                // with these read permissions starts instead of a search. Its result returns
                // through onActivityResult to the callback registered in initSocialSdks.
                if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().getToken().length() <= 0 || Profile
                        .getCurrentProfile() == null) {

                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));

                } else {
                    searchSocialFriends("fb", AccessToken.getCurrentAccessToken().getToken(), null);
                }
                break;
            case R.id.fabFindTw:
                // A missing active session, auth token or token string starts Twitter
                // authorization first. On success it searches with that session's token and
                // secret; on failure nothing happens.
                if (Twitter.getSessionManager().getActiveSession() == null || Twitter.getSessionManager()
                        .getActiveSession().getAuthToken() == null || Twitter.getSessionManager()
                        .getActiveSession()
                        .getAuthToken().token == null) {
                    twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
                        @Override public void success(Result<TwitterSession> twitterSessionResult) {
                            searchSocialFriends("tw", twitterSessionResult.data.getAuthToken().token,
                                    twitterSessionResult.data.getAuthToken().secret);
                        }

                        @Override public void failure(TwitterException e) {

                        }
                    });
                } else {
                    searchSocialFriends("tw", Twitter.getSessionManager().getActiveSession().getAuthToken().token,
                            Twitter.getSessionManager().getActiveSession().getAuthToken().secret);
                }
                break;
            case R.id.fabFindVk:
                // When not logged in, the VK login starts and its token arrives in
                // onActivityResult, which then runs the VK search.
                if (!VKSdk.isLoggedIn()) {
                    VKSdk.login(this, VKScope.WALL, VKScope.PHOTOS, VKScope.OFFLINE);
                } else {
                    searchSocialFriends("vk", VKAccessToken.currentToken().accessToken, null);
                }
                break;
        }
    }

    /**
     * Search a friend by login
     * @param login login
     */
    private void searchFriendsByLogin(String login) {
        // A blank field produces the empty field alert instead of a request. The text passed in is
        // that same field's content.
        if (!NetworkUtils.hasEmptyFields(new EditText[] {emailOrLoginField})) {

            if (NetworkUtils.isOnline(this)) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

                // The request runs on the io scheduler and delivers on the main thread. This lets
                // the callbacks touch the dialog and views directly.
                subscription = FriendsApi.searchByLogin(login, currentUser.getToken(),
                        String.valueOf(currentUser.getUserId()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoadingDialog)
                        .subscribe(new Subscriber<List<User>>() {
                            @Override public void onCompleted() {
                                Log.d("FindFriend", "rx.onCompleted()");
                            }

                            @Override public void onError(Throwable e) {
                                Log.d("FindFriend", "rx.onError() + " + e.getMessage());
                                progressDialog.cancel();
                                showError(e);
                            }

                            @Override public void onNext(List<User> userList) {
                                Log.d("FindFriend", "rx.onNext() + " + userList.size());
                                progressDialog.cancel();
                                showResults(userList);
                            }
                        });
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(getString(R.string.connectionError))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.Close), (dialog, which) -> dialog.dismiss());
                dialogBuilder.show();
            }

        } else {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(R.string.loginPasswordEmpty))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.Close), (dialog, which) -> dialog.dismiss());
            dialogBuilder.show();
        }
    }

    /**
     * Show progress dialog
     */
    void showLoadingDialog() {
        progressDialog.show();
    }

    /**
     * Show error and its description
     *
     * @param e error
     */
    private void showError(Throwable e) {
        String errorMessage;

        // An IOException is shown as the generic connection error.
        if (e instanceof IOException) {
            errorMessage = getString(R.string.connectionError);
        } else {
            try {
                // A non IO error's message is treated as the name of a string resource. If no
                // resource has that name, getIdentifier returns 0, getString(0) throws, and the
                // catch shows the raw message instead.
                errorMessage = getString(getResources().getIdentifier(e.getMessage(), "string", getPackageName()));
            } catch (Exception ex) {
                errorMessage = e.getMessage();
            }
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(errorMessage)
                .setCancelable(true)
                .setNegativeButton(getString(R.string.Close), (dialog, which) -> dialog.dismiss());
        dialogBuilder.show();
    }

    /**
     * Show search result
     * @param friends list with the search result
     */
    private void showResults(List<User> friends) {
        // An empty result shows the nobody found alert and leaves the panel and any earlier
        // adapter as they were.
        if (friends.size() == 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(R.string.nobodyFoundSocial))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.Close), (dialog, which) -> dialog.dismiss());
            dialogBuilder.show();
        } else {
            // Each non-empty result gets a new adapter, replacing the previous results entirely.
            adapter = new UserDelegate();
            adapter.setItems(friends);
            resultsList.setAdapter(adapter);
            // Posting defers the fade until the current callback has returned and the new adapter
            // is attached.
            handler.post(this::showSearchPanel);
        }
    }

    /**
     * Show search panel
     */
    final void showSearchPanel() {
        // Fades to full opacity over 150 ms, making the panel visible when the animation starts.
        searchLayout.animate().alpha(1.0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                searchLayout.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                // The flag becomes true only when the fade ends, so a back press during the
                // fade-in still leaves the screen.
                searchPanelVisible = true;
            }
        }).start();
    }

    /**
     * dismiss search panel
     */
    private void dismissSearchPanel() {
        // Hiding is posted to the main handler rather than started directly.
        handler.post(this::hideSearchPanel);
    }

    /**
     * Hide search panel
     */
    void hideSearchPanel() {
        // Fades to transparent over 150 ms. Only when the fade ends is the layout set to GONE and
        // the flag cleared.
        searchLayout.animate().alpha(0.0f).setDuration(150).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                searchLayout.setVisibility(View.GONE);
                searchPanelVisible = false;
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Set click listeners
     * @param views array of views
     * @param <V> view type
     */
    @SafeVarargs private final <V extends View> void setClickListeners(V... views) {
        // Each given view gets this activity as its click listener.
        for (V v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("NewApi")
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is first offered to the VK SDK. A delivered token starts the VK
        // search; a VK error is ignored.
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback() {
            @Override public void onResult(Object res) {
                // The VK result object is cast to the access token type before use.
                onTokenReceived((VKAccessToken) res);
            }

            public void onTokenReceived(VKAccessToken token) {
                String userToken = token.accessToken;
                searchSocialFriends("vk", userToken, null);
            }

            @Override public void onError(VKError error) {

            }
        });

        // The Facebook manager returns true when it handled the result. Only results it did not
        // handle are passed to the Twitter client.
        if (!callbackManager.onActivityResult(requestCode, resultCode, data)) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onBackPressed() {
        // Back first closes a fully shown results panel. Only when the panel is not marked visible
        // does it leave the screen.
        if (searchPanelVisible) {
            dismissSearchPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onDestroy() {
        // Unsubscribing stops late results from reaching the dialog and views of a destroyed
        // activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A showing dialog is dismissed so it does not outlive its activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
