package com.calrivik.cast.ui

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import com.calrivik.cast.platform.CastUiState
import com.calrivik.cast.platform.PickerActions
import com.calrivik.library.ui.IconsKt

class CastPickerContentLambda2 private constructor(
    private val classId: Byte,
    private val modifier: Modifier,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val function: Function<*>,
) : Function2<Any?, Any?, Unit> {

    /**
     * Picks classId 1; each secondary constructor fixes the branch its argument types belong to,
     * and the changed argument of the others is not stored.
     */
    constructor(
        modifier: Modifier,
        state: MutableState<*>,
        content: ComposableLambdaImpl,
        provider: BasicTextContextMenuProvider,
        menuCallback: () -> Unit,
    ) : this(1, modifier, state, content, provider, menuCallback)

    // classId 0 recomposes CastPickerContent, 1 draws a box hosting a context menu, any other value a card
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId.toInt()) {
            0 -> {
                val state = first as CastUiState
                val actions = second as PickerActions
                val manualCode = third as String
                val onConnect = function as () -> Unit
                // Recomposition entry: the same arguments are replayed with updateChangedFlags(1),
                // so the default-forcing bit is set for the restart.
                p1 as Composer
                CastScreenKt.CastPickerContent(state, actions, manualCode, onConnect, modifier, p1, Updater.updateChangedFlags(1))
            }
            1 -> {
                val state = first as MutableState<*>
                val content = second as ComposableLambdaImpl
                val provider = third as BasicTextContextMenuProvider
                val menuCallback = function as () -> Unit
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Here the skip mask is 3 rather than 0x11 because this lambda takes only the
                // composer and changed, with no item scope parameter.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var onPositioned = composer.rememberedValue()
                    // The positioning callback depends only on state, which is fixed for this
                    // instance, so it is created once and never refreshed.
                    if (onPositioned === Composer.Empty) {
                        onPositioned = CastPairCodeCardLambda2(state, 5.toByte())
                        composer.updateRememberedValue(onPositioned)
                    }
                    val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as (LayoutCoordinates) -> Unit)
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializedModifier = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // Nodes are created only while inserting; on later passes the existing node is
                    // reused and only its properties are updated below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals and key hash are set before the
                    // modifier so the modifier is applied to a fully configured node.
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    // Runs the deactivated-node assertion on each reuse of the node, not only on
                    // first insertion.
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                    // The content is emitted before the context menu, so the menu comes after it
                    // among the box's children.
                    content.invoke(composer, 0)
                    provider.ContextMenu(menuCallback, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val shape = first as Shape
                val colors = second as CardColors
                val elevation = third as CardElevation
                val content = function as ComposableLambdaImpl
                p1 as Composer
                // updateChangedFlags(196609) carries the forced bit together with the
                // stable-parameter bits for the card arguments.
                IconsKt.Card(modifier, shape, colors, elevation, content, p1, Updater.updateChangedFlags(196609))
            }
        }
    }

    constructor(
        modifier: Modifier,
        shape: Shape,
        colors: CardColors,
        elevation: CardElevation,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(2, modifier, shape, colors, elevation, content)

    constructor(
        state: CastUiState,
        actions: PickerActions,
        manualCode: String,
        onConnect: () -> Unit,
        modifier: Modifier,
        changed: Int,
    ) : this(0, modifier, state, actions, manualCode, onConnect)
}
