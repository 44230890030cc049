/*
 * Binds the weight screen's ConstraintLayout root to the buttons, cards, line chart, tabs and text
 * views it holds, and exposes them as typed public fields. bind resolves twenty-one IDs in a fixed
 * order and sets id before each lookup, so the first absent view stops the whole binding with a
 * NullPointerException that names it. Field names do not follow the layout IDs, so the mapping is
 * noted beside each field below.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.cytanex.mywaterapp.R;

public final class FragmentWeightBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  /**
   * Found under R.id.primary_button.
   */
  @NonNull public final Button btnAddCurrentWeight;
  /**
   * btnTogglePrev and btnToggleNext are ImageViews found under R.id.left_icon and R.id.right_icon.
   */
  @NonNull public final ImageView btnTogglePrev;
  @NonNull public final ImageView btnToggleNext;
  /**
   * Found under R.id.secondary_button.
   */
  @NonNull public final Button btnTryPremium;
  /**
   * Found under R.id.first_card.
   */
  @NonNull public final MaterialCardView cvWeightDynamic;
  /**
   * Found under R.id.second_card, which bind checks only after third_card and fourth_card.
   */
  @NonNull public final MaterialCardView cvWeightTarget;
  /**
   * MPAndroidChart LineChart found under R.id.chart.
   */
  @NonNull public final LineChart chart;
  /**
   * LinearLayout found under R.id.llPremiumLock.
   */
  @NonNull public final LinearLayout llPremiumLock;
  @NonNull public final TabLayout tabs;
  /**
   * Found under R.id.today_value.
   */
  @NonNull public final TextView todayValue;
  /**
   * Found under R.id.goal_value.
   */
  @NonNull public final TextView tvWeightStartValue;
  /**
   * Found under R.id.water_value.
   */
  @NonNull public final TextView tvWeightCurrentValue;
  /**
   * Found under R.id.unit_value; because it is typed as AppCompatTextView, bind throws
   * ClassCastException if that ID holds a TextView that is not an AppCompatTextView.
   */
  @NonNull public final AppCompatTextView tvWeightDynamicValue;
  /**
   * Found under R.id.date_text.
   */
  @NonNull public final TextView tvWeightStartTitle;
  /**
   * timeText and statusText are found under R.id.time_text and R.id.status_text.
   */
  @NonNull public final TextView timeText;
  @NonNull public final TextView statusText;

  /**
   * Argument order must match the call in bind exactly. Many neighboring parameters share a type,
   * so a swap would still compile but put the wrong view in a field.
   */
  private FragmentWeightBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAddCurrentWeight,
      @NonNull ImageView btnTogglePrev, @NonNull ImageView btnToggleNext, @NonNull Button btnTryPremium,
      @NonNull MaterialCardView cvWeightDynamic, @NonNull MaterialCardView thirdCard,
      @NonNull MaterialCardView fourthCard, @NonNull MaterialCardView cvWeightTarget,
      @NonNull Guideline guideline, @NonNull LineChart chart, @NonNull LinearLayout llPremiumLock,
      @NonNull TabLayout tabs, @NonNull TextView todayValue, @NonNull TextView todayLabel,
      @NonNull TextView tvWeightStartValue, @NonNull AppCompatTextView waterLabel,
      @NonNull TextView tvWeightCurrentValue, @NonNull AppCompatTextView tvWeightDynamicValue,
      @NonNull TextView tvWeightStartTitle, @NonNull TextView timeText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.btnAddCurrentWeight = btnAddCurrentWeight;
    this.btnTogglePrev = btnTogglePrev;
    this.btnToggleNext = btnToggleNext;
    this.btnTryPremium = btnTryPremium;
    this.cvWeightDynamic = cvWeightDynamic;
    this.cvWeightTarget = cvWeightTarget;
    this.chart = chart;
    this.llPremiumLock = llPremiumLock;
    this.tabs = tabs;
    this.todayValue = todayValue;
    this.tvWeightStartValue = tvWeightStartValue;
    this.tvWeightCurrentValue = tvWeightCurrentValue;
    this.tvWeightDynamicValue = tvWeightDynamicValue;
    this.tvWeightStartTitle = tvWeightStartTitle;
    this.timeText = timeText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is the root of the weight layout, and each of the twenty-one IDs below
   * must resolve to a view of the type it is cast to.
   */
  @NonNull
  public static FragmentWeightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.primary_button;
      Button btnAddCurrentWeight = (Button) rootView.findViewById(id);
      if (btnAddCurrentWeight == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView btnTogglePrev = (ImageView) rootView.findViewById(id);
      if (btnTogglePrev == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView btnToggleNext = (ImageView) rootView.findViewById(id);
      if (btnToggleNext == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button btnTryPremium = (Button) rootView.findViewById(id);
      if (btnTryPremium == null) {
        break missingId;
      }

      // The card lookups run first, third, fourth, then second, so when several cards are missing
      // the error names them in that order, not by number.
      id = R.id.first_card;
      MaterialCardView cvWeightDynamic = (MaterialCardView) rootView.findViewById(id);
      if (cvWeightDynamic == null) {
        break missingId;
      }

      id = R.id.third_card;
      MaterialCardView thirdCard = (MaterialCardView) rootView.findViewById(id);
      if (thirdCard == null) {
        break missingId;
      }

      id = R.id.fourth_card;
      MaterialCardView fourthCard = (MaterialCardView) rootView.findViewById(id);
      if (fourthCard == null) {
        break missingId;
      }

      id = R.id.second_card;
      MaterialCardView cvWeightTarget = (MaterialCardView) rootView.findViewById(id);
      if (cvWeightTarget == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.chart;
      LineChart chart = (LineChart) rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.llPremiumLock;
      LinearLayout llPremiumLock = (LinearLayout) rootView.findViewById(id);
      if (llPremiumLock == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.today_value;
      TextView todayValue = (TextView) rootView.findViewById(id);
      if (todayValue == null) {
        break missingId;
      }

      id = R.id.today_label;
      TextView todayLabel = (TextView) rootView.findViewById(id);
      if (todayLabel == null) {
        break missingId;
      }

      id = R.id.goal_value;
      TextView tvWeightStartValue = (TextView) rootView.findViewById(id);
      if (tvWeightStartValue == null) {
        break missingId;
      }

      id = R.id.water_label;
      AppCompatTextView waterLabel = (AppCompatTextView) rootView.findViewById(id);
      if (waterLabel == null) {
        break missingId;
      }

      id = R.id.water_value;
      TextView tvWeightCurrentValue = (TextView) rootView.findViewById(id);
      if (tvWeightCurrentValue == null) {
        break missingId;
      }

      id = R.id.unit_value;
      AppCompatTextView tvWeightDynamicValue = (AppCompatTextView) rootView.findViewById(id);
      if (tvWeightDynamicValue == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView tvWeightStartTitle = (TextView) rootView.findViewById(id);
      if (tvWeightStartTitle == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = (TextView) rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only after all twenty-one checks pass; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentWeightBinding((ConstraintLayout) rootView, btnAddCurrentWeight, btnTogglePrev, btnToggleNext,
          btnTryPremium, cvWeightDynamic, thirdCard, fourthCard, cvWeightTarget, guideline, chart, llPremiumLock,
          tabs, todayValue, todayLabel, tvWeightStartValue, waterLabel, tvWeightCurrentValue, tvWeightDynamicValue, tvWeightStartTitle,
          timeText, statusText);
    }
    // Example: a layout lacking R.id.tabs passes the first eleven checks and breaks with id set to
    // R.id.tabs, so the message ends with that ID's full package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
