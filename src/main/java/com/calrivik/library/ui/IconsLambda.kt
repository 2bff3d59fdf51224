/*
 * Captures a byte tag, a modifier and a size, and on invoke draws one icon from them. Tags 0, 2, 3
 * and 4 pass both values to a named icon, tag 1 draws the teardrop cursor handle, and every other
 * tag falls through to IconTv.
 */
package com.calrivik.library.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize

public class IconsLambda private constructor(
  private val classId: Byte,
  private val modifier: Modifier,
  private val size: DpSize,
) {
  /**
   * The size-first argument order always builds the cursor handle, tag 1.
   */
  public constructor(size: DpSize, modifier: Modifier): this(1.toByte(), modifier, size)

  /**
   * The Int is never read, so this differs from the private constructor only in argument order.
   */
  public constructor(modifier: Modifier, size: DpSize, unused: Int, classId: Byte): this(classId, modifier,
      size)

  // classId picks which composable body runs with the captured modifier and size.
  @Composable
  public operator fun invoke() {
    when(classId) {
0.toByte() -> IconScreenShare(modifier, size)
1.toByte() -> {
        // With a size, the handle stays 22dp and sits top-centred in a box at least that big; for
        // example, 48x48dp gives a box at least 48 by 48. With Unspecified, the modifier goes on
        // the handle itself.
        if (size != DpSize.Unspecified) {
          Box(modifier.requiredSizeIn(minWidth = size.width, minHeight = size.height), contentAlignment =
              Alignment.TopCenter) { DefaultCursorHandle() }
        } else {
          DefaultCursorHandle(modifier)
        }
      }
2.toByte() -> IconRefresh(modifier, size)
3.toByte() -> IconClose(modifier, size)
4.toByte() -> IconCastConnected(modifier, size)
else -> IconTv(modifier, size)
}
  }
}

/** Foundation's own cursor handle is private to it: the same teardrop as a plain shape. */
@Composable
private fun DefaultCursorHandle(modifier: Modifier = Modifier) =
  Box(modifier.size(22.dp, 22.dp).background(Color(0xFF4286F4), RoundedCornerShape(0, 50, 50, 50)))
