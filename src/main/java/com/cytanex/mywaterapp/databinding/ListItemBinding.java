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
public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  private ListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull TextView labelFirst, @NonNull TextView labelSecond,
      @NonNull TextView labelThird) {
    this.rootView = rootView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up when the block is left, so the message matches the missing
    // view.
    int id;
    missingId: {
      id = R.id.icon_two;
      ImageView iconFirst = (ImageView) rootView.findViewById(id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.icon_second;
      ImageView iconSecond = (ImageView) rootView.findViewById(id);
      if (iconSecond == null) {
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
      TextView labelThird = (TextView) rootView.findViewById(id);
      if (labelThird == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new ListItemBinding((FrameLayout) rootView, iconFirst, iconSecond, labelFirst,
          labelSecond, labelThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
