/*
 * Binds a FrameLayout-rooted layout to an icon, a title and a subtitle, and first requires a view
 * with R.id.command_icon to be present. The lookups run in a fixed order, and the first absent ID
 * stops the binding with a NullPointerException that names it.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;

public final class ImageFrameBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView icon;
  @NonNull public final TextView title;
  @NonNull public final TextView subtitle;

  private ImageFrameBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView commandIcon,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // command_icon is checked before the other three, so a layout missing it fails with that
      // name even if frame views are also absent.
      id = R.id.command_icon;
      // A view under this ID that is not an AppCompatImageView throws ClassCastException instead
      // of the missing-view error.
      AppCompatImageView commandIcon = (AppCompatImageView) rootView.findViewById(id);
      if (commandIcon == null) {
        break missingId;
      }

      id = R.id.frame_icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.frame_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.frame_subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout root, and the result is built only after all four
      // lookups returned views.
      return new ImageFrameBinding((FrameLayout) rootView, commandIcon, icon, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
