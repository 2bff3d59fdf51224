package com.calrivik.cast.platform

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.calrivik.cast.ui.CastPickerContent
import com.calrivik.library.ui.DynamicTheme
import com.calrivik.library.util.AppMessages

/**
 * The picker other apps open to choose a TV before casting through ContentCastService. It
 * finishes with RESULT_OK once a TV is connected; cancel finishes it with RESULT_CANCELED.
 */
class CastPickerActivity : ComponentActivity() {
    /**
     * Scoped to this activity, so the same view model outlives configuration changes.
     */
    private val viewModel: CastViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before setContent, so it is in place before any screen action runs.
        AppMessages.context = applicationContext
        val activity = this
        val actions = PickerActions(viewModel, applicationContext)
        setContent {
            DynamicTheme {
                val state = viewModel.state.collectAsState()
                // Keyed by the connection, so the check runs again each time the connection
                // changes.
                LaunchedEffect(state.value.connection) {
                    // The activity finishes with RESULT_OK only once the connection is Connected. Any
                    // other state leaves it open.
                    if (state.value.connection == CastConnection.Connected) {
                        // The result is set before finish so that the caller receives RESULT_OK.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }
                // Cancel finishes without setResult, which leaves the activity's default
                // RESULT_CANCELED.
                CastPickerContent(state.value, actions, "", { finish() })
            }
        }
    }
}
