/*
 * Binds a MaterialCardView card to its icon, title and subtitle, found by R.id.card_icon,
 * card_title and card_subtitle, and throws naming the first of these that the layout lacks.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.cytanex.mywaterapp.R;

public final class IconCardBinding implements ViewBinding {

  @NonNull private final MaterialCardView rootView;

  @NonNull public final ImageView icon;
  @NonNull public final TextView title;
  @NonNull public final TextView subtitle;

  private IconCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IconCardBinding bind(@NonNull View rootView) {
    // id tracks the ID being checked; breaking out of missingId skips the return and leaves id
    // pointing at the absent view for the message below.
    int id;
    missingId: {
      id = R.id.card_icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.card_subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The card cast requires the layout root itself to be a MaterialCardView; otherwise
      // ClassCastException is thrown, even though all three lookups passed.
      return new IconCardBinding((MaterialCardView) rootView, icon, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
