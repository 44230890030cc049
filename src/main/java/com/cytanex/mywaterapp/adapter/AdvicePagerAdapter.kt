/*
 * Builds each ViewPager page in code for a list of advices: a white rounded card with an icon,
 * text and a button, and for advices not yet opened a locked overlay with share-network buttons on
 * top of it. A position counter and a close button go above both layers. Every click is passed to
 * the UnlockCallback. Pages are created fresh each time and not reused: the returned page is also
 * the key object, which destroyItem removes and isViewFromObject compares.
 */
package com.cytanex.mywaterapp.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Advice
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.createMarginParams
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setHorizontalPaddingPx
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.ui.fragments.AdviceCardsFragment

/**
 * The page position indexes straight into advices, and the list size is the page count.
 */
class AdvicePagerAdapter(
	private val advices: List<Advice>,
	private val interactor: AdviceCardsFragment.UnlockCallback
) : PagerAdapter() {

	/**
	 * Children are added to the FrameLayout in drawing order: card content first, the lock overlay
	 * over it, then the counter and close button last, so those two stay visible and tappable even
	 * on a locked page.
	 */
	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val ctx = container.context
		val adv = advices[position]

		val page = FrameLayout(ctx)
		// Page width comes from AdviceCardsFragment.pageWidth, and the height fills the container.
		page.layoutParams = ViewGroup.MarginLayoutParams(AdviceCardsFragment.pageWidth, MATCH_PARENT)
		page.background = GradientDrawable().apply {
			setColor(Color.WHITE)
			cornerRadius = dpToPx(10).toFloat()
		}

		val content = LinearLayout(page.context)
		content.orientation = LinearLayout.VERTICAL

		val adviceBlock = LinearLayout(content.context)
		adviceBlock.orientation = LinearLayout.VERTICAL
		adviceBlock.gravity = Gravity.CENTER
		val adviceIcon = ImageView(adviceBlock.context)
		adviceIcon.setDrawableByName(adv.iconName)
		adviceBlock.addView(adviceIcon, createMarginParams(dpToPx(74), bottomMargin = dpToPx(30)))
		val adviceText = TextView(adviceBlock.context)
		adviceText.setHorizontalPaddingPx(dpToPx(40))
		adviceText.gravity = Gravity.CENTER_HORIZONTAL
		adviceText.textSize = 14f
		adviceText.setTypefaceBold()
		adviceText.setTextColorInt(-10066330)
		adviceText.setTextByName(adv.textName)
		adviceBlock.addView(adviceText, ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
		// A height of 0 with weight 1 makes the advice block take all the vertical space the
		// button leaves, which pushes the button to the bottom of the card.
		content.addView(adviceBlock, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))

		val button = Button(content.context)
		val buttonBackground = GradientDrawable().apply {
			setColor(-13854763)
			cornerRadius = dpToPx(21).toFloat()
		}
		button.elevation = 2f
		button.background = buttonBackground
		button.setTypefaceBold()
		button.textSize = 13f
		button.setAllCaps(false)
		button.setTextColorInt(Color.WHITE)
		button.setTextRes(R.string.shareTipsBtn)
		// The click passes the advice id to onTimeUnlock, and the throttled listener keeps quick
		// repeat taps from firing it again.
		button.setThrottledClickListener {
			interactor.onTimeUnlock(adv.id)
		}
		content.addView(
			button,
			createSizedMarginParams(MATCH_PARENT, dpToPx(40), marginStart = dpToPx(26), marginEnd = dpToPx(26), bottomMargin = dpToPx(20))
		)
		page.addView(content, ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT))

		// The overlay is built only when the advice is not opened, and it covers the whole card.
		if (!adv.isOpened) {
			// Overlay covering a locked advice, with the share buttons that unlock it
			val lock = LinearLayout(page.context)
			// Being clickable, the overlay takes every touch, so the share button underneath
			// cannot be tapped through it.
			lock.isClickable = true
			lock.background = GradientDrawable().apply {
				setColor(Color.WHITE)
				cornerRadius = dpToPx(10).toFloat()
			}
			lock.orientation = LinearLayout.VERTICAL

			val lockBlock = LinearLayout(lock.context)
			lockBlock.orientation = LinearLayout.VERTICAL
			lockBlock.gravity = Gravity.CENTER
			val lockIcon = ImageView(lockBlock.context)
			lockIcon.setImageRes(R.drawable.bg_garden)
			lockBlock.addView(lockIcon, createMarginParams(dpToPx(50), bottomMargin = dpToPx(56)))
			val lockText = TextView(lockBlock.context)
			lockText.setHorizontalPaddingPx(dpToPx(40))
			lockText.gravity = Gravity.CENTER_HORIZONTAL
			lockText.textSize = 14f
			lockText.setTypefaceBold()
			lockText.setTextColorInt(-10066330)
			lockText.setTextRes(R.string.advice_time_lock_message)
			lockBlock.addView(lockText, ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
			// Same 0-height, weight-1 trick as the content, which keeps the share row at the
			// bottom.
			lock.addView(lockBlock, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))

			val shareRowParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(40)).apply {
				marginStart = dpToPx(36)
				topMargin = dpToPx(36)
				marginEnd = dpToPx(36)
				bottomMargin = dpToPx(30)
			}
			val shareRow = LinearLayout(lock.context)
			shareRow.orientation = LinearLayout.HORIZONTAL
			shareRow.gravity = Gravity.CENTER_HORIZONTAL

			val vkShare = ImageView(shareRow.context)
			vkShare.background = GradientDrawable().apply {
				setColor(-11700829)
				cornerRadius = dpToPx(6).toFloat()
			}
			vkShare.setImageRes(R.drawable.ic_vk)
			vkShare.setThrottledClickListener {
				// Each share button reports its network to the interactor first and then logs an
				// analytics event named after it.
				interactor.onShareNetworkSelected(SocialShareHelper.Network.VK)
				AnalyticsTracker.track("vk")
			}
			shareRow.addView(vkShare, createMarginParams(dpToPx(40), marginEnd = dpToPx(24)))

			val fbSize = dpToPx(40)
			val fbShare = ImageView(shareRow.context)
			fbShare.background = GradientDrawable().apply {
				setColor(-12888163)
				cornerRadius = dpToPx(6).toFloat()
			}
			fbShare.setImageRes(R.drawable.ic_facebook)
			fbShare.setThrottledClickListener {
				interactor.onShareNetworkSelected(SocialShareHelper.Network.FB)
				AnalyticsTracker.track("facebook")
			}
			// As the last item in the row, the Facebook button gets no end margin; the 24 dp end
			// margin on the VK button is the gap between the two.
			shareRow.addView(fbShare, ViewGroup.MarginLayoutParams(fbSize, fbSize))

			lock.addView(shareRow, shareRowParams)
			page.addView(lock, ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT))
		}

		val counter = TextView(page.context)
		counter.setTypefaceBold()
		counter.textSize = 13f
		counter.setTextColorInt(-5987164)
		// The counter is 1-based, so position 0 of 5 advices shows "1/5".
		counter.text = "${position + 1}/${advices.size}"
		page.addView(counter, createMarginParams(WRAP_CONTENT, marginStart = dpToPx(15), topMargin = dpToPx(15)))

		val closeSize = dpToPx(24)
		// END or TOP gravity pins the close button to the top end corner, which is the left side
		// in right-to-left layouts.
		val closeParams = FrameLayout.LayoutParams(closeSize, closeSize, Gravity.END or Gravity.TOP)
		val closeTop = dpToPx(15)
		val closeEnd = dpToPx(15)
		// Start and bottom margins are written back unchanged
		val closeStart = closeParams.marginStart
		val closeBottom = closeParams.bottomMargin
		closeParams.marginStart = closeStart
		// Only the top and end margins are changed, so the button sits 15 dp in from the corner.
		closeParams.topMargin = closeTop
		closeParams.marginEnd = closeEnd
		closeParams.bottomMargin = closeBottom

		val close = ImageView(page.context)
		val closePadding = dpToPx(3)
		// The 3 dp padding on every side insets the icon inside the 24 dp box.
		close.setPadding(closePadding, closePadding, closePadding, closePadding)
		close.setBackgroundRes(R.drawable.sharp_solid_white_rect24)
		close.setImageRes(R.drawable.ic_close)
		close.setThrottledClickListener {
			interactor.close()
		}
		page.addView(close, closeParams)

		// The page is attached to the container before it is returned, as PagerAdapter requires of
		// views created in instantiateItem.
		container.addView(page)
		return page
	}

	/**
	 * obj is the page that instantiateItem returned, so the cast always finds a View to remove.
	 */
	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
		container.removeView(obj as View)

	override fun getCount(): Int = advices.size

	/**
	 * The page is its own key, so this plain equality check ties a view to its item.
	 */
	override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
