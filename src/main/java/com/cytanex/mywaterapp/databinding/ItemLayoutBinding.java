/*
 * Inflates the item layout and binds its two buttons, two images, three text views and a divider,
 * returning a binding whose root is the inflated ConstraintLayout. inflate builds the view tree
 * without attaching it and adds it to parent only when attachToParent is set. It then resolves
 * eight IDs in a fixed order, and the first one it cannot find stops the process with a
 * NullPointerException that names it.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;

public final class ItemLayoutBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button addButton;
  @NonNull public final Button removeButton;
  @NonNull public final ImageView icon;
  @NonNull public final ImageView badge;
  @NonNull public final TextView amount;
  @NonNull public final TextView label;
  @NonNull public final TextView unit;
  @NonNull public final View divider;

  private ItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton,
      @NonNull Button removeButton, @NonNull ImageView icon, @NonNull ImageView badge,
      @NonNull TextView amount, @NonNull TextView label, @NonNull TextView unit,
      @NonNull View divider) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.removeButton = removeButton;
    this.icon = icon;
    this.badge = badge;
    this.amount = amount;
    this.label = label;
    this.unit = unit;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout parameters for the root. Attachment happens in the next step, so the inflated root,
    // not parent, is the view that gets bound.
    View root = inflater.inflate(R.layout.item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.add_button;
      Button addButton = (Button) root.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.remove_button;
      Button removeButton = (Button) root.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      // The icon field comes from R.id.image_end, amount from text_primary and label from
      // text_secondary; ProgressCardBinding looks up the same IDs for its right icon, title and
      // subtitle.
      id = R.id.image_end;
      ImageView icon = (ImageView) root.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = (ImageView) root.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.text_primary;
      TextView amount = (TextView) root.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.text_secondary;
      TextView label = (TextView) root.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = (TextView) root.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.item_divider;
      // There is no cast here, so a view of any type under item_divider is accepted.
      View divider = root.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new ItemLayoutBinding((ConstraintLayout) root, addButton, removeButton, icon,
          badge, amount, label, unit, divider);
    }
    // The lookups ran on root, so the message names the first missing ID in check order; e.g. a
    // layout without a badge breaks right after the icon check, with id at R.id.badge.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
