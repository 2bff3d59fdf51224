/*
 * Wraps the store's read-and-init step in a one-argument suspend lambda. When that step fails, it
 * records the failure in the in-memory cache before rethrowing it. The version tagged on the
 * failure comes from the coordinator once it is initialized; otherwise it comes from a block run
 * in the store's scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package androidx.datastore.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class `DataStoreImpl$readAndInitOrPropagateAndThrowFailure$2`(val dataStore: DataStoreImpl<*>, completion: Continuation<*>?) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Any?, Any?> {
    var label = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return `DataStoreImpl$readAndInitOrPropagateAndThrowFailure$2`(dataStore, completion)
    }

    override fun invoke(completion: Any?): Any? {
        return (create(completion as Continuation<*>) as `DataStoreImpl$readAndInitOrPropagateAndThrowFailure$2`)
            .invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                // The work runs with this lambda as its continuation and resumes it at label 1
                val body: suspend () -> Any? = { readAndInitOrPropagateAndThrowFailure(dataStore) }
                return body.startCoroutineUninterceptedOrReturn(this)
            }
            // Reached on resumption after a suspension: it returns the body's result or rethrows
            // its failure.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}

private suspend fun <T> readAndInitOrPropagateAndThrowFailure(dataStore: DataStoreImpl<T>) {
    // The coordinator is touched only after its delegate reports that it is initialized.
    val prevVersion = if (dataStore.coordinatorDelegate.isInitialized()) {
        dataStore.coordinator.getVersion()
    } else {
        // No propagation token is passed to the version read
        withContext(
            dataStore.scope.coroutineContext,
            `DataStoreImpl$data$1$1`(dataStore, null, null) as suspend CoroutineScope.() -> Number
        ).toInt()
    }

    try {
        dataStore.readAndInit.runIfNeeded()
    } catch (throwable: Throwable) {
        // prevVersion is read before runIfNeeded, so the cached ReadException carries the version
        // from before this attempt. The caller still receives the original throwable.
        dataStore.inMemoryCache.tryUpdate(ReadException(throwable, prevVersion))
        throw throwable
    }
}
