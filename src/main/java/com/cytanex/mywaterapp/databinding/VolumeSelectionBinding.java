package com.cytanex.mywaterapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaterToolbar;

/**
 * View binding for the volume selection screen. It holds two cards with matching radio buttons and
 * a toolbar.
 */
public final class VolumeSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardFirst;

  @NonNull
  public final MaterialCardView cardSecond;

  @NonNull
  public final AppCompatRadioButton radioFirst;

  @NonNull
  public final AppCompatRadioButton radioSecond;

  @NonNull
  public final WaterToolbar toolbar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private VolumeSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardFirst, @NonNull MaterialCardView cardSecond,
      @NonNull AppCompatRadioButton radioFirst, @NonNull AppCompatRadioButton radioSecond,
      @NonNull WaterToolbar toolbar, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView xSubtitleText) {
    this.rootView = rootView;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolumeSelectionBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error names the missing view.
    int id;
    missingId: {
      id = R.id.card_first;
      MaterialCardView cardFirst = (MaterialCardView) rootView.findViewById(id);
      if (cardFirst == null) {
        break missingId;
      }

      id = R.id.card_second;
      MaterialCardView cardSecond = (MaterialCardView) rootView.findViewById(id);
      if (cardSecond == null) {
        break missingId;
      }

      id = R.id.radio_first;
      AppCompatRadioButton radioFirst = (AppCompatRadioButton) rootView.findViewById(id);
      if (radioFirst == null) {
        break missingId;
      }

      id = R.id.radio_second;
      AppCompatRadioButton radioSecond = (AppCompatRadioButton) rootView.findViewById(id);
      if (radioSecond == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WaterToolbar toolbar = (WaterToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The field names differ from the resource names: volume_title becomes titleText and
      // volume_subtitle becomes subtitleText.
      id = R.id.volume_title;
      AppCompatTextView titleText = (AppCompatTextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.volume_subtitle;
      AppCompatTextView subtitleText = (AppCompatTextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // bind fails unless this view is present as well.
      id = R.id.xSubtitleText;
      AppCompatTextView xSubtitleText = (AppCompatTextView) rootView.findViewById(id);
      if (xSubtitleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new VolumeSelectionBinding((ConstraintLayout) rootView, cardFirst, cardSecond,
          radioFirst, radioSecond, toolbar, titleText, subtitleText, xSubtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
