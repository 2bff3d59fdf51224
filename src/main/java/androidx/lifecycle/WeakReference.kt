/*
 * Packs several unrelated callbacks and wrappers into one class around a single untyped delegate
 * field. The byte constructor picks what the delegate holds: a list, a counter, a state flow, a
 * map or a region. The other constructors take any object, or none at all. Each method casts the
 * delegate to the one type it needs, so it only works on an instance built with that type, and any
 * other throws ClassCastException. The state flow backs getCurrentState and tryUpdate, and a
 * Region backs set.
 */
package androidx.lifecycle

import android.graphics.Region
import android.util.Log
import android.view.View
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Updater
import androidx.compose.ui.text.platform.`DefaultImpl$getFontLoadState$initCallback$1`
import androidx.compose.ui.text.platform.ImmutableBool
import androidx.compose.ui.unit.IntRect
import androidx.core.os.BundleKt
import androidx.core.view.`WindowInsetsAnimationCompat$Callback`
import androidx.core.view.`WindowInsetsAnimationCompat$Impl30$ProxyCallback`
import androidx.datastore.core.Data
import androidx.datastore.core.DataStore
import androidx.datastore.core.Final
import androidx.datastore.core.NoValueDataState
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.emoji2.text.`ConcurrencyHelpers$$ExternalSyntheticLambda0`
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.`EmojiCompat$ListenerDispatcher`
import androidx.emoji2.text.`EmojiCompat$MetadataRepoLoader`
import androidx.emoji2.text.`EmojiCompatInitializer$BackgroundDefaultLoader$$ExternalSyntheticLambda0`
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.`ProfileInstaller$DiagnosticsCallback`
import androidx.window.layout.WindowInfoTracker
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReadWriteLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlowImpl
import okio.`Path$$ExternalSyntheticBUOutline0`

class WeakReference : DataStore<Any?>, `EmojiCompat$MetadataRepoLoader`, `ProfileInstaller$DiagnosticsCallback`, WindowInfoTracker {
    /**
     * Holds whatever the chosen constructor stored; with the no-argument constructor it stays null
     * until assigned from outside.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Only codes 4, 7, 8 and 18 pick a special delegate; every other byte gets an empty Region,
     * which is what set expects.
     */
    constructor(b: Byte) {
        when (b.toInt()) {
            4 -> {
                this.delegate = CopyOnWriteArrayList<Any?>()
                HashMap<Any?, Any?>()
            }
            7 -> this.delegate = AtomicInteger(0)
            // Starting at UnInitialized means the first tryUpdate call always replaces it with the
            // incoming state.
            8 -> this.delegate = MutableStateFlow<Any?>(UnInitialized)
            18 -> this.delegate = ConcurrentHashMap<Any, Any>(16)
            else -> this.delegate = Region()
        }
    }

    constructor(any: Any?) {
        this.delegate = any
    }

    constructor()

    companion object {
        @JvmStatic
        fun setCallback(view: View, callback: `WindowInsetsAnimationCompat$Callback`?) {
            // A null callback clears any registered listener, and a non-null one is wrapped in a
            // proxy of the platform's own callback type; the platform method exists from API level
            // 30.
            view.setWindowInsetsAnimationCallback(
                if (callback != null) `WindowInsetsAnimationCompat$Impl30$ProxyCallback`(callback) else null
            )
        }
    }

    fun getCurrentState(): State<*> {
        // Reads the flow's current value without suspending; it needs the delegate made by
        // constructor byte 8.
        return (delegate as StateFlowImpl<*>).value as State<*>
    }

    override val data: Flow<Any?>
        get() = (delegate as DataStore<Any?>).data

    fun getFontLoadState(): androidx.compose.runtime.State<*> {
        val emojiCompat = EmojiCompat.get()
        // When loadState is already 1, an immutable true is returned at once and no callback is
        // registered.
        if (emojiCompat.loadState == 1) {
            return ImmutableBool(true)
        }
        val state = Updater.`mutableStateOf$default`(java.lang.Boolean.FALSE)
        val initCallback = `DefaultImpl$getFontLoadState$initCallback$1`(state, this)
        // The state check and the callback registration run under one write lock, so other code
        // taking the same lock cannot change the load state between them.
        val initLock = emojiCompat.mInitLock as ReadWriteLock
        initLock.writeLock().lock()
        try {
            if (emojiCompat.mLoadState == 1 || emojiCompat.mLoadState == 2) {
                emojiCompat.mMainHandler.post(`EmojiCompat$ListenerDispatcher`(Arrays.asList(initCallback), emojiCompat.mLoadState, null))
            } else {
                emojiCompat.mInitCallbacks.add(initCallback)
            }
            // The caller gets the mutable state right away; it starts false and only the
            // registered callback can change it.
            return state
        } finally {
            initLock.writeLock().unlock()
        }
    }

    override fun load(bundleKt: BundleKt) {
        val newThreadFactory = `ConcurrencyHelpers$$ExternalSyntheticLambda0`("EmojiCompatInitializer")
        // A core size of 0, a maximum of 1 and allowCoreThreadTimeOut give at most one worker,
        // which ends after 15 idle seconds. The executor is also handed to the task itself.
        val threadPoolExecutor = ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), newThreadFactory)
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        threadPoolExecutor.execute(`EmojiCompatInitializer$BackgroundDefaultLoader$$ExternalSyntheticLambda0`(this, bundleKt, threadPoolExecutor, 0))
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(i: Int, obj: Any?) {
        val str: String
        when (i) {
            1 -> {
                str = "RESULT_INSTALL_SUCCESS"
            }
            2 -> {
                str = "RESULT_ALREADY_INSTALLED"
            }
            3 -> {
                str = "RESULT_UNSUPPORTED_ART_VERSION"
            }
            4 -> {
                str = "RESULT_NOT_WRITABLE"
            }
            5 -> {
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }
            6 -> {
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }
            7 -> {
                str = "RESULT_IO_EXCEPTION"
            }
            8 -> {
                str = "RESULT_PARSE_EXCEPTION"
            }
            10 -> {
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }
            11 -> {
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
            else -> {
                str = ""
            }
        }
        // Only codes 6, 7 and 8 are logged as errors, with obj as the throwable; a code outside
        // the listed ones logs an empty message.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, obj as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
        (this.delegate as ProfileInstallReceiver).setResultCode(i)
    }

    public fun set(intRect: IntRect) {
        (delegate as Region).set(intRect.left, intRect.top, intRect.right, intRect.bottom)
    }

    // Swaps in the given state unless the current one is final or at least as new.
    public fun tryUpdate(state: State<*>): State<*>? {
        val stateFlow = delegate as StateFlowImpl<Any?>
        // Retries until compareAndSet succeeds, so a concurrent writer between the read and the
        // swap forces a fresh decision. Example: with Data at version 3, an incoming version 5 is
        // stored; an incoming version 2 leaves version 3 in place and returns it.
        while (true) {
            val value = stateFlow.value
            var current = value as State<*>
            // ReadException and UnInitialized are always replaced by the incoming state, whatever
            // its version.
            if (current !is ReadException<*> && current != UnInitialized) {
                if (current is Data<*>) {
                    if (state.version > current.version) {
                        current = state
                    }
                } else if (current !is Final<*>) {
                    // Any other state returns null and leaves the flow unchanged.
                    if (current is NoValueDataState<*>) {
                        `Path$$ExternalSyntheticBUOutline0`.`m$3`("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        return null
                    }
                    `Arrangement$$ExternalSyntheticLambda0`.`m$1`()
                    return null
                }
            } else {
                current = state
            }
            if (stateFlow.compareAndSet(value, current)) {
                return current
            }
        }
    }

    override suspend fun updateData(transform: suspend (t: Any?) -> Any?): Any? {
        // Wraps transform in a new lambda and forwards it to the delegate DataStore, which must
        // have been passed to the Any? constructor.
        return (delegate as DataStore<Any?>).updateData { transform(it) }
    }
}
