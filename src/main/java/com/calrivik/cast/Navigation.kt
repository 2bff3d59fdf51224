/*
 * Shows the Cast screen through navigation3: a remembered back stack starts at Route.Cast, and
 * each entry collects the view model's state and draws CastPickerContent with the view model as
 * its actions.
 */
package com.calrivik.cast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.ui.NavDisplay
import com.calrivik.cast.platform.CastViewModel
import com.calrivik.cast.ui.CastPickerContent

/** The app's destinations, shown through navigation3; the Cast screen is the only one. */
@Composable
fun Navigation(viewModel: CastViewModel) {
    val backStack = remember { mutableStateListOf<Route>(Route.Cast) }
    // Back pops only when another entry lies beneath the top, so the first route is never removed.
    NavDisplay(backStack = backStack, onBack = { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) }) { route ->
        NavEntry(route) {
            val state by viewModel.state.collectAsState()
            CastPickerContent(state, viewModel, null, null)
        }
    }
}
