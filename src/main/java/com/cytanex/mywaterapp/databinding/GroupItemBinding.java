/*
 * Inflates the group item layout straight into a given parent and binds its left icon, right icon
 * and label. The binding it returns has the parent itself as its root, not the inflated layout.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;

public final class GroupItemBinding implements ViewBinding {

  @NonNull private final View rootView;

  @NonNull public final ImageView leftIcon;
  @NonNull public final ImageView rightIcon;
  @NonNull public final TextView label;

  private GroupItemBinding(@NonNull View rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the new views to parent; that is why the lookups below
    // search parent and the returned root is parent.
    inflater.inflate(R.layout.group_item, parent);
    int id;
    missingId: {
      id = R.id.group_left_icon;
      // Because the search covers all of parent, a view with the same ID that is already inside
      // parent can be matched before the newly inflated one.
      ImageView leftIcon = (ImageView) parent.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.group_right_icon;
      ImageView rightIcon = (ImageView) parent.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.group_label;
      TextView label = (TextView) parent.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new GroupItemBinding(parent, leftIcon, rightIcon, label);
    }
    // The name is resolved through parent's resources, and it is the first missing ID in the order
    // left icon, right icon, label.
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
