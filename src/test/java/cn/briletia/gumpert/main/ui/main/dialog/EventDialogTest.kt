/*
 * Checks the event dialog MainActivity shows after login, which depends on the user's phone: what
 * its image click opens, its slide-away close, keeping its event across recreation, and no dialog
 * for a user without events. The dialog is looked up by the "EventDialog" fragment tag. clickEvent
 * waits for the image to load and empties the started-activity queue before clicking, so the next
 * entry in the queue is the click's.
 */
package cn.briletia.gumpert.main.ui.main.dialog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.testing.TestSupport
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.main.MainViewModel
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventDialogTest {

    /**
     * Logs in before building MainActivity, so the activity starts with the user already set.
     */
    private fun launch(login: () -> Unit): MainActivity {
        TestSupport.backend()
        login()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun dialogOf(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("EventDialog") as EventDialog?

    /** Shows [phone]'s event dialog and clicks its image: the main screen and what the click started. */
    private fun clickEvent(phone: String): Pair<MainActivity, Intent> {
        val activity = launch { TestSupport.login(phone) }
        TestSupport.waitFor { dialogOf(activity)?.view?.findViewById<ImageView>(R.id.banner_image)?.drawable != null }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Pops every earlier start, leaving the queue empty for the click's intent.
        while (app.nextStartedActivity != null) Unit
        dialogOf(activity)!!.requireView().findViewById<ImageView>(R.id.banner_image).performClick()
        return activity to app.nextStartedActivity
    }

    @Test
    fun theUsersEventShowsItsImageOpensItsTargetAndSlidesAwayOnClose() {
        val (activity, opened) = clickEvent("13800000001")
        val view = dialogOf(activity)!!.requireView()
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("EXTRA_URL")!!.startsWith("http://127.0.0.1:8765/page/event618"))
        assertNotNull(dialogOf(activity))

        view.findViewById<View>(R.id.close).performClick()
        // Close keeps the fragment attached while it slides away. After 1 s of looper time it is
        // removed.
        assertNotNull(dialogOf(activity))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(dialogOf(activity))
    }

    @Test
    fun anEventWithADeepLinkOpensItsScreen() {
        assertEquals(MessageActivity::class.java.name, clickEvent("13800000002").second.component?.className)
    }

    @Test
    fun theDialogKeepsItsEventWhenTheScreenIsRecreated() {
        TestSupport.login("13800000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestSupport.waitFor { dialogOf(main.get()) != null }
        // recreate builds a new activity, and the restored dialog must load its image again.
        val restored = main.recreate().get().supportFragmentManager.fragments.first { it is EventDialog }
        TestSupport.waitFor { restored.view?.findViewById<ImageView>(R.id.banner_image)?.drawable != null }
    }

    @Test
    fun aUserWithoutEventsGetsNoDialog() {
        val activity = launch { TestSupport.login() }
        val model = ViewModelProvider(activity)[MainViewModel::class.java]
        // null means the list has not loaded yet, so this waits for a value before asserting that
        // it is empty.
        TestSupport.waitFor { model.eventDialogs.value != null }
        assertEquals(0, model.eventDialogs.value!!.size)
        assertNull(dialogOf(activity))
    }
}
