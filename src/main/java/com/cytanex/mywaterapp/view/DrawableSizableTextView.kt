package com.cytanex.mywaterapp.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cytanex.mywaterapp.R

/**
 * TextView that sizes every compound drawable to compoundDrawableWidth x compoundDrawableHeight
 * pixels, keeping each drawable's left and top bounds.
 */
@SuppressLint("AppCompatCustomView")
class DrawableSizableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var compoundDrawableWidth: Int = 0
    private var compoundDrawableHeight: Int = 0

    init {
        attrs?.let {
            context.obtainStyledAttributes(
                it, R.styleable.DrawableSizableTextView
            ).apply {
                try {
                    compoundDrawableWidth = getDimensionPixelSize(
                        R.styleable.DrawableSizableTextView_compoundDrawableWidth, -1
                    )
                    // -1 marks an unset dimension. Resizing in init happens only when both
                    // dimensions are given.
                    compoundDrawableHeight = getDimensionPixelSize(
                        R.styleable.DrawableSizableTextView_compoundDrawableHeight, -1
                    )
                } finally {
                    recycle()
                }
            }
            if (compoundDrawableHeight != -1 && compoundDrawableWidth != -1) {
                val isRelative = compoundDrawablesRelative.let { it[0] != null || it[2] != null }
                val isCommon = compoundDrawables.let { it[0] != null || it[2] != null }

                // Having both kinds at once throws, so a layout must use either start/end
                // drawables or left/right drawables.
                if (isRelative && isCommon) {
                    throw IllegalArgumentException("You must set only relative or common drawables")
                }
                when {
                    isRelative -> {
                        // Applying the size twice gives the same bounds, because only right and
                        // bottom change, relative to left and top.
                        compoundDrawablesRelative.forEach {
                            applyDrawableSize(it, compoundDrawableWidth, compoundDrawableHeight)
                        }
                        setSizedCompoundDrawablesRelative(
                            compoundDrawablesRelative[0],
                            compoundDrawablesRelative[1],
                            compoundDrawablesRelative[2],
                            compoundDrawablesRelative[3]
                        )
                    }
                    else -> {
                        // setCompoundDrawables uses each drawable's current bounds, so the sizes
                        // must be applied before this call.
                        compoundDrawables.forEach {
                            applyDrawableSize(it, compoundDrawableWidth, compoundDrawableHeight)
                        }
                        setCompoundDrawables(
                            compoundDrawables[0],
                            compoundDrawables[1],
                            compoundDrawables[2],
                            compoundDrawables[3]
                        )
                    }
                }
            }
        }
    }

    private fun setSizedCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?,
    ) {
        val drawableHeight = compoundDrawableHeight
        val drawableWidth = compoundDrawableWidth
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            super.setCompoundDrawablesRelative(start, top, end, bottom)
            return
        }

        start?.let {
            applyDrawableSize(it, drawableWidth, drawableHeight)
        }
        top?.let {
            applyDrawableSize(it, drawableWidth, drawableHeight)
        }
        end?.let {
            applyDrawableSize(it, drawableWidth, drawableHeight)
        }
        bottom?.let {
            applyDrawableSize(it, drawableWidth, drawableHeight)
        }
        // Goes to super directly, because calling the overridden setCompoundDrawablesRelative here
        // would recurse.
        super.setCompoundDrawablesRelative(start, top, end, bottom)
    }

    /**
     * Every relative set, including calls made by the framework, goes through the resizing path.
     */
    override fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?,
    ) {
        setSizedCompoundDrawablesRelative(start, top, end, bottom)
    }

    /**
     * Resource drawables are given the configured size, not their intrinsic size.
     */
    override fun setCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Int,
        top: Int,
        end: Int,
        bottom: Int
    ) {
        // 0 means no drawable on that side
        setSizedCompoundDrawablesRelative(
            if (start != 0) context.getDrawable(start) else null,
            if (top != 0) context.getDrawable(top) else null,
            if (end != 0) context.getDrawable(end) else null,
            if (bottom != 0) context.getDrawable(bottom) else null
        )
    }

    companion object {
        fun applyDrawableSize(drawable: Drawable?, drawableWidth: Int, drawableHeight: Int) {
            if (drawable != null) {
                // Left and top stay fixed. For example, bounds (10,10,50,50) with a 24x24 size
                // become (10,10,34,34).
                drawable.copyBounds().let { bounds ->
                    bounds.right = bounds.left + drawableWidth
                    bounds.bottom = bounds.top + drawableHeight
                    drawable.bounds = bounds
                }
            }
        }
    }
}
