/*
 * Binds a LinearLayout-rooted section to its button, a FrameLayout container, an inner
 * LinearLayout, five stat text views and the app's WaveView. bind resolves nine IDs one after
 * another and stores the current ID before each lookup, so the shared error path can name
 * whichever view is absent. Every view must be present, and every cast must match, before a
 * binding is returned.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.view.WaveView;

public final class WaveLayoutBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatButton button;
  /**
   * container is a FrameLayout and content a LinearLayout; the casts in bind require these types,
   * or subclasses, under R.id.wave_container and R.id.wave_content.
   */
  @NonNull public final FrameLayout container;
  @NonNull public final LinearLayout content;
  /**
   * stat1 to stat5 map one-to-one to R.id.stat1 through R.id.stat5; ButtonLayoutBinding also binds
   * R.id.stat5, as its text view.
   */
  @NonNull public final AppCompatTextView stat1;
  @NonNull public final AppCompatTextView stat2;
  @NonNull public final AppCompatTextView stat3;
  @NonNull public final AppCompatTextView stat4;
  @NonNull public final AppCompatTextView stat5;
  @NonNull public final WaveView wave;

  private WaveLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton button,
      @NonNull FrameLayout container, @NonNull LinearLayout content,
      @NonNull AppCompatTextView stat1, @NonNull AppCompatTextView stat2,
      @NonNull AppCompatTextView stat3, @NonNull AppCompatTextView stat4,
      @NonNull AppCompatTextView stat5, @NonNull WaveView wave) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.content = content;
    this.stat1 = stat1;
    this.stat2 = stat2;
    this.stat3 = stat3;
    this.stat4 = stat4;
    this.stat5 = stat5;
    this.wave = wave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaveLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wave_button;
      AppCompatButton button = (AppCompatButton) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.wave_container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.wave_content;
      LinearLayout content = (LinearLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // The five stat lookups run in numeric order, so when several are absent the lowest-numbered
      // one is reported.
      id = R.id.stat1;
      AppCompatTextView stat1 = (AppCompatTextView) rootView.findViewById(id);
      if (stat1 == null) {
        break missingId;
      }

      id = R.id.stat2;
      AppCompatTextView stat2 = (AppCompatTextView) rootView.findViewById(id);
      if (stat2 == null) {
        break missingId;
      }

      id = R.id.stat3;
      AppCompatTextView stat3 = (AppCompatTextView) rootView.findViewById(id);
      if (stat3 == null) {
        break missingId;
      }

      id = R.id.stat4;
      AppCompatTextView stat4 = (AppCompatTextView) rootView.findViewById(id);
      if (stat4 == null) {
        break missingId;
      }

      id = R.id.stat5;
      AppCompatTextView stat5 = (AppCompatTextView) rootView.findViewById(id);
      if (stat5 == null) {
        break missingId;
      }

      // The WaveView is checked last, so a layout missing only this view still passes eight
      // lookups before it fails.
      id = R.id.wave;
      WaveView wave = (WaveView) rootView.findViewById(id);
      if (wave == null) {
        break missingId;
      }

      return new WaveLayoutBinding((LinearLayout) rootView, button, container, content, stat1,
          stat2, stat3, stat4, stat5, wave);
    }
    // Example: if R.id.wave_content is absent, id was set to it just before the null check, so the
    // message reads "Missing required view with ID: " followed by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
