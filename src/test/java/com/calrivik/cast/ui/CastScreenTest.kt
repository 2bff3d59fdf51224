package com.calrivik.cast.ui

import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.calrivik.cast.MainActivity
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.platform.CastActions
import com.calrivik.cast.platform.CastConnection
import com.calrivik.cast.platform.CastUiState
import com.calrivik.library.ui.DynamicTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheCastScreenWithItsScanAction() {
        rule.onNodeWithText("Cast").assertExists()
        rule.onNodeWithContentDescription("Scan for TVs").assertIsEnabled()
        rule.onNodeWithText("Local network settings").assertExists()
    }

    @Test
    fun pairCodeFieldKeepsSixDigitsAndSubmitWaitsForThem() {
        val submitted = mutableListOf<String>()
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
            rule.activity.setContent { DynamicTheme { CastScreenKt.CastPairCodeCard(state, actions, null, currentComposer, 0) } }
        }
        val field = rule.onNode(hasSetTextAction())
        field.performTextInput("12a-34")
        field.assert(hasText("1234"))
        rule.onNodeWithText("Pair").assertIsNotEnabled()
        field.performTextInput("56789")
        field.assert(hasText("123456"))
        rule.onNodeWithText("Pair").assertIsEnabled().performClick()
        assertEquals(listOf("123456"), submitted)
    }
}
