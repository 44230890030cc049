// Stand-in for the RollingTextView library, which no registry serves: a text view that shows its
// text at once, where the library rolls each character to it. It keeps the animation settings it is
// given.
package com.yy.mobile.rollingtextview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

class RollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var animationDuration: Long = 750
    var animationInterpolator: Interpolator = LinearInterpolator()
}
