/*
 * Runs one of two suspend bodies under a label-driven state machine, and defines the clipboard
 * toolbar update that the second body calls. With classId 0, control goes to the block's own
 * invoke; any other classId treats block as a TextFieldSelectionManager. Either body gets this
 * lambda as its continuation, so a body that suspends later resumes invokeSuspend at label 1,
 * which returns its value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package androidx.datastore.core

import androidx.compose.foundation.gestures.`ScrollableKt$semanticsScrollBy$2`
import androidx.compose.foundation.text.selection.TextFieldSelectionManager

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.`FlowKt__ShareKt$launchSharing$1`
import kotlinx.coroutines.withContext

class `DataStoreImpl$doWithWriteFileLock$2`(val block: Any?, completion: Continuation<*>?, val classId: Byte) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Any?, Any?> {
    var label = 0

    /**
     * Any classId other than 0 comes out as 1.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return when (classId.toInt()) {
            0 -> `DataStoreImpl$doWithWriteFileLock$2`(block, completion, 0)
            else -> `DataStoreImpl$doWithWriteFileLock$2`(block, completion, 1)
        }
    }

    override fun invoke(completion: Any?): Any? {
        return (create(completion as Continuation<*>) as `DataStoreImpl$doWithWriteFileLock$2`).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // The work runs with this lambda as its continuation and resumes it at label 1
                return when (classId.toInt()) {
                    0 -> (block as `DataStoreImpl$readDataOrHandleCorruption$2$1$2`).invoke(this)
                    else -> {
                        val manager = block as TextFieldSelectionManager
                        val body: suspend () -> Any? = { manager.updateToolbarAfterClipboardUpdate() }
                        body.startCoroutineUninterceptedOrReturn(this)
                    }
                }
            }
            // Reached on resumption after a suspension: it returns the body's result or rethrows
            // its failure.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}

/**
 * Refreshes the clipboard entry, then runs the sharing block in the helper's coroutine context and
 * waits for it. This happens only when context text and a selection exist,
 * platformSelectionBehaviors is set, the text is non-empty and the selection is not collapsed.
 * Example: empty text or a collapsed selection skips sharing.
 */
internal suspend fun TextFieldSelectionManager.updateToolbarAfterClipboardUpdate() {
    updateClipboardEntry()
    getContextTextAndSelection()?.let { (text, selection) ->
        val shareHelper = platformSelectionBehaviors
        if (shareHelper != null) {
            if (text.isNotEmpty() && !selection.collapsed) {
                withContext(
                    shareHelper.coroutineContext,
                    `FlowKt__ShareKt$launchSharing$1`(
                        shareHelper,
                        `ScrollableKt$semanticsScrollBy$2`(selection.packedValue, shareHelper, text, null),
                        null
                    ) as suspend CoroutineScope.() -> Any?
                )
            }
        }
    }

    // Set on every path that returns normally, whether or not anything was shared.
    textToolbarShownViaProvider = true
}
