/*
 * Provides two lambdas for a settings item, selected by classId: branch 0 draws a text button
 * whose click runs the stored function, and every other classId is a measure block that reads a Dp
 * from the function and uses it as a minimum height. The Unit return in branch 0 only satisfies
 * the Any result type.
 */
package com.calrivik.cast.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.Dp
import com.calrivik.library.ui.IconsKt

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class CastSettingsItem (
    private val function: () -> Any?,
    private val classId: Byte,
) : Function3<Any?, Any?, Any?, Any> {
    // classId 0 draws the text button item, any other value measures the content with the Dp the function returns as minimum height
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (classId.toInt()) {
            0 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    IconsKt.TextButton(
                        function as () -> Unit, null, true, null, null, null,
                        CastScreenKt.settingsLabel, composer, 1572864
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // The function is called on every measure pass, so the current Dp is read each
                // time.
                val value = (function.invoke() as Dp).value
                // an unspecified (NaN) height falls back to 0
                val minHeight = constraints.constrainHeight(
                    if (!value.isNaN()) with(scope) { Dp(value).roundToPx() } else 0
                )
                val placeable = measurable.measure(
                    constraints.copy(minHeight = minHeight)
                )
                return scope.layout(
                    placeable.width,
                    placeable.height,
                    emptyMap(),
                ) { placeable.place(0, 0) }
            }
        }
    }
}
