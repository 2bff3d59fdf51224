/*
 * Holds four unrelated two-argument suspend bodies, picked by classId: a version check on a data
 * state, swapping in a new cursor animation job, pushing a lifecycle cap to a
 * ComposeLifecycleOwner, and merging dialog scenes by key. invoke builds a fresh copy through
 * create, binds the first argument as subject and runs that copy at once. No body suspends, so
 * each result comes straight back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package androidx.datastore.core

import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.material3.`SnackbarHostKt$SnackbarHost$1$1`
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.ComposeLifecycleOwner
import androidx.navigation3.scene.DialogScene

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class `DataStoreImpl$data$1$3`(var subject: Any?, val startState: Any?, completion: Continuation<*>?, val classId: Byte) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    constructor(startState: Any?, completion: Continuation<*>?, classId: Byte) : this(null, startState, completion, classId)

    /**
     * Only classId 0 and 1 take value as the new subject; any other id keeps this instance's
     * subject and ignores value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId.toInt()) {
            0 -> `DataStoreImpl$data$1$3`(value, startState, completion, 0)
            1 -> `DataStoreImpl$data$1$3`(value, startState, completion, 1)
            else -> `DataStoreImpl$data$1$3`(subject, startState, completion, classId)
        }
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as `DataStoreImpl$data$1$3`).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId.toInt()) {
            0 -> {
                result.getOrThrow()
                val currentState = subject as State<*>
                // True only when the current state is data that is not newer than the start state
                return if (currentState !is Data<*> || currentState.version > (startState as Data<*>).version) false else true
            }
            1 -> {
                result.getOrThrow()
                val scope = subject as CoroutineScope
                val state = startState as CursorAnimationState
                // The old job is taken out atomically and handed to the launched block, so the
                // slot stays empty while the new job starts.
                val lastJob = state.animationJob.getAndSet(null) as Job?
                val endingJob = scope.launch(
                    block = `SnackbarHostKt$SnackbarHost$1$1`(
                        lastJob,
                        state,
                        null,
                        16
                    ) as suspend CoroutineScope.() -> Unit
                )
                // Install the new job unless another one got there first
                var installed = true
                // A failed swap while the slot is still empty just retries; once another job is
                // present, the loop stops and false is returned.
                while (!state.animationJob.compareAndSet(null, endingJob)) {
                    if (state.animationJob.get() != null) {
                        installed = false
                        break
                    }
                }
                return installed
            }

            2 -> {
                result.getOrThrow()
                val lifecycleOwner = subject as ComposeLifecycleOwner
                // The cap is set before updateLifecycleState so that the update works against the
                // new value.
                lifecycleOwner.maxLifecycleState = startState as Lifecycle.State
                lifecycleOwner.updateLifecycleState()
                return kotlin.Unit
            }
            3 -> {
                result.getOrThrow()
                val list = subject as ArrayList<DialogScene<out Any>>
                val list2 = startState as SnapshotStateList<DialogScene<out Any>>

                for (element in list) {
                    // Keys are recomputed on each pass, so earlier additions count: with list2
                    // keys [a] and list keys [a, b, b], only the first b is added.
                    if (list2.map { it.key }.none { it == element.key }) {
                        list2.add(element)
                    }
                }
                return kotlin.Unit
            }
            else -> error("no body for classId $classId")
        }
    }
}
