/*
 * Holds typed references to two cards, two radio buttons, a toolbar and text views under a
 * ConstraintLayout root. bind checks eight ids in a fixed order and stops at the first miss,
 * throwing with its resource name. Once all are found, it casts the root and passes them to the
 * private constructor.
 */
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
public final class FragmentAppStyleSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under R.id.card_first; cvNew below comes from R.id.card_second.
   */
  @NonNull
  public final MaterialCardView cvOld;

  @NonNull
  public final MaterialCardView cvNew;

  /**
   * radioFirst and radioSecond come from R.id.radio_first and R.id.radio_second.
   */
  @NonNull
  public final AppCompatRadioButton radioFirst;

  @NonNull
  public final AppCompatRadioButton radioSecond;

  /**
   * WaterToolbar is a custom view class; any other class under R.id.toolbar fails the cast in
   * bind.
   */
  @NonNull
  public final WaterToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvOld;

  @NonNull
  public final AppCompatTextView tvNew;

  /**
   * Private, and reached only through bind after all eight views were found.
   */
  private FragmentAppStyleSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvOld, @NonNull MaterialCardView cvNew,
      @NonNull AppCompatRadioButton radioFirst, @NonNull AppCompatRadioButton radioSecond,
      @NonNull WaterToolbar toolbar, @NonNull AppCompatTextView tvOld,
      @NonNull AppCompatTextView tvNew, @NonNull AppCompatTextView xSubtitleText) {
    this.rootView = rootView;
    this.cvOld = cvOld;
    this.cvNew = cvNew;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.toolbar = toolbar;
    this.tvOld = tvOld;
    this.tvNew = tvNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a full binding or throws; the first missing id decides which NullPointerException
   * message is raised.
   */
  @NonNull
  public static FragmentAppStyleSettingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error names the missing view.
    int id;
    // Breaking out skips the return and reaches the error lines with id pointing at the failed
    // lookup.
    missingId: {
      id = R.id.card_first;
      MaterialCardView cvOld = (MaterialCardView) rootView.findViewById(id);
      if (cvOld == null) {
        break missingId;
      }

      id = R.id.card_second;
      MaterialCardView cvNew = (MaterialCardView) rootView.findViewById(id);
      if (cvNew == null) {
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

      // The field names differ from the resource names: volume_title becomes tvOld and
      // volume_subtitle becomes tvNew.
      id = R.id.volume_title;
      AppCompatTextView tvOld = (AppCompatTextView) rootView.findViewById(id);
      if (tvOld == null) {
        break missingId;
      }

      id = R.id.volume_subtitle;
      AppCompatTextView tvNew = (AppCompatTextView) rootView.findViewById(id);
      if (tvNew == null) {
        break missingId;
      }

      // bind fails unless this view is present as well.
      id = R.id.xSubtitleText;
      AppCompatTextView xSubtitleText = (AppCompatTextView) rootView.findViewById(id);
      if (xSubtitleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentAppStyleSettingsBinding((ConstraintLayout) rootView, cvOld, cvNew,
          radioFirst, radioSecond, toolbar, tvOld, tvNew, xSubtitleText);
    }
    // Gives the full resource name, e.g. com.cytanex.mywaterapp:id/volume_title if that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
