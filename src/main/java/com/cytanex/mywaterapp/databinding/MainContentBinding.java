package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaterBottomNavigation;

/**
 * View binding for the main content layout. bind needs a ConstraintLayout root holding all three
 * child views.
 */
public final class MainContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WaterBottomNavigation navigation;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout overlayFrame;

  private MainContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull WaterBottomNavigation navigation, @NonNull FrameLayout contentFrame,
      @NonNull FrameLayout overlayFrame) {
    this.rootView = rootView;
    this.navigation = navigation;
    this.contentFrame = contentFrame;
    this.overlayFrame = overlayFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each view under rootView. The first one missing ends the search with a
   * NullPointerException naming its resource.
   */
  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id that failed.
    int id;
    missingId: {
      id = R.id.navigation;
      WaterBottomNavigation navigation = (WaterBottomNavigation) rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.overlay_frame;
      FrameLayout overlayFrame = (FrameLayout) rootView.findViewById(id);
      if (overlayFrame == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even when every
      // child was found.
      return new MainContentBinding((ConstraintLayout) rootView, navigation, contentFrame,
          overlayFrame);
    }
    // Turns the failing id back into its resource name. The id comes from R, so the name should
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
