package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaveView;

/**
 * View binding for the wave screen. It holds an AdView from Google Mobile Ads, two buttons, image
 * and text views, a Group and the WaveView.
 */
public final class WaterWaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final Group group;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final WaveView waveView;

  private WaterWaveBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull Button primaryButton, @NonNull AppCompatButton secondaryButton,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull Group group, @NonNull ImageView iconView, @NonNull TextView textFirst,
      @NonNull TextView textSecond, @NonNull TextView textThird, @NonNull TextView caption,
      @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.adView = adView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.group = group;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaterWaveBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it is the one that failed.
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = (AdView) rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = (Button) rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      AppCompatButton secondaryButton = (AppCompatButton) rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.image_first;
      ImageView imageFirst = (ImageView) rootView.findViewById(id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_second;
      ImageView imageSecond = (ImageView) rootView.findViewById(id);
      if (imageSecond == null) {
        break missingId;
      }

      id = R.id.image_third;
      ImageView imageThird = (ImageView) rootView.findViewById(id);
      if (imageThird == null) {
        break missingId;
      }

      // A ConstraintLayout Group is a View in the hierarchy, so findViewById returns it.
      id = R.id.group;
      Group group = (Group) rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      // iconView and caption are required here too. bind fails if either is absent.
      id = R.id.iconView;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.text_first;
      TextView textFirst = (TextView) rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = (TextView) rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView textThird = (TextView) rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = (TextView) rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.waveView;
      WaveView waveView = (WaveView) rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new WaterWaveBinding((ConstraintLayout) rootView, adView, primaryButton,
          secondaryButton, imageFirst, imageSecond, imageThird, group, iconView, textFirst,
          textSecond, textThird, caption, waveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
