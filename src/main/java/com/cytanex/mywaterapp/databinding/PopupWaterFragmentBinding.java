/*
 * Binds the water popup layout. bind casts the root to FrameLayout and finds the content
 * container, icon container, icon, title, message, confirm and close views by id. The private
 * constructor stores them in public final fields, and getRoot returns the root.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;

/**
 * View binding of popup_water_fragment: the icon and its container, close button, title, message
 * and confirm button.
 */
public final class PopupWaterFragmentBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  /**
   * llContent and flIconContainer are exposed alongside the views inside them, so callers can
   * change a whole container as well as its single views.
   */
  @NonNull public final LinearLayout llContent;

  @NonNull public final FrameLayout flIconContainer;

  @NonNull public final ImageView ivTitleIcon;

  @NonNull public final TextView tvTitle;

  @NonNull public final TextView tvMessage;

  @NonNull public final Button btnConfirm;

  @NonNull public final ImageView btnClose;

  private PopupWaterFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContent,
      @NonNull FrameLayout flIconContainer, @NonNull ImageView ivTitleIcon,
      @NonNull TextView tvTitle, @NonNull TextView tvMessage, @NonNull Button btnConfirm,
      @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.flIconContainer = flIconContainer;
    this.ivTitleIcon = ivTitleIcon;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
    this.btnConfirm = btnConfirm;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWaterFragmentBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException unless the root is a FrameLayout. Each lookup's type
    // comes from the constructor parameter in the same position, so reordering these calls would
    // mismatch types and throw ClassCastException.
    return new PopupWaterFragmentBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.llContent), rootView.findViewById(R.id.flIconContainer),
        rootView.findViewById(R.id.ivTitleIcon), rootView.findViewById(R.id.tvTitle),
        rootView.findViewById(R.id.tvMessage), rootView.findViewById(R.id.btnConfirm),
        rootView.findViewById(R.id.btnClose));
  }
}
