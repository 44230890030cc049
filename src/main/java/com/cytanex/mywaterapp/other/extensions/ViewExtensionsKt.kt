/*
 * Sets up Android views: layout params with margins, visibility changes with optional alpha fades,
 * window-insets listeners, throttled clicks, fonts, colors, tints and resources looked up by name.
 * Inset handling goes through setInsetsListener, which records the view's padding once and passes
 * it to a block on every insets dispatch. The padding and keyboard helpers build on that, so they
 * work from the original padding instead of stacking values. All throttled click listeners share
 * one lazily created gate across every view. The fade helpers check the current visibility first,
 * so calling them again with the same state does nothing.
 */
package com.cytanex.mywaterapp.other.extensions

import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.SpaceItemDecoration
import com.cytanex.mywaterapp.other.ThrottleGate
import com.cytanex.mywaterapp.other.extensions.views.TextWatcherLifecycleObserver
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import java.util.Locale

/**
 * Обновить иконку по строковому ключу
 */
fun ImageView.setDrawableByName(value: String) {
    // Any failure while resolving or loading the drawable is rethrown unchanged; only a missing
    // resource writes a log line first.
    try {
        val resId = getResourceId(value, "drawable")
        setImageDrawable(getDrawableCompat(resId))
    } catch (e: Throwable) {
        if (e is Resources.NotFoundException) {
            FirebaseCrashlytics.getInstance().let { crashlytics ->
                val defaultLanguage = Locale.getDefault().language
                // The log records the key together with the stored language choice, falling back
                // to the device language when none is stored.
                val selectedLanguage = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getString("LocaleHelper.SelectedLanguage", defaultLanguage)!!
                crashlytics.log(
                    "Trying to set icon with key: $value, locale: $selectedLanguage"
                )
            }
        }
        throw e
    }
}

/** Создаёт параметры с одинаковым [size] по ширине и высоте. */
fun createMarginParams(
    size: Int,
    marginStart: Int = 0,
    topMargin: Int = 0,
    marginEnd: Int = 0,
    bottomMargin: Int = 0,
): ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(size, size).apply {
    // marginStart and marginEnd are relative, so in a right-to-left layout the start margin lands
    // on the right.
    this.marginStart = marginStart
    this.topMargin = topMargin
    this.marginEnd = marginEnd
    this.bottomMargin = bottomMargin
}

/**
 * Parameters of the given [width], wrapping their content in height, with the same [margin] on
 * every side.
 */
fun createMarginParams(width: Int, margin: Int): ViewGroup.MarginLayoutParams =
    ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        // setMargins takes left, top, right and bottom, which match start and end here because all
        // four values are equal.
        setMargins(margin, margin, margin, margin)
    }

/**
 * Создаёт параметры с разными [width] и [height] и марджинами.
 */
fun createSizedMarginParams(
    width: Int,
    height: Int,
    marginStart: Int = 0,
    topMargin: Int = 0,
    marginEnd: Int = 0,
    bottomMargin: Int = 0,
): ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(width, height).apply {
    this.marginStart = marginStart
    this.topMargin = topMargin
    this.marginEnd = marginEnd
    this.bottomMargin = bottomMargin
}

/**
 * Chooses among four paths. Visible fades in or shows. Hidden with changeToGone fades out or sets
 * GONE. Hidden without changeToGone animates alpha to 0 or sets INVISIBLE, which keeps the view's
 * layout space. For example, isVisible=false, changeToGone=false and fade=true on a VISIBLE view
 * runs the alpha animation and hands the view to AnimateHideTask at the end.
 */
fun View.setVisibilityAnimated(
    isVisible: Boolean,
    changeToGone: Boolean = true,
    fade: Boolean = false,
    duration: Long = 120L,
) {
    if (isVisible) {
        if (fade) fadeIn(duration) else show()
    } else {
        if (changeToGone) {
            if (fade) fadeOut(duration) else hide()
        } else {
            if (fade) {
                // A view that is not VISIBLE is left as it is, and no animation starts.
                if (this.visibility == View.VISIBLE) {
                    this.animate()
                        .alpha(0f)
                        .setDuration(duration)
                        .withLayer()
                        .withEndAction(AnimateHideTask(this, null))
                        .start()
                }
            } else makeInvisible()
        }
    }
}


/**
 * Does nothing, and never calls onEnd, when the view is not VISIBLE; otherwise it fades alpha to 0
 * on a hardware layer and passes the view and onEnd to AnimateGoneTask when the animation ends.
 */
fun View.fadeOut(duration: Long = 120L, onEnd: (() -> Unit)? = null) {
    if (this.visibility == View.VISIBLE) {
        this.animate()
            .alpha(0f)
            .setDuration(duration)
            .withLayer()
            .withEndAction(AnimateGoneTask(this, onEnd))
            .start()
    }
}

fun View.fadeIn(duration: Long = 120L, onEnd: (() -> Unit)? = null) {
    // Skipped, with onEnd not called, when the view is already VISIBLE.
    if (this.visibility != View.VISIBLE) {
        // The view is made VISIBLE and transparent before animating, so it joins layout at once
        // and rises from alpha 0 to 1 instead of flashing at full opacity.
        show()
        this.alpha = 0f
        this.animate()
            .alpha(1f)
            .setDuration(duration)
            .withLayer()
            .withEndAction(AnimateShowTask(this, onEnd))
            .start()
    }
}

/**
 * Базовый слушатель отступов без изменения пэддингов
 */
fun View.setInsetsListener(block: (v: View, insets: WindowInsetsCompat, paddings: Rect) -> WindowInsetsCompat) {
    // Padding is recorded once at registration, so every later dispatch sees the original values,
    // and blocks that add insets to it do not grow the padding on repeated dispatches.
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this, InsetsPaddingListener(block, initialPadding))

    // Insets are dispatched only to attached views, so an unattached view defers its request to
    // InsetsRequestAttachListener, which asks once on attach.
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        this.addOnAttachStateChangeListener(InsetsRequestAttachListener())
    }
}

/**
 * The insets listener is set on this view, while targetView, by default the same view, goes to
 * BottomPaddingInsets along with consume; it replaces any insets listener already set on this
 * view.
 */
fun View.applyInsetsPadding(targetView: View = this, consume: Boolean = false) {
    setInsetsListener(BottomPaddingInsets(targetView, consume))
}

fun View.applyInsetsMargin(targetView: View = this, consume: Boolean = false) {
    setInsetsListener(TopPaddingInsets(targetView, consume))
}

fun createLinearParams(
    width: Int,
    height: Int,
    weight: Float,
    marginStart: Int = 0,
    topMargin: Int = 0,
    marginEnd: Int = 0,
    bottomMargin: Int = 0,
): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height, weight).apply {
    this.marginStart = marginStart
    this.topMargin = topMargin
    this.marginEnd = marginEnd
    this.bottomMargin = bottomMargin
}

fun View.disable() {
    this.isEnabled = false
}

fun View.enable() {
    this.isEnabled = true
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Every click passes through the shared clickThrottle, and the listener runs only when tryAcquire
 * returns false.
 */
fun View.setThrottledClickListener(listener: (View) -> Unit) {
    this.setOnClickListener { v -> invokeThrottledListener(listener, v) }
}

private fun invokeThrottledListener(listener: (View) -> Unit, view: View) {
    if (clickThrottle.tryAcquire().not()) {
        listener.invoke(view)
    }
}

/**
 * Returns this view through apply, so the call can be chained.
 */
fun View.setThrottledClickListener(listener: View.OnClickListener) = apply {
    this.setOnClickListener { v -> invokeThrottledClick(listener, v) }
}

private fun invokeThrottledClick(listener: View.OnClickListener, view: View) {
    if (clickThrottle.tryAcquire().not()) {
        listener.onClick(view)
    }
}

/**
 * Bottom inset in pixels from which setKeyboardVisibilityListener reports the keyboard as shown;
 * it is computed once, when the file's properties are initialised.
 */
val keyboardThresholdPx = dpToPx(100)
/**
 * One gate for every throttled click listener in the process, created on the first throttled
 * click.
 */
private val clickThrottle by
    lazy {
        ThrottleGate(300)
    }

/**
 * Отслеживает показ клавиатуры по нижнему инсету,
 * при [isNeedPadding] добавляет его к нижнему пэддингу.
 */
fun View.setKeyboardVisibilityListener(
    isNeedPadding: Boolean,
    keyboardCallback: (isKeyboardShown: Boolean) -> Unit,
) {
    setInsetsListener { _, insets, initialPadding ->
        if (isNeedPadding) {
            // Built from the recorded padding, not the current one: with an initial bottom of
            // 16px, an inset of 300px gives 316px, and a later inset of 0 restores 16px. Left, top
            // and right keep their current values.
            val bottom = initialPadding.bottom + insets.systemWindowInsetBottom
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                bottom,
            )
        }
        // Shown means the bottom inset reaches keyboardThresholdPx, so a smaller bottom inset
        // reports false.
        keyboardCallback(insets.systemWindowInsetBottom >= keyboardThresholdPx)
        // The block hands the insets back unchanged to InsetsPaddingListener.
        insets
    }
}

fun TextView.setCompoundDrawablesIntrinsic(
    start: Drawable? = null,
    top: Drawable? = null,
    end: Drawable? = null,
    bottom: Drawable? = null,
) {
    setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
}

fun TextView.setTypefaceRegular() {
    // getFont throws Resources.NotFoundException when the font resource cannot be found; the same
    // holds for the medium and bold variants.
    typeface = ResourcesCompat.getFont(context, R.font.thick)
}


fun TextView.setTypefaceMedium() {
    typeface = ResourcesCompat.getFont(context, R.font.medium)
}

fun TextView.setTypefaceBold() {
    this.typeface = ResourcesCompat.getFont(context, R.font.bold)
}

fun TextView.setTextColorInt(@ColorInt color: Int) {
    this.setTextColor(color)
}

fun TextView.isTextEmpty(): Boolean = this.text.isEmpty()

fun View.setHorizontalPaddingPx(@Px padding: Int) {
    // Relative padding: the value goes to start and end, which swap sides in right-to-left
    // layouts, while top and bottom keep their values.
    this.setPaddingRelative(
        padding,
        this.paddingTop,
        padding,
        this.paddingBottom
    )
}

fun TextView.setTextByName(value: String) {
    text = this.context.getStringByName(value)
}

fun TextView.setTextColorByName(value: String) {
    this.setTextColor(context.getColorByName(value))
}

fun TextView.setTextRes(@StringRes res: Int) {
    this.setText(res)
}

fun TextView.ellipsizeEnd() {
    ellipsize = TextUtils.TruncateAt.END
}

fun ImageView.setTintColor(@ColorInt color: Int?) {
    // Null removes any tint; otherwise SRC_IN paints the color only where the drawable has pixels,
    // keeping its shape and alpha.
    if (color == null) {
        clearColorFilter()
    } else {
        setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}

fun ImageView.setImageRes(@DrawableRes res: Int) {
    this.setImageResource(res)
}

fun View.setBackgroundColorInt(@ColorInt color: Int) {
    this.setBackgroundColor(color)
}

fun View.setBackgroundRes(@DrawableRes res: Int) {
    this.setBackgroundResource(res)
}

@Deprecated("Use setImageRes()")
fun ImageView.setIconRes(@DrawableRes res: Int) {
    setImageRes(res)
}

@Deprecated("Use setDrawableByName()")
fun ImageView.setIconByName(name: String) {
    setDrawableByName(name)
}

/**
 * The block gets scrollX, scrollY, oldScrollX and oldScrollY on every scroll.
 */
fun NestedScrollView.onScroll(block: (Int, Int, Int, Int) -> Unit) =
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, x, y, oldX, oldY -> block(x, y, oldX, oldY) })

/**
 * Lifts this view (4dp) while the content under it is scrolled or the list is not at its top.
 */
fun View.applyElevation(recyclerView: RecyclerView, isScrolled: Boolean, recyclerViewIsTop: Boolean) {
    // 4dp is converted to pixels, the unit elevation uses; either condition raises the view, and
    // only an unscrolled list at its top drops it to 0.
    elevation = if (isScrolled || !recyclerViewIsTop) dpToPx(4).toFloat() else 0f
}

fun RecyclerView.disableOverScroll() {
    // Turns off the edge glow or stretch shown when the list is pulled past its ends.
    overScrollMode = View.OVER_SCROLL_NEVER
}

/**
 * Puts this many pixels between the items of a horizontal list.
 */
fun RecyclerView.applyHorizontalSpacing(@Px space: Int) =
    addItemDecoration(SpaceItemDecoration(SpaceItemDecoration.Orientation.HORIZONTAL, space))

/**
 * Hands every text change to onText until the lifecycle is destroyed.
 */
fun AppCompatEditText.bindToLifecycle(lifecycle: Lifecycle, onText: (CharSequence) -> Unit) {
    // A null Editable is passed on as an empty string, so onText always receives a value.
    val watcher = doAfterTextChanged { onText(it ?: "") }
    // The watcher and this field go to TextWatcherLifecycleObserver, which is registered on the
    // same lifecycle.
    lifecycle.addObserver(TextWatcherLifecycleObserver(lifecycle, this, watcher))
}

/**
 * Runs onDone when the keyboard's action key is pressed, e.g. to leave the field.
 */
fun TextView.doOnEditorAction(onDone: () -> Unit) = setOnEditorActionListener { _, _, _ -> onDone(); false }
