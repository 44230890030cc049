/*
 * Onboarding pager with one page per entry in the tutorial title and text arrays, plus a trailing
 * blank page. Landing on the blank page (index 5) fires the skip action, which opens
 * SettingsActivity as a first launch. The background and the step indicator follow the pager
 * position. The sign-in and register buttons open AuthorizationActivity in the matching mode, and
 * startup tasks run every time the activity starts. On stop the pager steps back off the blank
 * page, and on destroy the current page index is tracked.
 */
package com.cytanex.mywaterapp.ui.other

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.setIconRes
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.ui.base.deprecated.BaseActivity
import com.cytanex.mywaterapp.ui.inAppSocial.AuthorizationActivity
import com.cytanex.mywaterapp.ui.setting.SettingsActivity

class TutorialActivity : BaseActivity(), View.OnClickListener {

    private var adapter: TutorialPagerAdapter? = null
    /**
     * Joined with a numeric suffix in initViews to look up the tutorial icons by drawable name.
     */
    private val iconPrefix = "intofirsticon"

    private val rootLayout: RelativeLayout by lazy { findViewById(R.id.rootLayout) }
    private val viewPager: ViewPager by lazy { findViewById(R.id.viewPager) }
    private val titleView: TextView by lazy { findViewById(R.id.title_tv) }
    private val signInButton: Button by lazy { findViewById(R.id.signInButton) }
    private val registerButton: Button by lazy { findViewById(R.id.registerButton) }

    override fun getLayoutResId(): Int = R.layout.activity_tutorial

    override fun initViews() {
        val views: MutableList<View> = ArrayList()
        val inflater = LayoutInflater.from(this)
        val arrayTitle = resources.getStringArray(R.array.tutorial_titles)
        val arrayDescr = resources.getStringArray(R.array.tutorial_text)

        // arrayDescr needs at least as many entries as arrayTitle, or indexing it throws.
        for (position in 0..arrayTitle.size - 1) {
            val view = inflater.inflate(R.layout.tutorial_text, null)
            val titleTextView = view.findViewById<TextView>(R.id.tv_title_tutorial)
            titleTextView.text = arrayTitle[position]
            val descrTextView = view.findViewById<TextView>(R.id.tv_descr_tutorial)
            descrTextView.text = arrayDescr[position]
            // The icon suffix steps by 60 per page (0, 60, 120), except that 180 becomes 181. So
            // page 3 looks up the drawable with suffix 181, and getIdentifier returns 0 when no
            // drawable has that name.
            var tutorialPosition = position * 60
            if (tutorialPosition == 180) tutorialPosition += 1

            val imgTutorial = view.findViewById<ImageView>(R.id.iv_tutorial)
            imgTutorial.setIconRes(resources.getIdentifier(iconPrefix + tutorialPosition, "drawable", packageName))
            views.add(position, view)
        }
        // A blank page whose index is arrayTitle.size. The hard-coded 5 in onPageSelected and
        // onStop points at this page only when there are five titles.
        val emptyView = inflater.inflate(R.layout.tutorial_text, null)
        views.add(arrayTitle.size, emptyView)
        adapter = TutorialPagerAdapter(views)

        viewPager.adapter = adapter
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Called repeatedly during a scroll with the leftmost visible page, so the
                // background changes as soon as that page changes. For example, position 2 loads
                // the drawable named "bg3".
                rootLayout.setBackgroundResource(
                        viewPager.resources.getIdentifier("bg" + (position + 1),
                                "drawable", packageName)
                )
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> findViewById<ImageView>(R.id.iv_tutorial_number).setIconRes(R.drawable.step1)
                    1 -> findViewById<ImageView>(R.id.iv_tutorial_number).setIconRes(R.drawable.step2)
                    2 -> findViewById<ImageView>(R.id.iv_tutorial_number).setIconRes(R.drawable.step3)
                    3 -> findViewById<ImageView>(R.id.iv_tutorial_number).setIconRes(R.drawable.step4)
                    4 -> findViewById<ImageView>(R.id.iv_tutorial_number).setIconRes(R.drawable.step5)
                    // Reaching the blank page acts like tapping Skip, by running the title view's
                    // click listener.
                    5 -> titleView.callOnClick()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        signInButton.setOnClickListener(this)
        registerButton.setOnClickListener(this)

        titleView.setOnClickListener {
            val i = Intent(applicationContext, SettingsActivity::class.java)
            // Tells SettingsActivity that this is the first launch and that it was reached by
            // skipping the tutorial.
            i.putExtra("FIRST_LAUNCH", true)
            i.putExtra("isFromSkip",true)
            startActivity(i)

        }
    }

    override fun onDestroy() {
        // Records the page index the user was on when the tutorial closed.
        AnalyticsTracker.track("tutorialEnd","page" to viewPager.currentItem)
        super.onDestroy()
    }

    override fun onClick(view: View) {
        val intent : Intent
        when (view.id) {
            R.id.signInButton -> {
                intent = Intent(this, AuthorizationActivity::class.java)
                intent.putExtra("whatLoad", AuthorizationActivity.SIGN_IN)
                startActivity(intent)
            }

            R.id.registerButton -> {
                intent = Intent(this, AuthorizationActivity::class.java)
                intent.putExtra("whatLoad", AuthorizationActivity.SIGN_UP)
                startActivity(intent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including each return from Settings or authorization, not only the
        // first one.
        MWApplication.requireInstance().runStartupTasks()
    }

    override fun onStop() {
        // Leaves the blank page before stopping, so coming back shows the last real page instead
        // of firing the skip action again.
        if (viewPager.currentItem == 5) viewPager.currentItem = 4
        super.onStop()
    }

    /**
     * Serves the prebuilt views without inflating anything. instantiateItem adds the stored view
     * and returns it as the page key, isViewFromObject compares by equality, and destroyItem only
     * detaches the view, so the same instances are reused.
     */
    private inner class TutorialPagerAdapter(private val pages: List<View>) : PagerAdapter() {
        override fun destroyItem(collection: View, position: Int, view: Any) {
            (collection as ViewPager).removeView(view as View)
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pages[position])
            return pages[position]
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }
}
