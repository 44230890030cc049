/*
 * Binds the share screen. bind casts the root to FrameLayout and finds the toolbar, the title and
 * the four network buttons by id, and the private constructor keeps them in public final fields.
 * getRoot returns the root.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaterToolbar;

/**
 * View binding of fragment_share: the toolbar, the title and the four network buttons.
 */
public final class FragmentShareBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final WaterToolbar toolbar;

  @NonNull public final TextView title;

  @NonNull public final Button btnInst;

  @NonNull public final Button btnFacebook;

  @NonNull public final Button btnWhatsapp;

  @NonNull public final Button btnOther;

  /**
   * Private; bind must pass the views in this order.
   */
  private FragmentShareBinding(@NonNull FrameLayout rootView, @NonNull WaterToolbar toolbar,
      @NonNull TextView title, @NonNull Button btnInst, @NonNull Button btnFacebook,
      @NonNull Button btnWhatsapp, @NonNull Button btnOther) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.title = title;
    this.btnInst = btnInst;
    this.btnFacebook = btnFacebook;
    this.btnWhatsapp = btnWhatsapp;
    this.btnOther = btnOther;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a FrameLayout. Each findViewById call
    // takes its type from the constructor parameter it fills, so a view of another type throws
    // ClassCastException, and nothing here checks for null.
    return new FragmentShareBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.title),
        rootView.findViewById(R.id.btnInst), rootView.findViewById(R.id.btnFacebook),
        rootView.findViewById(R.id.btnWhatsapp), rootView.findViewById(R.id.btnOther));
  }
}
