/*
 * Wraps a layout whose root is itself a TextView, so getRoot and the text field both return that
 * same view.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {

  @NonNull private final TextView rootView;

  @NonNull public final TextView text;

  private SingleTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // No ID lookup happens; a root that is not a TextView throws ClassCastException rather than
    // the missing-view error.
    TextView text = (TextView) rootView;
    return new SingleTextBinding(text, text);
  }
}
