/*
 * Keeps a live list of receivers found by DNS-SD. startScan clears the list and starts discovery
 * with one shared listener; each found service is resolved, turned into a CastDevice and merged
 * into devices by id, while a lost service is removed by its instance name. isScanning follows the
 * discovery callbacks, but startScan and stopScan also set it directly so the screen changes at
 * once. stopScan relies on that flag to decide whether discovery needs stopping.
 */
package com.calrivik.cast.platform.discovery

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import com.calrivik.cast.domain.CastDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Finds receivers on the local network with NsdManager. Each advertises [SERVICE_TYPE] with the
 * attributes "id", "name" and "version" (a missing version is 0).
 */
class CastDiscoveryManager(context: Context) {
    private val nsd = context.applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager

    private val _devices = MutableStateFlow<List<CastDevice>>(emptyList())
    val devices = _devices.asStateFlow()

    private val _isScanning = MutableStateFlow(false)
    val isScanning = _isScanning.asStateFlow()

    val listener = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(serviceType: String) {
            _isScanning.value = true
        }

        override fun onDiscoveryStopped(serviceType: String) {
            _isScanning.value = false
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Log.w(TAG, "discovery failed to start: $errorCode")
            _isScanning.value = false
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            _isScanning.value = false
        }

        override fun onServiceFound(info: NsdServiceInfo) {
            // Each resolution gets a new Resolver, because NsdManager refuses a resolve listener
            // that is still in use.
            nsd.resolveService(info, Resolver())
        }

        override fun onServiceLost(info: NsdServiceInfo) {
            // Removal matches the instance name while merging matches the id, so a device whose id
            // differs from its instance name is still dropped when its service is lost.
            _devices.update { list -> list.filterNot { it.instanceName == info.serviceName } }
        }
    }

    private inner class Resolver : NsdManager.ResolveListener {
        override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {
            Log.w(TAG, "could not resolve ${info.serviceName}: $errorCode")
        }

        override fun onServiceResolved(info: NsdServiceInfo) {
            // A service resolved without a host address is skipped and never listed.
            val host = info.host?.hostAddress ?: return
            // Attribute bytes are decoded with the default charset; a key with no value maps to
            // null and falls back like a missing key below.
            val text = info.attributes.mapValues { (_, value) -> value?.let { String(it) } }
            val device = CastDevice(
                id = text["id"] ?: info.serviceName,
                friendlyName = text["name"] ?: info.serviceName,
                host = host,
                port = info.port,
                instanceName = info.serviceName,
                protocolVersion = text["version"]?.toIntOrNull() ?: 0,
            )
            // A device already listed under the same id is replaced and the new one goes to the
            // end of the list.
            _devices.update { list -> list.filterNot { it.id == device.id } + device }
        }
    }

    /** Starts a fresh scan; the devices found before are dropped. */
    fun startScan() {
        // Stopping first keeps the shared listener from being registered twice, which
        // discoverServices would reject.
        stopScan()
        _devices.value = emptyList()
        // Set before onDiscoveryStarted arrives so the screen shows scanning at once;
        // onStartDiscoveryFailed sets it back.
        _isScanning.value = true
        nsd.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
    }

    fun stopScan() {
        // Discovery is stopped only when the flag says a scan is running; runCatching absorbs the
        // error thrown for a listener that is not registered.
        if (_isScanning.value) runCatching { nsd.stopServiceDiscovery(listener) }
        _isScanning.value = false
    }

    companion object {
        private const val TAG = "CastDiscovery"
        const val SERVICE_TYPE = "_calrivik-cast._tcp"
    }
}
