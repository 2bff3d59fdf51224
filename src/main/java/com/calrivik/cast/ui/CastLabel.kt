/*
 * Turns a byte tag, fixed at construction, into one of ten small composable bodies:
 * string-resource labels, a context-menu divider, a snackbar, a content pass-through and an icon
 * with a label. Only tags 1, 2 and 3 read p1, each through a cast that throws on a wrong type.
 * Tags outside 0 to 9 draw nothing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.calrivik.cast.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrivik.cast.R
import com.calrivik.library.ui.IconScreenShare

// classId picks which composable body runs; p1 is that body's argument or receiver.
internal class CastLabel(private val classId: Byte) {
  @Composable
  operator fun invoke(p1: Any?) {
    when(classId) {
0.toByte() -> Text(stringResource(R.string.cast_disconnect))
1.toByte() -> {
        val colors = p1 as ContextMenuColors
        // The divider's thickness and vertical gap come from ContextMenuSpec, and it is painted in
        // the menu's icon colour as a full-width rectangle.
        Box(
          Modifier
            .padding(vertical = ContextMenuSpec.DividerVerticalPadding)
            .fillMaxWidth()
            .height(ContextMenuSpec.DividerHeight)
            .background(colors.iconColor, RectangleShape)
        )
      }
2.toByte() -> {
        val data = p1 as SnackbarData
        Snackbar(data)
      }
3.toByte() -> {
        // The unchecked cast lets a plain content slot go through the same dispatcher, and the
        // lambda runs in place.
        val content = p1 as @Composable () -> Unit
        content()
      }
4.toByte() -> Text(stringResource(R.string.cast_retry))
5.toByte() -> Text(stringResource(R.string.cast_open_settings))
6.toByte() -> Text(stringResource(R.string.cast_stop_mirroring))
// Both children go into whatever layout called invoke, and the 8dp start padding spaces the text
// from the icon.
7.toByte() -> {
        IconScreenShare()
        Text(stringResource(R.string.cast_start_mirroring), Modifier.padding(start = 8.dp))
      }
8.toByte() -> Text(stringResource(R.string.cast_pair_submit))
9.toByte() -> Text(stringResource(R.string.cast_picker_cancel))
else -> {}
}
  }
}
