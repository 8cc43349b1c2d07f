package modules.base.lib.widget.wifi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
        val context = activity.applicationContext
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                context.unregisterReceiver(this)
                report(wifiManager)
            }
        }
        context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        // A scan the system refuses (too many in a short time) leaves the last results to read.
        @Suppress("DEPRECATION")
        if (!wifiManager.startScan()) {
            context.unregisterReceiver(receiver)
            report(wifiManager)
        }
    }

    @Suppress("DEPRECATION")
    private fun report(wifiManager: WifiManager) {
        val bssid = wifiManager.connectionInfo?.bssid ?: return
        val network = wifiManager.scanResults.firstOrNull { it.BSSID == bssid } ?: return
        result.value = WiFiChannels.channelOf(network.frequency)
    }
}
