/*
 * Runs one WifiState scan per start and finds the network whose BSSID matches the current
 * connection, then sets that network's channel. Results come on the main thread, except that a
 * refused scan answers at once on the caller's thread, so start must run on the main thread.
 */
package modules.base.lib.widget.wifi

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torsavio.library.function.wifi.WifiState
import com.torsavio.library.function.wifi.channel.WiFiChannels

/**
 * Scans the Wi-Fi networks around (the location permission is needed) and reports the channel of
 * the one the phone is connected to, once the scan finds it. Nothing is reported when the phone
 * is on no Wi-Fi.
 */
class WifiScanner {
    private val result = MutableLiveData<Int>()

    fun getResultLiveData(): LiveData<Int> = result

    fun start(activity: Activity) {
        val wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        WifiState(activity).scan { networks ->
            @Suppress("DEPRECATION")
            val bssid = wifiManager.connectionInfo?.bssid ?: return@scan
            val network = networks.firstOrNull { it.BSSID == bssid } ?: return@scan
            // Example: a network on 2437 reports channel 6.
            result.value = WiFiChannels.channelOf(network.frequency)
        }
    }
}
