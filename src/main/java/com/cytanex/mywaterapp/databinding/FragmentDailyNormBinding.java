/*
 * Builds typed references to nine views under a LinearLayout root, with each lookup done in the
 * constructor through require instead of a labeled block in bind. require throws as soon as one id
 * is missing and names it, so the assignment order decides which missing view is reported first.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaterDuoSwitch;
import com.cytanex.mywaterapp.view.WaterSlider;
import com.cytanex.mywaterapp.view.WaterToolbar;

/**
 * View binding for the daily-norm page: toolbar, the units, sex and training switches, the weight
 * slider, the goal texts and the two buttons.
 */
public final class FragmentDailyNormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WaterToolbar toolbar;

  @NonNull
  public final WaterDuoSwitch switchUnits;

  @NonNull
  public final WaterDuoSwitch switchSex;

  @NonNull
  public final WaterDuoSwitch switchActivity;

  @NonNull
  public final WaterSlider slider;

  @NonNull
  public final TextView tvTotalVolume;

  @NonNull
  public final TextView tvShouldDrink;

  /**
   * Typed as View, so any view class under this id passes, and the same holds for btnContinue.
   */
  @NonNull
  public final View btnEditTotalVolume;

  @NonNull
  public final View btnContinue;

  private FragmentDailyNormBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // require's type parameter is inferred from each field, so a view of another class throws
    // ClassCastException at that assignment.
    this.toolbar = require(rootView, R.id.toolbar);
    this.switchUnits = require(rootView, R.id.switchUnits);
    this.switchSex = require(rootView, R.id.switchSex);
    this.switchActivity = require(rootView, R.id.switchActivity);
    this.slider = require(rootView, R.id.slider);
    this.tvTotalVolume = require(rootView, R.id.tvTotalVolume);
    this.tvShouldDrink = require(rootView, R.id.tvShouldDrink);
    this.btnEditTotalVolume = require(rootView, R.id.btnEditTotalVolume);
    this.btnContinue = require(rootView, R.id.btnContinue);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout, or this cast throws.
   */
  @NonNull
  public static FragmentDailyNormBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a wrong root type fails before any missing view can be
    // reported.
    return new FragmentDailyNormBinding((LinearLayout) rootView);
  }

  private static <T extends View> T require(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      // Full resource name, e.g. com.cytanex.mywaterapp:id/slider.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
