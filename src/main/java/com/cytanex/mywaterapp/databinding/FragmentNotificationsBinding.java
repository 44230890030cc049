/*
 * Binds the reminder settings layout. bind only casts the root to FrameLayout and hands it to the
 * private constructor, which fills every field by calling require once per id, in declaration
 * order. require finds the view under the root and throws a NullPointerException naming the
 * resource when it is absent. The constructor therefore fails at the first missing view and no
 * binding is returned. getRoot returns the cast root.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaterToolbar;

/**
 * View binding for the reminder settings page: toolbar, the on/off switch, start and end time, the
 * two interval groups, the sound, after-goal and after-recent rows, help and the bottom Continue.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WaterToolbar toolbar;

  @NonNull
  public final SwitchCompat swNotifications;

  @NonNull
  public final SwitchCompat swAfterGoalAchieved;

  @NonNull
  public final SwitchCompat swAfterRecentDrink;

  @NonNull
  public final TextView btnNotificationsStart;

  @NonNull
  public final TextView btnNotificationsEnd;

  @NonNull
  public final RadioGroup rgFirst;

  @NonNull
  public final RadioGroup rgSecond;

  @NonNull
  public final View llSettingsContainer;

  @NonNull
  public final View llNotificationsTime;

  @NonNull
  public final View tvIntervalTitle;

  @NonNull
  public final View llIntervals;

  @NonNull
  public final View btnNotificationsSound;

  @NonNull
  public final View btnAfterGoalAchieved;

  @NonNull
  public final View btnAfterRecentDrink;

  @NonNull
  public final View btnNotificationsHelp;

  @NonNull
  public final View svNotificationsContent;

  @NonNull
  public final View llBottomContainer;

  @NonNull
  public final View btnContinue;

  /**
   * The lookups run here rather than in bind, so a missing view throws while the object is being
   * built. The exception leaves the constructor, so no partly filled binding reaches the caller.
   */
  private FragmentNotificationsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // The order of these calls decides which id is reported when several views are absent, and the
    // toolbar is checked first.
    this.toolbar = require(rootView, R.id.toolbar);
    this.swNotifications = require(rootView, R.id.swNotifications);
    this.swAfterGoalAchieved = require(rootView, R.id.swAfterGoalAchieved);
    this.swAfterRecentDrink = require(rootView, R.id.swAfterRecentDrink);
    this.btnNotificationsStart = require(rootView, R.id.btnNotificationsStart);
    this.btnNotificationsEnd = require(rootView, R.id.btnNotificationsEnd);
    this.rgFirst = require(rootView, R.id.rgFirst);
    this.rgSecond = require(rootView, R.id.rgSecond);
    // Fields typed View accept any View with that id, while the switch, TextView and RadioGroup
    // fields above need a view of their own type.
    this.llSettingsContainer = require(rootView, R.id.llSettingsContainer);
    this.llNotificationsTime = require(rootView, R.id.llNotificationsTime);
    this.tvIntervalTitle = require(rootView, R.id.tvIntervalTitle);
    this.llIntervals = require(rootView, R.id.llIntervals);
    this.btnNotificationsSound = require(rootView, R.id.btnNotificationsSound);
    this.btnAfterGoalAchieved = require(rootView, R.id.btnAfterGoalAchieved);
    this.btnAfterRecentDrink = require(rootView, R.id.btnAfterRecentDrink);
    this.btnNotificationsHelp = require(rootView, R.id.btnNotificationsHelp);
    this.svNotificationsContent = require(rootView, R.id.svNotificationsContent);
    this.llBottomContainer = require(rootView, R.id.llBottomContainer);
    this.btnContinue = require(rootView, R.id.btnContinue);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a FrameLayout, or this cast throws.
   */
  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    return new FragmentNotificationsBinding((FrameLayout) rootView);
  }

  /**
   * T is inferred from the field being assigned, so a view found with another type throws
   * ClassCastException at that assignment, not inside require.
   */
  private static <T extends View> T require(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      // getResourceName gives the package:type/entry form of the id for the error message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
