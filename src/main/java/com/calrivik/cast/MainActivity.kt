/*
 * Starts the app's single screen. It stores the application context for AppMessages, enables
 * edge-to-edge drawing, then composes Navigation inside DynamicTheme with an activity-scoped
 * CastViewModel.
 */
package com.calrivik.cast

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.calrivik.cast.platform.CastViewModel
import com.calrivik.library.ui.DynamicTheme
import com.calrivik.library.util.AppMessages

class MainActivity : ComponentActivity() {
    /**
     * viewModels() keeps the same instance across configuration changes such as rotation.
     */
    private val viewModel: CastViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppMessages.context = applicationContext
        enableEdgeToEdge()
        setContent {
            DynamicTheme {
                Navigation(viewModel)
            }
        }
    }
}
