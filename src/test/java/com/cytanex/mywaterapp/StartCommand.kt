package com.cytanex.mywaterapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backendstub.BackendServer
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): Robolectric as the host runs the launcher, SplashActivity, with the
 * backend stand-in on a free localhost port, follows the screens it opens until one stays, then
 * prints that screen's texts and writes its picture to target/. With -Dstart.returning=true the
 * user is a returning one whose profile is complete.
 *
 *     mvn -B test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.returning=true]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartCommand {

    @Test
    fun start() {
        val returning = System.getProperty("start.returning").toBoolean()
        AppHost.createProviders()
        val backend = BackendServer.start(0)
        AppPreferences.setApiEndpoint(backend.url)
        if (returning) {
            AppHost.completeTheProfile()
        }

        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (activity.isFinishing) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(screen, next).setup().get()
            // a second passes on each screen, so its animations have run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        val root = activity.window.decorView
        println("Start (${if (returning) "returning user" else "new user"}): ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }

        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target", if (returning) "start-returning-user.png" else "start-new-user.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.path}")
        backend.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
