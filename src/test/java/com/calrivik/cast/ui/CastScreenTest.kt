/*
 * Exercises MainActivity's cast screen under Robolectric. The tests cover the start screen's
 * actions, pairing with a StandInTv found by a scan up to the screen capture consent, a message
 * shown before any connection, and the pair code field's filtering. The init block resets
 * process-wide singletons that would otherwise outlive a test's Application. The pairing test
 * disconnects and quits the TV in finally, so a failed assertion leaves no session behind.
 */
package com.calrivik.cast.ui

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.calrivik.cast.MainActivity
import com.calrivik.cast.reportTv
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.platform.CastActions
import com.calrivik.cast.platform.CastConnection
import com.calrivik.cast.platform.CastController
import com.calrivik.cast.platform.CastUiState
import com.calrivik.cast.platform.CastViewModel
import com.calrivik.cast.platform.mirror.MirrorConsentActivity
import com.calrivik.library.ui.DynamicTheme
import com.calrivik.library.util.AppMessages
import com.calrivik.stubs.tv.StandInTv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CastScreenTest {
    init {
        // Each test has a new Application, while the discovery manager and androidx's view model
        // factory would keep the first test's: both are made afresh.
        CastController.discoveryManager = null
        // Clears androidx's cached factory by reflection on its private static _instance field, so
        // the next lookup builds one for the new Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheCastScreenWithItsScanAction() {
        rule.onNodeWithText("Cast").assertExists()
        rule.onNodeWithContentDescription("Scan for TVs").assertIsEnabled()
        rule.onNodeWithText("Local network settings").assertExists()
    }

    @Test
    fun tappingAFoundTvPairsAndAsksForScreenCapture() {
        val tv = StandInTv(log = {}).start()
        try {
            rule.onNode(hasContentDescription("Scan for TVs")).performClick()
            // reportTv feeds the scan the TV's id, name and port, so its name appears as an entry
            // to tap.
            reportTv(rule, tv.id, tv.name, tv.port)
            rule.onNodeWithText(tv.name).performClick()
            // The code field is the only node with a set-text action, and it appears only once the
            // TV asks for a code.
            rule.waitUntil(20_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(hasSetTextAction()).performTextInput(tv.code)
            rule.onNodeWithText("Pair").performClick()
            val app = shadowOf(rule.activity.application)
            val deadline = System.currentTimeMillis() + 20_000
            // Polls until the next started activity is MirrorConsentActivity; runToEndOfTasks runs
            // queued main-thread work, and the sleep leaves time for the connection threads.
            while (app.peekNextStartedActivity()?.component?.className != MirrorConsentActivity::class.java.name) {
                assertTrue("no consent asked for", System.currentTimeMillis() < deadline)
                shadowOf(Looper.getMainLooper()).runToEndOfTasks()
                Thread.sleep(20)
            }
        } finally {
            CastController.disconnect(rule.activity)
            // Waiting for the device to clear makes sure the disconnect finished before the TV
            // closes its socket.
            rule.waitUntil(20_000) { CastController.device.value == null }
            tv.quit()
        }
    }

    @Test
    fun messageShownBeforeAnyConnectReachesTheUser() {
        // With no context in AppMessages, the message must still reach the user through the
        // activity built next.
        AppMessages.context = null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // checkActivities(true) makes starting an unresolvable intent throw, so opening local
        // network settings fails and has to show the toast.
        shadowOf(activity.application).checkActivities(true)
        ViewModelProvider(activity)[CastViewModel::class.java].openLocalNetworkSettings()
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pairCodeFieldKeepsSixDigitsAndSubmitWaitsForThem() {
        val submitted = mutableListOf<String>()
        // Only submitPairCode records anything; the card's other actions do nothing here.
        val actions = object : CastActions {
            override fun startScan() {}
            override fun connect(device: CastDevice) {}
            override fun submitPairCode(code: String) { submitted += code }
            override fun disconnect() {}
            override fun openLocalNetworkSettings() {}
        }
        val tv = CastDevice("tv", "Living room", "192.0.2.1", 7000, "tv", 7)
        val state = CastUiState(connection = CastConnection.AwaitingCode, connectedDevice = tv, pairAttemptsLeft = 3)
        rule.runOnUiThread {
            // Replaces the activity's content with the pair code card alone, in AwaitingCode with
            // three attempts left, so its field and Pair button are the only controls on screen.
            rule.activity.setContent { DynamicTheme { CastScreenKt.CastPairCodeCard(state, actions, null, currentComposer, 0) } }
        }
        val field = rule.onNode(hasSetTextAction())
        // Non-digits are dropped: "12a-34" leaves 1234, and Pair stays disabled while there are
        // fewer than six digits.
        field.performTextInput("12a-34")
        field.assert(hasText("1234"))
        rule.onNodeWithText("Pair").assertIsNotEnabled()
        // Input past six digits is cut off, so appending 56789 to 1234 keeps 123456.
        field.performTextInput("56789")
        field.assert(hasText("123456"))
        rule.onNodeWithText("Pair").assertIsEnabled().performClick()
        // One click submits the six-digit code exactly once.
        assertEquals(listOf("123456"), submitted)
    }
}
