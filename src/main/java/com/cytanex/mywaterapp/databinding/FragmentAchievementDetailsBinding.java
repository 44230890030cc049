/*
 * Holds typed references to twelve views under a FrameLayout root, found once in bind. bind looks
 * them up in a fixed order, leaves the labeled block at the first null and throws with that id's
 * resource name. Only when all twelve are present does it cast the root and call the private
 * constructor. Several fields carry names that differ from their ids, so a failure message names
 * the id, not the field.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.DonutProgress;

/**
 * View binding for the donut progress layout, rooted in a FrameLayout. Every one of the twelve
 * child views is required.
 */
public final class FragmentAchievementDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under R.id.action_button.
   */
  @NonNull
  public final Button btnShareAchievement;

  /**
   * Looked up under R.id.header_layout; clUncompleted below comes from R.id.content_layout.
   */
  @NonNull
  public final ConstraintLayout clCompleted;

  @NonNull
  public final ConstraintLayout clUncompleted;

  @NonNull
  public final DonutProgress donutProgress;

  /**
   * icon_one, icon_two and icon_three fill ivAchievementIcon, ivClose and ivUnClose, in that
   * order.
   */
  @NonNull
  public final ImageView ivAchievementIcon;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivUnClose;

  @NonNull
  public final TextView tvAchievementTitle;

  @NonNull
  public final TextView tvAchievementDescription;

  /**
   * value_text fills tvMotivation and unit_text fills tvUncompletedAchievementDescription.
   */
  @NonNull
  public final TextView tvMotivation;

  @NonNull
  public final TextView tvUncompletedAchievementDescription;

  /**
   * Typed as plain View, so only View methods are available whatever class the layout uses.
   */
  @NonNull
  public final View dividerView;

  /**
   * dividerView takes the view found under R.id.view.
   */
  private FragmentAchievementDetailsBinding(@NonNull FrameLayout rootView, @NonNull Button btnShareAchievement,
      @NonNull ConstraintLayout clCompleted, @NonNull ConstraintLayout clUncompleted,
      @NonNull DonutProgress donutProgress, @NonNull ImageView ivAchievementIcon,
      @NonNull ImageView ivClose, @NonNull ImageView ivUnClose, @NonNull TextView tvAchievementTitle,
      @NonNull TextView tvAchievementDescription, @NonNull TextView tvMotivation, @NonNull TextView tvUncompletedAchievementDescription,
      @NonNull View dividerView) {
    // Called only from bind, after each argument was found non-null; no lookups happen here.
    this.rootView = rootView;
    this.btnShareAchievement = btnShareAchievement;
    this.clCompleted = clCompleted;
    this.clUncompleted = clUncompleted;
    this.donutProgress = donutProgress;
    this.ivAchievementIcon = ivAchievementIcon;
    this.ivClose = ivClose;
    this.ivUnClose = ivUnClose;
    this.tvAchievementTitle = tvAchievementTitle;
    this.tvAchievementDescription = tvAchievementDescription;
    this.tvMotivation = tvMotivation;
    this.tvUncompletedAchievementDescription = tvUncompletedAchievementDescription;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root that was passed to bind, now typed as FrameLayout.
    return rootView;
  }

  /**
   * Returns a full binding or throws: a missing view gives NullPointerException, and a view of the
   * wrong class gives ClassCastException at its cast.
   */
  @NonNull
  public static FragmentAchievementDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the failure message names the right view.
    int id;
    // Any break skips the return and lands on the error lines after the block, with id still set
    // to the failed lookup.
    missingId: {
      id = R.id.action_button;
      Button btnShareAchievement = (Button) rootView.findViewById(id);
      if (btnShareAchievement == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout clCompleted = (ConstraintLayout) rootView.findViewById(id);
      if (clCompleted == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout clUncompleted = (ConstraintLayout) rootView.findViewById(id);
      if (clUncompleted == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout places a DonutProgress under this
      // id.
      id = R.id.donutProgress;
      DonutProgress donutProgress = (DonutProgress) rootView.findViewById(id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView ivAchievementIcon = (ImageView) rootView.findViewById(id);
      if (ivAchievementIcon == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView ivUnClose = (ImageView) rootView.findViewById(id);
      if (ivUnClose == null) {
        break missingId;
      }

      id = R.id.tvAchievementTitle;
      TextView tvAchievementTitle = (TextView) rootView.findViewById(id);
      if (tvAchievementTitle == null) {
        break missingId;
      }

      id = R.id.tvAchievementDescription;
      TextView tvAchievementDescription = (TextView) rootView.findViewById(id);
      if (tvAchievementDescription == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView tvMotivation = (TextView) rootView.findViewById(id);
      if (tvMotivation == null) {
        break missingId;
      }

      id = R.id.unit_text;
      TextView tvUncompletedAchievementDescription = (TextView) rootView.findViewById(id);
      if (tvUncompletedAchievementDescription == null) {
        break missingId;
      }

      // No cast, so any View type is accepted under this id.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new FragmentAchievementDetailsBinding((FrameLayout) rootView, btnShareAchievement, clCompleted,
          clUncompleted, donutProgress, ivAchievementIcon, ivClose, ivUnClose, tvAchievementTitle, tvAchievementDescription,
          tvMotivation, tvUncompletedAchievementDescription, view);
    }
    // getResourceName returns the full package:type/entry form, e.g.
    // com.cytanex.mywaterapp:id/value_text when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
