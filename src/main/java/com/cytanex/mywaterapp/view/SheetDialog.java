/*
 * Shows content as a draggable bottom sheet inside a full-screen dialog. Every setContentView
 * overload inflates bottom_sheet_wrapper, puts the content in its design_bottom_sheet container
 * and starts that sheet hidden. show() or showExpanded() then open it, collapsed or expanded,
 * after 200 ms. Closing never dismisses the window directly: dismiss(), a tap on the dimmed
 * overlay and a drag down all move the sheet to hidden, and the sheet callback then notifies the
 * added listeners and dismisses the window. Because behavior is only assigned in setContentView,
 * content must be set before showing, dismissing, locking or unlocking.
 */
package com.cytanex.mywaterapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cytanex.mywaterapp.MWApplication;
import com.cytanex.mywaterapp.R;

import java.util.ArrayList;

public class SheetDialog extends AppCompatDialog {

  /**
   * Runs the delayed state changes of show() and showExpanded() on the main thread, where view
   * state is changed.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Called in insertion order when the sheet reaches hidden; a listener added twice is called
   * twice, and none are ever removed.
   */
  private final ArrayList < DialogInterface.OnDismissListener > dismissListeners =
      new ArrayList < > ();
  private ViewGroup sheetContainer;
  private LockableBottomSheetBehavior behavior;
  private View overlay;
  /**
   * Defaults to true, but wrapInBottomSheet overwrites it from the theme's
   * windowCloseOnTouchOutside when the theme defines it, so setCanceledOnTouchOutside only sticks
   * if called after setContentView.
   */
  private boolean canceledOnTouchOutside = true;
  private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
    // Offsets from -1 (hidden) to 0 (collapsed) scale the base alpha by 1 + offset, e.g. -0.5
    // keeps half of it and -1 makes the overlay transparent; at or above 0, or on NaN, the full
    // base color is used.
    @Override
    public void onSlide(@androidx.annotation.NonNull View view, float zeroOutThresholdOffset) {
      // Fade the dimmed overlay out while the sheet slides below its resting position
      int color = (zeroOutThresholdOffset >= 0 || Float.isNaN(zeroOutThresholdOffset)) ?
          Integer.MIN_VALUE :
          ColorUtils.setAlphaComponent(
              Integer.MIN_VALUE,
              (int)(Color.alpha(Integer.MIN_VALUE) * (1 + zeroOutThresholdOffset))
          );
      overlay.setBackgroundColor(color);
    }

    @Override
    public void onStateChanged(@androidx.annotation.NonNull View view, int newState) {
      // Every close route in this class ends here, since dismiss() and overlay taps only request
      // the hidden state.
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        notifyDismiss();
      }
    }
  };

  /**
   * Listeners run before the window goes away, so they still see the dialog showing; super.dismiss
   * bypasses the overridden dismiss, which would only request hidden again.
   */
  private void notifyDismiss() {
    for (DialogInterface.OnDismissListener listener : dismissListeners) {
      listener.onDismiss(this);
    }
    super.dismiss();
  }

  /**
   * Shared by all three setContentView overloads: a layout id is inflated only when no view is
   * given, and each call replaces the container, behavior and overlay from any earlier call.
   */
  private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
    ViewGroup wrapper = (CoordinatorLayout) View.inflate(
        getContext(),
        R.layout.bottom_sheet_wrapper,
        null
    );

    if (layoutResId != 0 && view == null) {
      // Inflated against the wrapper so the root's layout attributes are read, but not attached;
      // it is added to the sheet container below.
      view = getLayoutInflater().inflate(layoutResId, wrapper, false);
    }

    sheetContainer = (FrameLayout) wrapper.findViewById(R.id.design_bottom_sheet);

    // The cast requires the wrapper layout to declare LockableBottomSheetBehavior on the sheet;
    // any other behavior type throws ClassCastException here.
    behavior = (LockableBottomSheetBehavior) BottomSheetBehavior.from(sheetContainer);
    // Peek height is two thirds of the display height, e.g. 1920 px gives 1280 px, which is the
    // height show() opens the sheet to.
    behavior.setPeekHeight((int)(MWApplication.requireInstance().getResources().getDisplayMetrics().heightPixels * 0.6666667F));
    behavior.setHideable(true);
    // With collapsing skipped, a drag down from expanded goes straight to hidden and so closes the
    // dialog.
    behavior.setSkipCollapsed(true);
    // The callback is attached only after this, so this initial hidden state does not trigger
    // notifyDismiss.
    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    behavior.setBottomSheetCallback(sheetCallback);

    if (params == null) {
      sheetContainer.addView(view);
    } else {
      sheetContainer.addView(view, params);
    }

    overlay = wrapper.findViewById(R.id.touch_outside);

    TypedValue closeOnTouch = new TypedValue();
    // Only when the theme defines the attribute does it replace the current value; any nonzero
    // data counts as true.
    if (getContext().getTheme().resolveAttribute(android.R.attr.windowCloseOnTouchOutside, closeOnTouch, true)) {
      canceledOnTouchOutside = closeOnTouch.data != 0;
    }

    // A tap on the dimmed area outside the sheet hides it, and so dismisses the dialog via the
    // callback, only while the dialog is showing and the flag allows it.
    overlay.setOnClickListener((it) -> {
      if (isShowing() && canceledOnTouchOutside) {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
      }
    });

    return wrapper;
  }

  /**
   * Removes the title before any content is set, as window features must be requested first, and
   * sizes the window to the full screen with the sheet's own window animations.
   */
  public SheetDialog(@androidx.annotation.NonNull Context context) {
    super(context, R.style.Theme_MWATheme_SheetsDialog_Wrapper);
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.copyFrom(getWindow().getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.windowAnimations = R.style.Theme_MWATheme_SheetsDialog_Animation;
    getWindow().setAttributes(params);
  }

  public void addDismissListener(DialogInterface.OnDismissListener listener) {
    dismissListeners.add(listener);
  }

  /**
   * Null until a setContentView overload has run.
   */
  public ViewGroup getSheetContainer() {
    return sheetContainer;
  }

  @Override
  public void dismiss() {
    // Only starts the hide animation; the window is dismissed later, when the sheet reports hidden
    // to the callback.
    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
  }

  public void lockSheet() {
    behavior.setLocked(true);
  }

  public void showExpanded() {
    // The window shows first; 200 ms later the hidden sheet opens fully rather than to the peek
    // height that show() uses.
    super.show();
    handler.postDelayed(() -> behavior.setState(BottomSheetBehavior.STATE_EXPANDED), 200L);
  }

  public void unlockSheet() {
    behavior.setLocked(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reapplies the full-screen size after creation, matching what the constructor set.
    getWindow().setLayout(
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
    );
  }

  @Override
  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    this.canceledOnTouchOutside = canceledOnTouchOutside;
  }

  @Override
  public void setContentView(@LayoutRes int layoutResId) {
    super.setContentView(wrapInBottomSheet(layoutResId, null, null));
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(wrapInBottomSheet(0, view, null));
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(wrapInBottomSheet(0, view, params));
  }

  @Override
  public void show() {
    super.show();
    // Opens to the collapsed state, two thirds of the screen height, 200 ms after the window
    // shows.
    handler.postDelayed(() -> behavior.setState(BottomSheetBehavior.STATE_COLLAPSED), 200L);
  }
}
