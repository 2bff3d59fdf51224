package com.calrivik.cast

import android.app.Activity
import android.graphics.Bitmap
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.calrivik.cast.platform.CastController
import com.calrivik.cast.platform.discovery.CastDiscoveryManager
import com.calrivik.cast.platform.mirror.MirrorConsentActivity
import com.calrivik.cast.platform.mirror.VideoEncoder
import com.calrivik.cast.protocol.VideoCodec
import com.calrivik.stubs.device.EncoderStandIn
import com.calrivik.stubs.device.ScreenCaptureStandIn
import java.net.InetAddress
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's launcher, not a test: runs MainActivity under Robolectric and plays the
 * phone's part. It prints the texts on screen, saves the screen as a PNG (cast.screen, default
 * target/cast-screen.png) and reads lines from standard input: `tap TEXT`, `type TEXT`, `back`,
 * `screen`, `quit`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CastLauncher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val png = File(System.getProperty("cast.screen") ?: "target/cast-screen.png")

    @Test
    fun run() {
        // The phone's hardware encoder (HEVC, as the stand-in TV decodes) and its screen feeding
        // whichever encoder the app's mirroring engine runs.
        EncoderStandIn.register(VideoCodec.Hevc)
        thread(isDaemon = true) {
            var fed: VideoEncoder? = null
            while (true) {
                CastController.engine?.encoder?.takeIf { it !== fed && it.mediaCodec != null }?.let { fed = it; EncoderStandIn.feed(it) }
                Thread.sleep(50)
            }
        }
        screen()
        // The process's own standard input: Maven runs this in its JVM (forkCount 0) and replaces System.in.
        val input = FileInputStream(FileDescriptor.`in`).bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val (command, argument) = line.substringBefore(' ') to line.substringAfter(' ', "")
            try {
                when (command) {
                    "tap" -> rule.onAllNodes(hasText(argument) or hasContentDescription(argument))[0].performClick().also { answerConsent() }
                    "type" -> rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(argument)
                    "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
                    "screen" -> {}
                    "quit" -> return
                    "" -> continue
                    else -> println("commands: tap TEXT, type TEXT, back, screen, quit")
                }
                if (command in setOf("tap", "type", "back", "screen")) screen()
            } catch (e: Throwable) {
                println("${command}: ${e.message?.lineSequence()?.first()}")
            }
        }
    }

    /**
     * Robolectric has no network service discovery: while the app scans, the stand-in TV on this
     * machine (port from cast.tv.port) is reported to its listener as the network would.
     */
    private fun reportStandInTv() {
        val port = System.getProperty("cast.tv.port")?.toIntOrNull() ?: return
        val nsd = shadowOf(rule.activity.getSystemService(NsdManager::class.java))
        val info = NsdServiceInfo().apply {
            serviceName = "stand-in-tv"
            serviceType = CastDiscoveryManager.SERVICE_TYPE
            host = InetAddress.getLoopbackAddress()
            setPort(port)
            setAttribute("id", "stand-in-tv")
            setAttribute("name", "Stand-in TV")
            setAttribute("version", "7")
        }
        rule.runOnUiThread {
            nsd.getDiscoveryListeners(CastDiscoveryManager.SERVICE_TYPE)?.forEach { it.onServiceFound(info) }
            nsd.getResolveListeners(info)?.forEach { it.onServiceResolved(info) }
        }
    }

    /** Where the app asked for screen capture consent, the user allows it in the system's dialog. */
    private fun answerConsent() = rule.runOnUiThread {
        val app = shadowOf(rule.activity.application)
        val asked = generateSequence { app.nextStartedActivity }.lastOrNull { it.component?.className == MirrorConsentActivity::class.java.name }
            ?: return@runOnUiThread
        val consent = shadowOf(Robolectric.buildActivity(MirrorConsentActivity::class.java, asked).setup().get())
        consent.receiveResult(consent.nextStartedActivityForResult.intent, Activity.RESULT_OK, ScreenCaptureStandIn.allowed())
        app.clearNextStartedActivities()
    }

    /** Lets the app settle (and its background work report back), prints its texts and saves the PNG. */
    private fun screen() {
        reportStandInTv()
        Thread.sleep(300)
        rule.waitForIdle()
        println("--- screen ---")
        texts(rule.onRoot().fetchSemanticsNode()).forEach(::println)
        png.parentFile?.mkdirs()
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("--- saved ${png.path} ---")
    }

    private fun texts(node: SemanticsNode): List<String> {
        val config = node.config
        val own = listOfNotNull(
            config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
        )
        return own + node.children.flatMap(::texts)
    }
}
