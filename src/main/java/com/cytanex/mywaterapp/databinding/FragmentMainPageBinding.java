/*
 * Binds the main page layout by finding each required child under a root that must be a
 * ConstraintLayout and keeping typed references in public final fields. bind looks up the views
 * one at a time in a fixed order and writes each id into a local before its lookup. On the first
 * null result it leaves a labelled block and throws a NullPointerException that names that id's
 * resource. Only when every lookup succeeds does it call the private constructor, and getRoot then
 * returns the root that was passed to bind.
 */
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
public final class FragmentMainPageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView bannerView;

  @NonNull
  public final Button btnAddDrink;

  @NonNull
  public final AppCompatButton btnAddWeight;

  @NonNull
  public final ImageView btnShareFb;

  @NonNull
  public final ImageView btnShareInst;

  @NonNull
  public final ImageView btnShareVk;

  @NonNull
  public final Group clSharingGroup;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvMainDrunkValue;

  @NonNull
  public final TextView tvMainPercents;

  @NonNull
  public final WaveView waveView;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null,
   * in the same order as its lookups.
   */
  private FragmentMainPageBinding(@NonNull ConstraintLayout rootView, @NonNull AdView bannerView,
      @NonNull Button btnAddDrink, @NonNull AppCompatButton btnAddWeight,
      @NonNull ImageView btnShareFb, @NonNull ImageView btnShareInst, @NonNull ImageView btnShareVk,
      @NonNull Group clSharingGroup, @NonNull ImageView iconView, @NonNull TextView tvMainTitle,
      @NonNull TextView tvMainDrunkValue, @NonNull TextView tvMainPercents, @NonNull TextView caption,
      @NonNull WaveView waveView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.btnAddDrink = btnAddDrink;
    this.btnAddWeight = btnAddWeight;
    this.btnShareFb = btnShareFb;
    this.btnShareInst = btnShareInst;
    this.btnShareVk = btnShareVk;
    this.clSharingGroup = clSharingGroup;
    this.tvMainTitle = tvMainTitle;
    this.tvMainDrunkValue = tvMainDrunkValue;
    this.tvMainPercents = tvMainPercents;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainPageBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it is the one that failed.
    int id;
    // A break jumps past the return at the end of this block, so the code after the block runs
    // only when some lookup found nothing.
    missingId: {
      id = R.id.bannerView;
      // findViewById searches the root and all of its descendants. A view with this id but of
      // another type makes the cast throw ClassCastException rather than the missing-view error.
      AdView bannerView = (AdView) rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btnAddDrink;
      Button btnAddDrink = (Button) rootView.findViewById(id);
      if (btnAddDrink == null) {
        break missingId;
      }

      id = R.id.btnAddWeight;
      AppCompatButton btnAddWeight = (AppCompatButton) rootView.findViewById(id);
      if (btnAddWeight == null) {
        break missingId;
      }

      id = R.id.btnShareFb;
      ImageView btnShareFb = (ImageView) rootView.findViewById(id);
      if (btnShareFb == null) {
        break missingId;
      }

      id = R.id.btnShareInst;
      ImageView btnShareInst = (ImageView) rootView.findViewById(id);
      if (btnShareInst == null) {
        break missingId;
      }

      id = R.id.btnShareVk;
      ImageView btnShareVk = (ImageView) rootView.findViewById(id);
      if (btnShareVk == null) {
        break missingId;
      }

      // A ConstraintLayout Group is a View in the hierarchy, so findViewById returns it.
      id = R.id.clSharingGroup;
      Group clSharingGroup = (Group) rootView.findViewById(id);
      if (clSharingGroup == null) {
        break missingId;
      }

      // iconView and caption are required here too. bind fails if either is absent.
      id = R.id.iconView;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // The ids here are text_first, text_second and text_third, while the fields are tvMainTitle,
      // tvMainDrunkValue and tvMainPercents, so renaming an id in the layout means changing the
      // matching lookup here.
      id = R.id.text_first;
      TextView tvMainTitle = (TextView) rootView.findViewById(id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView tvMainDrunkValue = (TextView) rootView.findViewById(id);
      if (tvMainDrunkValue == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView tvMainPercents = (TextView) rootView.findViewById(id);
      if (tvMainPercents == null) {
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
      return new FragmentMainPageBinding((ConstraintLayout) rootView, bannerView, btnAddDrink,
          btnAddWeight, btnShareFb, btnShareInst, btnShareVk, clSharingGroup, iconView, tvMainTitle,
          tvMainDrunkValue, tvMainPercents, caption, waveView);
    }
    // getResourceName turns the numeric id into its package:type/entry name. It throws
    // Resources.NotFoundException instead if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, even if later ones are also missing, because the
    // block is left at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
