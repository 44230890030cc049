/*
 * Binds a card layout to its button, icon and text views, checking each in a fixed order, and
 * returns the MaterialCardView root from getRoot.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.cytanex.mywaterapp.R;

public final class ButtonCardBinding implements ViewBinding {

  @NonNull private final MaterialCardView rootView;

  @NonNull public final AppCompatButton button;
  @NonNull public final AppCompatImageView icon;
  @NonNull public final AppCompatTextView text;

  private ButtonCardBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatButton button,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCardBinding bind(@NonNull View rootView) {
    // id holds the last ID tried, so when a lookup breaks out of the labeled block the throw below
    // names exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.card_button;
      AppCompatButton button = (AppCompatButton) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = (AppCompatTextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast throws ClassCastException if
      // the layout root is not a MaterialCardView.
      return new ButtonCardBinding((MaterialCardView) rootView, button, icon, text);
    }
    // Only the first missing view in check order is reported; e.g. if both icon and text are
    // absent, the message names R.id.icon, because the break happens at that check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
