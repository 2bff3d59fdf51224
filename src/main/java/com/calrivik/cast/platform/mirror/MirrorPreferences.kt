package com.calrivik.cast.platform.mirror

import android.content.Context
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.protocol.VideoCodec
import com.calrivik.library.util.DataStoreUtils
import java.util.UUID

/** What the sender keeps about itself and each TV across runs. */
object MirrorPreferences {
    /** This phone's id as the TVs know it, made once. */
    suspend fun senderId(context: Context): String {
        val store = DataStoreUtils.getInstance(context)
        return store.getStringAwait("cast_sender_id")
            ?: UUID.randomUUID().toString().also { store.setString("cast_sender_id", it) }
    }

    /** The TV last connected to. */
    suspend fun setTarget(context: Context, device: CastDevice) {
        DataStoreUtils.getInstance(context).setString("cast_target", device.id)
    }

    /** Codecs that failed on the TV [tv]; they are not chosen again for it. */
    suspend fun demotedCodecs(context: Context, tv: String): Set<VideoCodec> =
        DataStoreUtils.getInstance(context).getStringAwait("cast_demoted_codecs_$tv").orEmpty()
            .split(',').mapNotNull { name -> VideoCodec.entries.firstOrNull { it.name == name } }.toSet()

    suspend fun demote(context: Context, tv: String, codec: VideoCodec) {
        val names = (demotedCodecs(context, tv) + codec).joinToString(",") { it.name }
        DataStoreUtils.getInstance(context).setString("cast_demoted_codecs_$tv", names)
    }
}
