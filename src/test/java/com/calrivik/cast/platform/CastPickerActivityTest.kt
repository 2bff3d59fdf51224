/*
 * Opens CastPickerActivity and drives a real connection through CastController to a StandInTv that
 * each test starts. The test connects as the picker would, waits for the pairing code field, types
 * the TV's code and taps Pair. Once the session reaches Paired, it checks that the activity is
 * finishing with RESULT_OK. Teardown disconnects and waits for Idle before stopping the TV, so the
 * next test starts from an idle controller.
 */
package com.calrivik.cast.platform

import android.app.Activity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.stubs.tv.StandInTv
import java.net.InetAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The picker another app opens, connecting to the stand-in TV on loopback. */
@RunWith(RobolectricTestRunner::class)
class CastPickerActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<CastPickerActivity>()
    private val tv = StandInTv(log = {}).start()

    @After
    fun tearDown() {
        CastController.disconnect(ApplicationProvider.getApplicationContext())
        await(ClientPhase.Idle)
        tv.quit()
    }

    /**
     * Suspends on the controller's state flow until a state with the given phase arrives, and
     * fails after 20 seconds instead of hanging the run.
     */
    private fun await(phase: ClientPhase) = runBlocking { withTimeout(20_000) { CastController.sessionState.first { it.phase == phase } } }

    @Test
    fun finishesWithResultOkOnceConnected() {
        val activity = rule.activity
        // What the picker's connect action does with the TV tapped.
        CastController.connect(activity, CastDevice(tv.id, tv.name, InetAddress.getLoopbackAddress().hostAddress!!, tv.port, tv.name, 7), false)
        // The code field appears only after the TV asks for pairing, so the test polls until some
        // node accepts text input.
        rule.waitUntil(20_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextInput(tv.code)
        rule.onNodeWithText("Pair").performClick()
        await(ClientPhase.Paired)
        rule.waitForIdle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
