package com.calrivik.library.ui

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

private val darkScheme = darkColorScheme()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun appBarScrollBehavior(): TopAppBarScrollBehavior = when (AppBarSize.Small) {
    AppBarSize.Small -> TopAppBarDefaults.pinnedScrollBehavior(
        rememberTopAppBarState(), remember { { true } })

    else -> TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
        rememberTopAppBarState(), remember { { true } })
}

/** Material 3 with the platform's dynamic colours where it has them (Android 12 on), else [darkScheme]. */
@Composable
fun DynamicTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val dynamic = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> null
        isSystemInDarkTheme() -> dynamicDarkColorScheme(context)
        else -> dynamicLightColorScheme(context)
    }
    // A platform with no palette behind its system colours (they all read the same) gets the dark scheme.
    val scheme = dynamic?.takeIf { it.primary != it.onPrimary } ?: darkScheme
    MaterialTheme(colorScheme = scheme, content = content)
}
