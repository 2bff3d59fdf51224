package com.calrivik.cast.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.calrivik.cast.R

/** The foreground service that keeps the cast session alive while the app is in the background. */
class CastService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_menu_share)
            .setContentTitle(getString(R.string.app_name))
            .build()
        startForeground(1, notification)
        running = true
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        running = false
    }

    companion object {
        private const val CHANNEL = "cast"
        private var running = false

        fun start(context: Context) {
            context.startForegroundService(Intent(context, CastService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, CastService::class.java))
        }

        /** Mirroring ended but the session goes on: a running service stays, as the session's. */
        fun stopMirroring(context: Context) {
            if (running) start(context)
        }
    }
}
