/*
 * Binds the views of the premium promo layout to typed fields, given the layout's already inflated
 * root. bind looks up each required view by resource ID in a fixed order and constructs the
 * binding only if all twelve are found. If any lookup returns null, it raises an exception naming
 * the first missing ID.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cytanex.mywaterapp.R;

public final class ActivityPremiumPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up through R.id.negative_button, not an ID matching this field's name.
   */
  @NonNull
  public final Button btnSkipPromo;

  /**
   * Looked up through R.id.positive_button.
   */
  @NonNull
  public final Button btnTryPremiumPromo;

  @NonNull
  public final TextView messageText;

  /**
   * Receives every view that bind looked up, but stores only the root and three of them; the other
   * parameters are not kept in fields.
   */
  private ActivityPremiumPromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSkipPromo, @NonNull Button btnTryPremiumPromo, @NonNull ImageView image,
      @NonNull Guideline guidelineLb, @NonNull Guideline guidelineRb, @NonNull TextView messageText,
      @NonNull AppCompatTextView positiveMessageText,
      @NonNull AppCompatTextView negativeMessageText,
      @NonNull AppCompatTextView messageTextExtraText,
      @NonNull TextView positiveMessageExtraText,
      @NonNull AppCompatTextView negativeMessageExtraText,
      @NonNull AppCompatTextView messageTextExtraVolume) {
    this.rootView = rootView;
    this.btnSkipPromo = btnSkipPromo;
    this.btnTryPremiumPromo = btnTryPremiumPromo;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumPromoBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Any break leaves this block before the return and falls through to the exception below.
    missingId: {
      id = R.id.negative_button;
      Button btnSkipPromo = (Button) rootView.findViewById(id);
      if (btnSkipPromo == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button btnTryPremiumPromo = (Button) rootView.findViewById(id);
      if (btnTryPremiumPromo == null) {
        break missingId;
      }

      // Found views such as this one are required to exist, even though the binding exposes no
      // field for them.
      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lb;
      Guideline lb = (Guideline) rootView.findViewById(id);
      if (lb == null) {
        break missingId;
      }

      id = R.id.rb;
      Guideline rb = (Guideline) rootView.findViewById(id);
      if (rb == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = (TextView) rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.positiveMessageText;
      AppCompatTextView positiveMessageText = (AppCompatTextView) rootView.findViewById(id);
      if (positiveMessageText == null) {
        break missingId;
      }

      id = R.id.negativeMessageText;
      AppCompatTextView negativeMessageText = (AppCompatTextView) rootView.findViewById(id);
      if (negativeMessageText == null) {
        break missingId;
      }

      id = R.id.messageTextExtraText;
      AppCompatTextView messageTextExtraText = (AppCompatTextView) rootView.findViewById(id);
      if (messageTextExtraText == null) {
        break missingId;
      }

      id = R.id.positiveMessageExtraText;
      TextView positiveMessageExtraText = (TextView) rootView.findViewById(id);
      if (positiveMessageExtraText == null) {
        break missingId;
      }

      id = R.id.negativeMessageExtraText;
      AppCompatTextView negativeMessageExtraText = (AppCompatTextView) rootView.findViewById(id);
      if (negativeMessageExtraText == null) {
        break missingId;
      }

      id = R.id.messageTextExtraVolume;
      AppCompatTextView messageTextExtraVolume = (AppCompatTextView) rootView.findViewById(id);
      if (messageTextExtraVolume == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so passing a root of another view type fails with
      // ClassCastException here.
      return new ActivityPremiumPromoBinding((ConstraintLayout) rootView, btnSkipPromo, btnTryPremiumPromo,
          image, lb, rb, messageText, positiveMessageText, negativeMessageText,
          messageTextExtraText, positiveMessageExtraText, negativeMessageExtraText,
          messageTextExtraVolume);
    }
    // getResourceName gives the full package:type/entry name. For example, if R.id.lb is absent,
    // the message names that entry, and any views found before it are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
