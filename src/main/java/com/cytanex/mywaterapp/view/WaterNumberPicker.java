package com.cytanex.mywaterapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The volume wheel of the add-drink popup. setItemCount sets how many rows tall the wheel is, and
 * value changes go to a NumberPickerListener that also receives this picker.
 */
public class WaterNumberPicker extends NumberPicker {

    public interface NumberPickerListener {
        void onValueChange(WaterNumberPicker picker, int oldValue, int newValue);
    }

    private int itemCount = 3;

    public WaterNumberPicker(Context context) {
        super(context);
    }

    public WaterNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        requestLayout();
    }

    public void setOnValueChangedListener(NumberPickerListener listener) {
        setOnValueChangedListener(listener == null ? null
                : (OnValueChangeListener) (picker, oldValue, newValue) -> listener.onValueChange(this, oldValue, newValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The platform wheel is measured for three rows; it is stretched to itemCount rows unless
        // the parent fixes the height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && itemCount > 3) {
            int height = getMeasuredHeight() * itemCount / 3;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
