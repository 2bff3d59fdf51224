/*
 * Supplies the content lambdas for two cast list items, choosing by classId. Branch 0 shows a
 * progress spinner while the state reports scanning and otherwise an icon button that starts a
 * scan; every other classId draws the pair code card. Both read the Composer and changed flags
 * from the second and third arguments and skip to the group end when Compose reports nothing to
 * redo.
 */
package com.calrivik.cast.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrivik.cast.platform.CastUiState
import com.calrivik.cast.platform.CastActions
import com.calrivik.library.ui.IconsKt

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class CastListItem (
    private val state: CastUiState,
    private val actions: CastActions,
    private val classId: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
    // classId 0 draws the scan action (spinner while scanning), any other value the pair code card item
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId.toInt()) {
            0 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                // Bits 0x11 of the flags equal to 16 mark the input as unchanged, so changed = 16
                // may skip, while changed = 17 gives 17 ≠ 16 and runs the body.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (state.isScanning) {
                        composer.startReplaceGroup(2063867299)
                        IconsKt.CircularProgressIndicator_tAjK0ZQ(
                            Modifier
                                .padding(horizontal = 16.dp)
                                .size(24.dp),
                            0L, 0.0f, 0L, composer, 6, 14
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2064026918)
                        // The click lambda is kept in the composition and rebuilt only on first
                        // use, while the slot is still Empty, or when a different actions instance
                        // arrives, so the button keeps the same lambda across recompositions.
                        val changedInstance = composer.changedInstance(actions)
                        var onClick = composer.rememberedValue()
                        if (changedInstance || onClick === Composer.Empty) {
                            onClick = actions::startScan
                            composer.updateRememberedValue(onClick)
                        }
                        IconsKt.IconButton(
                            onClick as () -> Unit, null, true, null,
                            CastScreenKt.scanIcon, composer, 24576
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    CastScreenKt.CastPairCodeCard(state, actions, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
