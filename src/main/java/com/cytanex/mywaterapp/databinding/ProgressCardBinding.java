/*
 * Binds a ConstraintLayout-rooted card to a DonutProgress view, two images and two text views. It
 * checks five IDs in order and throws with the name of the first that is missing. getRoot returns
 * the same ConstraintLayout that bind received.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.DonutProgress;

public final class ProgressCardBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  /**
   * DonutProgress is the app's own view class, found under R.id.donut_progress; the cast fails if
   * that ID holds any other view type.
   */
  @NonNull public final DonutProgress progress;
  @NonNull public final ImageView leftIcon;
  @NonNull public final ImageView rightIcon;
  @NonNull public final TextView title;
  @NonNull public final TextView subtitle;

  private ProgressCardBinding(@NonNull ConstraintLayout rootView, @NonNull DonutProgress progress,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.donut_progress;
      DonutProgress progress = (DonutProgress) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // leftIcon and rightIcon map to image_start and image_end, and title and subtitle to
      // text_primary and text_secondary, so the layout's ID names differ from the field names.
      id = R.id.image_start;
      ImageView leftIcon = (ImageView) rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.image_end;
      ImageView rightIcon = (ImageView) rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.text_primary;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.text_secondary;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views, so every field of the result
      // is set.
      return new ProgressCardBinding((ConstraintLayout) rootView, progress, leftIcon, rightIcon,
          title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
