/*
 * Acts as a restartable callable that re-invokes one of three composables with arguments captured
 * at construction, chosen by classId. Each constructor fixes classId (0 picker content, 1 context
 * menu box, 2 card) and packs its arguments into the three untyped slots plus the function slot,
 * which invoke casts back to their types. The Composer arrives as the first argument; only the box
 * branch reads changed flags from the second.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.calrivik.cast.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import com.calrivik.cast.platform.CastUiState
import com.calrivik.cast.platform.CastActions
import com.calrivik.library.ui.IconsKt
import com.calrivik.library.ui.cast
import com.calrivik.library.ui.emit

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class CastPickerRestart private constructor(
    private val classId: Byte,
    private val modifier: Modifier,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val function: Function<*>?,
) : Function2<Any?, Any?, Unit> {

    /**
     * Sets classId 1: the layout state fills the first slot, the content the second, the menu
     * provider the third and the callback the function slot.
     */
    internal constructor(
        modifier: Modifier,
        state: MutableState<LayoutCoordinates?>,
        content: @Composable () -> Unit,
        provider: BasicTextContextMenuProvider,
        menuCallback: () -> LayoutCoordinates,
    ) : this(1, modifier, state, content, provider, menuCallback)

    // classId 0 recomposes CastPickerContent, 1 draws a box hosting a context menu, any other value a card
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId.toInt()) {
            0 -> {
                val state = first as CastUiState
                val actions = second as CastActions
                val title = third as String?
                val onCancel = function as (() -> Unit)?
                p1 as Composer
                // The flags passed on come from the constant 1 through updateChangedFlags rather
                // than from the second argument.
                CastScreenKt.CastPickerContent(state, actions, title, onCancel, modifier, p1, updateChangedFlags(1))
            }
            1 -> {
                val state = first as MutableState<LayoutCoordinates?>
                val content = second as @Composable () -> Unit
                val provider = third as BasicTextContextMenuProvider
                val menuCallback = function as () -> LayoutCoordinates
                val composer = p1 as Composer
                val changed = p2 as Int
                // With two-argument lambdas the flag bits are 0x3: changed = 2 gives 2 and 3 = 2
                // and may skip, while changed = 3 runs the box.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The content is emitted before the context menu, so the menu comes after it
                    // among the box's children; the menu is anchored where the box was placed.
                    val onPositioned = StateCallback(state, 5.toByte())
                    composer.emit(-1443800010, this) {
                        Box(modifier.onGloballyPositioned(onPositioned.cast())) {
                            content()
                            provider.ContextMenu(menuCallback)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Shape, colors and elevation may each be null and go to Card as they are; the
                // function slot must hold a ColumnScope lambda or the cast fails.
                val shape = first as Shape?
                val colors = second as CardColors?
                val elevation = third as CardElevation?
                val content = function as @Composable ColumnScope.() -> Any?
                p1 as Composer
                IconsKt.Card(modifier, shape, colors, elevation, content, p1, updateChangedFlags(196609))
            }
        }
    }

    /**
     * Sets classId 2; the changed argument is accepted but not kept, as invoke computes the flags
     * it passes to Card.
     */
    constructor(
        modifier: Modifier,
        shape: Shape?,
        colors: CardColors?,
        elevation: CardElevation?,
        content: @Composable ColumnScope.() -> Any?,
        changed: Int,
    ) : this(2, modifier, shape, colors, elevation, content)

    /**
     * Sets classId 0; title and onCancel may be null, and the modifier goes into the modifier
     * field that every branch reads.
     */
    constructor(
        state: CastUiState,
        actions: CastActions,
        title: String?,
        onCancel: (() -> Unit)?,
        modifier: Modifier,
        changed: Int,
    ) : this(0, modifier, state, actions, title, onCancel)
}
