/*
 * Wraps WifiManager for two reads. connection keeps the deprecated connection info only once
 * association has finished. scan registers a one-shot receiver, starts a scan and hands on the
 * results once. pending holds the waiting receiver so that cancel can unregister it.
 */
package com.torsavio.library.function.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

/**
 * The phone's Wi-Fi as the system reports it: the network it is connected to, and the networks a
 * scan sees (scan results need the location permission).
 */
class WifiState(context: Context) {
    private val appContext = context.applicationContext
    private val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private var pending: BroadcastReceiver? = null

    /** The connection, or null when Wi-Fi is off or joined to no network. */
    @Suppress("DEPRECATION")
    fun connection(): WifiInfo? = wifiManager.connectionInfo
        ?.takeIf { wifiManager.isWifiEnabled && it.supplicantState == SupplicantState.COMPLETED }

    /**
     * Scans, then hands the networks seen to [onResult]. When the system refuses a new scan (too
     * many in a short time) the last results are handed at once.
     */
    @Suppress("DEPRECATION")
    fun scan(onResult: (List<ScanResult>) -> Unit) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Unregistering first makes the receiver one-shot, so later scan broadcasts,
                // including those from other apps' scans, no longer reach onResult.
                cancel()
                onResult(wifiManager.scanResults)
            }
        }
        pending = receiver
        // Registered before the scan starts so that a fast result is not missed. The receiver runs
        // on the main thread.
        appContext.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        // When the system refuses, the cached list from an earlier scan, possibly empty, is handed
        // on at once on the calling thread.
        if (!wifiManager.startScan()) {
            cancel()
            onResult(wifiManager.scanResults)
        }
    }

    /** Drops a scan still waiting, so its results reach nobody. */
    fun cancel() {
        pending?.let { appContext.unregisterReceiver(it) }
        pending = null
    }
}
