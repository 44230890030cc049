/*
 * Holds typed references to two images and three text views under a FrameLayout root. bind looks
 * up the five ids in order and throws with the first missing one's resource name. Otherwise it
 * casts the root and passes the views to the private constructor.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;

/**
 * View binding for a list item, rooted in a FrameLayout with two icons and three labels.
 */
public final class FragmentDrinkInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from R.id.icon_two; ivDrinkIcon comes from R.id.icon_second.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDrinkIcon;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  /**
   * Filled from R.id.label_third, unlike labelFirst and labelSecond, whose names match their ids.
   */
  @NonNull
  public final TextView tvDrinkTitle;

  /**
   * Private, and called only by bind once each view was found.
   */
  private FragmentDrinkInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivDrinkIcon, @NonNull TextView labelFirst, @NonNull TextView labelSecond,
      @NonNull TextView tvDrinkTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDrinkIcon = ivDrinkIcon;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.tvDrinkTitle = tvDrinkTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a full binding or throws: NullPointerException for a missing id, and
   * ClassCastException for a view of another class.
   */
  @NonNull
  public static FragmentDrinkInfoBinding bind(@NonNull View rootView) {
    // Holds the id being looked up when the block is left, so the message matches the missing
    // view.
    int id;
    missingId: {
      id = R.id.icon_two;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.icon_second;
      ImageView ivDrinkIcon = (ImageView) rootView.findViewById(id);
      if (ivDrinkIcon == null) {
        break missingId;
      }

      id = R.id.label_first;
      TextView labelFirst = (TextView) rootView.findViewById(id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.label_second;
      TextView labelSecond = (TextView) rootView.findViewById(id);
      if (labelSecond == null) {
        break missingId;
      }

      id = R.id.label_third;
      TextView tvDrinkTitle = (TextView) rootView.findViewById(id);
      if (tvDrinkTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new FragmentDrinkInfoBinding((FrameLayout) rootView, ivClose, ivDrinkIcon, labelFirst,
          labelSecond, tvDrinkTitle);
    }
    // Resource name in package:type/entry form, e.g. com.cytanex.mywaterapp:id/label_third.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
