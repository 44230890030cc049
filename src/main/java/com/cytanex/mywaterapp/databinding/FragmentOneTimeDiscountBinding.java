/*
 * Binds the one-time offer layout. bind casts the root to FrameLayout and looks up the title,
 * rolling discount text, both prices and the buy and close buttons by id. It passes them in that
 * order to the private constructor, which keeps them in public final fields. getRoot returns the
 * same root.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.yy.mobile.rollingtextview.RollingTextView;

/**
 * View binding of fragment_one_time_discount: the offer's title, discount, old and special price,
 * buy and close buttons.
 */
public final class FragmentOneTimeDiscountBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView title;

  @NonNull public final RollingTextView rollingText;

  @NonNull public final TextView oldPrice;

  @NonNull public final TextView specialPrice;

  @NonNull public final Button buyButton;

  @NonNull public final ImageView closeButton;

  /**
   * Private, so the only way in is bind, whose argument order must match this parameter list.
   */
  private FragmentOneTimeDiscountBinding(@NonNull FrameLayout rootView, @NonNull TextView title,
      @NonNull RollingTextView rollingText, @NonNull TextView oldPrice,
      @NonNull TextView specialPrice, @NonNull Button buyButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.title = title;
    this.rollingText = rollingText;
    this.oldPrice = oldPrice;
    this.specialPrice = specialPrice;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneTimeDiscountBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout makes the cast throw ClassCastException. Each lookup's type
    // is inferred from the constructor parameter it fills, so a view of another type throws as
    // well. Nothing here checks for null.
    return new FragmentOneTimeDiscountBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.title), rootView.findViewById(R.id.rollingText),
        rootView.findViewById(R.id.oldPrice), rootView.findViewById(R.id.specialPrice),
        rootView.findViewById(R.id.buyButton), rootView.findViewById(R.id.closeButton));
  }
}
