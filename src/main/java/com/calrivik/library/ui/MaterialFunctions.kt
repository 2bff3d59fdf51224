package com.calrivik.library.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private val darkScheme = darkColorScheme()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun appBarScrollBehavior(): TopAppBarScrollBehavior = when (AppBarSize.Small) {
    AppBarSize.Small -> TopAppBarDefaults.pinnedScrollBehavior(
        rememberTopAppBarState(), remember { { true } })

    else -> TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
        rememberTopAppBarState(), remember { { true } })
}
