/*
 * Keeps string and byte-array settings in a single preferences DataStore file named "cast" in the
 * app's files, shared through one instance per file. getInstance builds the store on first use and
 * reuses it while the resolved file stays the same. Each getter reads one snapshot of the data
 * with first() and returns null for a key never set. Each setter runs its change as an edit of the
 * store.
 */
package com.calrivik.library.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.first

/** The app's key-value settings, kept in one preferences DataStore. */
class DataStoreUtils private constructor(private val file: java.io.File) {
    private val store: DataStore<Preferences> = PreferenceDataStoreFactory.create { file }

    suspend fun getByteArrayAwait(key: String): ByteArray? = store.data.first()[byteArrayPreferencesKey(key)]

    suspend fun setByteArray(key: String, value: ByteArray) {
        store.edit { it[byteArrayPreferencesKey(key)] = value }
    }

    suspend fun getStringAwait(key: String): String? = store.data.first()[stringPreferencesKey(key)]

    suspend fun setString(key: String, value: String) {
        store.edit { it[stringPreferencesKey(key)] = value }
    }

    companion object {
        private var instance: DataStoreUtils? = null

        /** One store per file: a DataStore must be the only one open on its file. */
        @Synchronized
        fun getInstance(context: Context): DataStoreUtils {
            val file = context.applicationContext.preferencesDataStoreFile("cast")
            // The cached store is reused when it points at the same file, so calls with any
            // context of the same app share one store; otherwise a new one is built and becomes
            // the cached instance.
            return instance?.takeIf { it.file == file } ?: DataStoreUtils(file).also { instance = it }
        }
    }
}
