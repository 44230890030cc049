/*
 * Span that replaces the text's font family with the given typeface while keeping the bold or
 * italic style the paint already has. It applies in both measuring and drawing, so measured widths
 * match the drawn text.
 */
package com.cytanex.mywaterapp.other

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

    private fun applyTypeface(paint: TextPaint) {
        val oldTypeface: Typeface? = paint.typeface
        // No typeface on the paint means style 0, the normal style.
        val oldStyle = if (oldTypeface == null) 0 else oldTypeface.style
        paint.typeface = Typeface.create(typeface, oldStyle)
    }
}
