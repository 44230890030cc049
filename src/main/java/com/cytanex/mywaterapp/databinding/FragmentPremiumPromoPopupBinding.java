/*
 * Binds the premium promo popup. bind casts the root to FrameLayout and finds the close button and
 * the two price buttons by id, and the private constructor stores them. getRoot returns the root.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;

/**
 * View binding of fragment_premium_promo_popup: the dimmed root, the close button and the two
 * price buttons.
 */
public final class FragmentPremiumPromoPopupBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout root;

  @NonNull public final ImageView btnClose;

  @NonNull public final Button btnAnnual;

  @NonNull public final Button btnMonthly;

  private FragmentPremiumPromoPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnAnnual, @NonNull Button btnMonthly) {
    this.rootView = rootView;
    // root and rootView hold the same FrameLayout, so root is the public handle to the view that
    // getRoot returns.
    this.root = rootView;
    this.btnClose = btnClose;
    this.btnAnnual = btnAnnual;
    this.btnMonthly = btnMonthly;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumPromoPopupBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout makes the cast throw ClassCastException before any lookup
    // runs.
    return new FragmentPremiumPromoPopupBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.btnClose), rootView.findViewById(R.id.btnAnnual),
        rootView.findViewById(R.id.btnMonthly));
  }
}
