/*
 * Looks up the main screen's four views by id once and keeps them in final fields. bind searches
 * the root in a fixed order and returns a binding only when all four are found, otherwise it
 * throws naming the first absent view.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cleversolutions.ads.android.CASBannerView;
import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaterBottomNavigation;

/**
 * View binding for the main screen (activity_main). bind needs a ConstraintLayout root holding
 * all four child views.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaterBottomNavigation bottomNavigation;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout fullscreenFragmentContainer;

  @NonNull
  public final CASBannerView casBannerView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaterBottomNavigation bottomNavigation, @NonNull FrameLayout contentFrame,
      @NonNull FrameLayout fullscreenFragmentContainer, @NonNull CASBannerView casBannerView) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.contentFrame = contentFrame;
    this.fullscreenFragmentContainer = fullscreenFragmentContainer;
    this.casBannerView = casBannerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the constructor call and landing
    // on the error path below.
    missingId: {
      id = R.id.bottomNavigation;
      WaterBottomNavigation bottomNavigation = (WaterBottomNavigation) rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.fullscreenFragmentContainer;
      FrameLayout fullscreenFragmentContainer = (FrameLayout) rootView.findViewById(id);
      if (fullscreenFragmentContainer == null) {
        break missingId;
      }

      id = R.id.casBannerView;
      CASBannerView casBannerView = (CASBannerView) rootView.findViewById(id);
      if (casBannerView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed; a root of another type fails with
      // ClassCastException instead.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, contentFrame,
          fullscreenFragmentContainer, casBannerView);
    }
    // Turns the id into its full resource name, e.g. a missing content_frame reads
    // com.cytanex.mywaterapp:id/content_frame in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
