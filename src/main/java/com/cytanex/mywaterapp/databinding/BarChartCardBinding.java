/*
 * Binds a card layout whose root is a MaterialCardView to the single BarChart it holds, found
 * under R.id.bar_chart. bind is the only way to get an instance, and getRoot hands back the card.
 */
package com.cytanex.mywaterapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.card.MaterialCardView;
import com.cytanex.mywaterapp.R;

public final class BarChartCardBinding implements ViewBinding {

  @NonNull private final MaterialCardView rootView;

  @NonNull public final BarChart chart;

  private BarChartCardBinding(@NonNull MaterialCardView rootView, @NonNull BarChart chart) {
    this.rootView = rootView;
    this.chart = chart;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BarChartCardBinding bind(@NonNull View rootView) {
    BarChart chart = ((BarChart) rootView.findViewById(R.id.bar_chart));
    // A missing chart fails at once with its resource name in the message, so no binding is ever
    // built with a null chart field.
    if (chart == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.bar_chart);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the view passed in is not a MaterialCardView.
    return new BarChartCardBinding((MaterialCardView) rootView, chart);
  }
}
