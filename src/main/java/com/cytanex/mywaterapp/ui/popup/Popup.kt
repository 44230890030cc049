/*
 * Makes each dialog extending this class draw edge to edge, laying content under transparent
 * system bars with light bar icons where the API level allows.
 */
package com.cytanex.mywaterapp.ui.popup

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.cytanex.mywaterapp.view.SheetDialog

@Suppress("DEPRECATION")
open class Popup(context: Context) : SheetDialog(context) {
	
	init {
		val sdk = Build.VERSION.SDK_INT
		var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
				  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
				  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		if (sdk >= Build.VERSION_CODES.M) {
			flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		}
		if (sdk >= Build.VERSION_CODES.O) {
			flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
			window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		}
		// OR-ed onto the existing visibility so flags already set on the decor view are kept.
		window!!.decorView.systemUiVisibility = window!!.decorView.systemUiVisibility or flags
		if (sdk >= Build.VERSION_CODES.P) {
			// API 28 and up: content may extend into display cutouts along short edges.
			window!!.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
		}
		window!!.statusBarColor = Color.TRANSPARENT
		window!!.navigationBarColor = Color.TRANSPARENT
	}
}
