package com.calrivik.cast

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.calrivik.cast.platform.CastController
import com.calrivik.cast.platform.CastPickerActivity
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
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The start command's launcher, not a test: runs MainActivity (CastPickerActivity with cast.picker,
 * as another app opens it) under Robolectric and plays the phone's part. It prints the texts on
 * screen, saves the screen as a PNG (cast.screen, default target/cast-screen.png) and reads lines
 * from standard input: `tap TEXT`, `type TEXT`, `back`, `screen`, `quit`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CastLauncher {
    /**
     * The rule's type needs a ComponentActivity class, so the activity chosen by cast.picker is
     * cast to it.
     */
    @get:Rule
    @Suppress("UNCHECKED_CAST")
    val rule = createAndroidComposeRule(
        (if (System.getProperty("cast.picker") != null) CastPickerActivity::class.java else MainActivity::class.java) as Class<ComponentActivity>
    )

    private val png = File(System.getProperty("cast.screen") ?: "target/cast-screen.png")
    private var toasts = 0
    private val activity by lazy { rule.activity }

    @Test
    fun run() {
        // The phone's hardware encoder (HEVC, as the stand-in TV decodes) and its screen feeding
        // whichever encoder the app's mirroring engine runs.
        EncoderStandIn.register(VideoCodec.Hevc)
        // Polls every 50 ms and feeds each encoder once, and only after it has a MediaCodec. The
        // comparison is by identity, so the new encoder of a restarted engine is fed again.
        thread(isDaemon = true) {
            var fed: VideoEncoder? = null
            while (true) {
                CastController.engine?.encoder?.takeIf { it !== fed && it.mediaCodec != null }?.let { fed = it; EncoderStandIn.feed(it) }
                Thread.sleep(50)
            }
        }
        screen()
        // The process's own standard input: Maven runs this in its JVM (forkCount 0) and replaces System.in.
        // A reader thread hands its lines over, so that between lines the app's main thread runs.
        val lines = LinkedBlockingQueue<String>()
        // At the end of input, END is queued so the command loop stops.
        thread(isDaemon = true) {
            FileInputStream(FileDescriptor.`in`).bufferedReader().forEachLine { lines += it }
            lines += END
        }
        while (true) {
            print("> ")
            System.out.flush()
            var next: String? = null
            while (next == null) {
                // The timeout lets the system's part and the finish check run even while no line
                // arrives.
                next = lines.poll(100, TimeUnit.MILLISECONDS)
                playSystem()
                if (finished()) return
            }
            // Compared by identity: an empty typed line equals END in content but is a different
            // instance.
            if (next === END) break
            val line = next.trim()
            // A command without a space gets an empty argument, so "tap" alone searches for empty
            // text.
            val (command, argument) = line.substringBefore(' ') to line.substringAfter(' ', "")
            try {
                // [0] takes the first match and throws when nothing matches. The catch below
                // reports that.
                when (command) {
                    "tap" -> rule.onAllNodes(hasText(argument) or hasContentDescription(argument))[0].performClick()
                    "type" -> rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(argument)
                    "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
                    "screen" -> {}
                    "quit" -> return
                    "" -> continue
                    else -> println("commands: tap TEXT, type TEXT, back, screen, quit")
                }
                // Checked before saving the screen, since a finishing activity ends the run.
                if (finished()) return
                if (command in setOf("tap", "type", "back", "screen")) screen()
            } catch (e: Throwable) {
                // Only the first line of the message is printed, to keep the prompt readable.
                println("${command}: ${e.message?.lineSequence()?.first()}")
            }
        }
    }

    /** While the app scans, the stand-in TV on this machine (port from cast.tv.port) is reported. */
    private fun reportStandInTv() {
        val port = System.getProperty("cast.tv.port")?.toIntOrNull() ?: return
        reportTv(rule, "stand-in-tv", "Stand-in TV", port)
    }

    /**
     * The system's part, between the user's lines: runs the app's main thread, prints each toast it
     * shows and each activity it starts outside itself, and where it asks for screen capture
     * consent, the user allows it in the system's dialog.
     */
    private fun playSystem() = rule.runOnUiThread {
        // Runs pending main-thread tasks, such as toasts posted from other threads.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the latest text is printed, so several toasts shown since the last check appear as
        // one line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        val app = shadowOf(rule.activity.application)
        var dialog: Intent? = null
        // Each call takes one intent off the queue. The sequence ends at null.
        for (started in generateSequence { app.nextStartedActivity }) {
            if (started.component?.className == MirrorConsentActivity::class.java.name) {
                // The consent activity is built and set up here. The screen-capture intent it
                // starts is answered with RESULT_OK and the allowed-capture data.
                val consent = shadowOf(Robolectric.buildActivity(MirrorConsentActivity::class.java, started).setup().get())
                dialog = consent.nextStartedActivityForResult.intent
                consent.receiveResult(dialog, Activity.RESULT_OK, ScreenCaptureStandIn.allowed())
            } else if (dialog?.filterEquals(started) != true && started.component?.packageName != rule.activity.packageName) {
                println("the app starts an activity outside itself: ${started.action}")
            }
        }
    }

    /** The calling app's part: once the activity finishes, prints the result it returns, by name. */
    private fun finished(): Boolean {
        // Returns false until the activity is finishing, so the caller keeps going.
        if (!activity.isFinishing) return false
        val result = shadowOf(activity).resultCode
        println("\nthe activity returns " + when (result) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> result.toString()
        })
        return true
    }

    /** Lets the app settle (and its background work report back), prints its texts and saves the PNG. */
    private fun screen() {
        // Reported on every screen, so the TV shows up whenever the app is scanning by then.
        reportStandInTv()
        // The sleeps give background threads time to post their results before the main thread is
        // run.
        Thread.sleep(300)
        playSystem()
        Thread.sleep(300)
        rule.waitForIdle()
        println("--- screen ---")
        texts(rule.onRoot().fetchSemanticsNode()).forEach(::println)
        png.parentFile?.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("--- saved ${png.path} ---")
    }

    /**
     * Depth-first and parent before children. Editable text is shown in brackets and content
     * descriptions in parentheses.
     */
    private fun texts(node: SemanticsNode): List<String> {
        val config = node.config
        val own = listOfNotNull(
            config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
        )
        return own + node.children.flatMap(::texts)
    }

    private companion object {
        /** Stands for the end of standard input. */
        val END = String()
    }
}

/**
 * Robolectric has no network service discovery: reports the TV [id] named [name] at [port] on this
 * machine to the app's NsdManager listeners, as the network would.
 */
internal fun reportTv(rule: AndroidComposeTestRule<*, out ComponentActivity>, id: String, name: String, port: Int) {
    val nsd = shadowOf(rule.activity.getSystemService(NsdManager::class.java))
    val info = NsdServiceInfo().apply {
        serviceName = id
        serviceType = CastDiscoveryManager.SERVICE_TYPE
        host = InetAddress.getLoopbackAddress()
        setPort(port)
        setAttribute("name", name)
        setAttribute("version", "7")
    }
    // Found, then resolved, in that order, on the main thread.
    rule.runOnUiThread {
        // Null when no listener is registered, so nothing is reported while the app isn't
        // scanning.
        nsd.getDiscoveryListeners(CastDiscoveryManager.SERVICE_TYPE)?.forEach { it.onServiceFound(info) }
        nsd.getResolveListeners(info)?.forEach { it.onServiceResolved(info) }
    }
}
