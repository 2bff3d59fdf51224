/*
 * Asks the user for screen-capture permission through the system dialog and, if granted, passes
 * the resulting MediaProjection to MirrorEngine as a screen source. onCreate launches the consent
 * intent through the launcher registered below, and the result callback always finishes the
 * activity. The companion builds a launch Intent with NEW_TASK so callers outside an activity can
 * start it.
 */
package com.calrivik.cast.platform.mirror

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.calrivik.cast.R
import com.calrivik.library.util.AppMessages

/**
 * One-shot helper that surfaces the system "Start recording or casting?"
 * dialog.
 */
class MirrorConsentActivity : ComponentActivity() {

    // Launches the system screen capture consent intent; consent starts mirroring on the session,
    // a refusal leaves it Paired.
    val consent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Both checks are needed because getMediaProjection takes the returned intent; a cancelled
        // dialog starts nothing.
        if (result.resultCode == RESULT_OK && data != null) {
            getSystemService(MediaProjectionManager::class.java)?.getMediaProjection(result.resultCode, data)
                ?.let { MirrorEngine.startMirroring(this, MirrorSource.Screen(it)) }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mgr = getSystemService(MediaProjectionManager::class.java)
        if (mgr == null) {
            Log.w("MirrorConsent", "no MediaProjectionManager on this device")
            AppMessages.show(getString(R.string.cast_mirror_unavailable))
            finish()
            return
        }
        // Skipped on recreation (for example, rotation) so the dialog is not shown twice; the
        // pending result still reaches the launcher.
        if (savedInstanceState == null) {
            val intent = mgr.createScreenCaptureIntent()
            consent.launch(intent)
        }
    }

    companion object {
        fun intent(context: Context): Intent =
            Intent(context, MirrorConsentActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
