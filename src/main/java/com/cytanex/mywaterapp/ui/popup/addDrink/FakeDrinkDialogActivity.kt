/*
 * Hosts AddDrinkDialog over a transparent full-screen activity with fade transitions, passing this
 * activity to the dialog's onDrinkAdded and onDialogClosed callbacks.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.lazyNone

class FakeDrinkDialogActivity : AppCompatActivity() {

	/**
	 * Created lazily on first use, the loadData call in onCreate.
	 */
	private val dialog by lazyNone {
		AddDrinkDialog(
				this,
				onDrinkAdded = UpdateWidgetsReference(this),
				onDialogClosed = FinishActivityReference(this)
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

		val view = FrameLayout(this)
		view.setBackgroundColor(Color.TRANSPARENT)
		view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		setContentView(view)

		dialog.loadData()
	}

	override fun onStart() {
		super.onStart()
		// Shown on every onStart, while loadData ran once in onCreate.
		dialog.show()
	}

	override fun finish() {
		super.finish()
		// Enter animation 0 means none; the exit fades out.
		overridePendingTransition(noAnimation, R.anim.fade_out)
	}

	companion object {
		private const val noAnimation = 0
	}
}
