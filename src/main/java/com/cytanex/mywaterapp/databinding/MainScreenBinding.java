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

/**
 * Holds typed references to the main screen's views, looked up once under a root that must be a
 * ConstraintLayout.
 */
public final class MainScreenBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button primaryButton;
  @NonNull public final ImageView leftIcon;
  @NonNull public final ImageView rightIcon;
  @NonNull public final Button secondaryButton;
  @NonNull public final MaterialCardView firstCard;
  @NonNull public final MaterialCardView secondCard;
  @NonNull public final LineChart chart;
  @NonNull public final LinearLayout legend;
  @NonNull public final TabLayout tabs;
  @NonNull public final TextView todayValue;
  @NonNull public final TextView goalValue;
  @NonNull public final TextView waterValue;
  @NonNull public final AppCompatTextView unitValue;
  @NonNull public final TextView dateText;
  @NonNull public final TextView timeText;
  @NonNull public final TextView statusText;

  private MainScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button primaryButton,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull Button secondaryButton,
      @NonNull MaterialCardView firstCard, @NonNull MaterialCardView thirdCard,
      @NonNull MaterialCardView fourthCard, @NonNull MaterialCardView secondCard,
      @NonNull Guideline guideline, @NonNull LineChart chart, @NonNull LinearLayout legend,
      @NonNull TabLayout tabs, @NonNull TextView todayValue, @NonNull TextView todayLabel,
      @NonNull TextView goalValue, @NonNull AppCompatTextView waterLabel,
      @NonNull TextView waterValue, @NonNull AppCompatTextView unitValue,
      @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.secondaryButton = secondaryButton;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.chart = chart;
    this.legend = legend;
    this.tabs = tabs;
    this.todayValue = todayValue;
    this.goalValue = goalValue;
    this.waterValue = waterValue;
    this.unitValue = unitValue;
    this.dateText = dateText;
    this.timeText = timeText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required view under rootView in a fixed order. It returns a binding only when
   * every lookup succeeds; the first view not found stops the search.
   */
  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup just tried, so after a break it names exactly the view that was
    // not found.
    int id;
    // Any break leaves this block and skips the return, falling through to the error path below.
    // The return is reached only if all lookups succeeded.
    missingId: {
      id = R.id.primary_button;
      // findViewById searches rootView and all its descendants. If a view with this id has another
      // type, the cast throws ClassCastException instead of the missing-view error.
      Button primaryButton = (Button) rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = (ImageView) rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = (ImageView) rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = (Button) rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.first_card;
      MaterialCardView firstCard = (MaterialCardView) rootView.findViewById(id);
      if (firstCard == null) {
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
      MaterialCardView secondCard = (MaterialCardView) rootView.findViewById(id);
      if (secondCard == null) {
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

      id = R.id.legend;
      LinearLayout legend = (LinearLayout) rootView.findViewById(id);
      if (legend == null) {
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
      TextView goalValue = (TextView) rootView.findViewById(id);
      if (goalValue == null) {
        break missingId;
      }

      id = R.id.water_label;
      AppCompatTextView waterLabel = (AppCompatTextView) rootView.findViewById(id);
      if (waterLabel == null) {
        break missingId;
      }

      id = R.id.water_value;
      TextView waterValue = (TextView) rootView.findViewById(id);
      if (waterValue == null) {
        break missingId;
      }

      id = R.id.unit_value;
      AppCompatTextView unitValue = (AppCompatTextView) rootView.findViewById(id);
      if (unitValue == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = (TextView) rootView.findViewById(id);
      if (dateText == null) {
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

      // The cast requires rootView itself to be a ConstraintLayout. Otherwise it throws
      // ClassCastException, even though every child was found.
      return new MainScreenBinding((ConstraintLayout) rootView, primaryButton, leftIcon, rightIcon,
          secondaryButton, firstCard, thirdCard, fourthCard, secondCard, guideline, chart, legend,
          tabs, todayValue, todayLabel, goalValue, waterLabel, waterValue, unitValue, dateText,
          timeText, statusText);
    }
    // Turns the numeric id into its "package:type/entry" resource name so the error names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view. Only the first missing id is reported, even if
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
