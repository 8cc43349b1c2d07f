/*
 * Runs a timed, step-by-step scan and publishes its state in LiveData that every caller of the
 * single instance shares. startScan reads the apps and the settings up front, clears all results,
 * then a main-thread coroutine walks the steps with even pauses. Only settings steps can add
 * problems; app steps just show a name. A new startScan or cancel() stops the coroutine and leaves
 * the LiveData at its last values.
 */
package com.torsavio.library.function.antivirus

import android.app.KeyguardManager
import android.content.Context
import android.provider.Settings
import androidx.annotation.ArrayRes
import androidx.lifecycle.MutableLiveData
import app.antivirus.result.VirusCheckRequester
import app.lib.core.function.antivirus.ScanItem
import com.sdandroid.server.ctscard.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The one antivirus scan: the installed apps that are not system apps, then the settings items named in a
 * string-array, one step each, spread over SCAN_MILLIS. A settings item whose check finds a risk is a
 * problem, titled by its name; the virus count is the number of problems.
 */
class AntiVirusManager private constructor() {
    val progress = MutableLiveData<Int>()
    val scanItems = MutableLiveData<List<ScanItem>>()
    val virusCount = MutableLiveData<Int>()
    val problemList = MutableLiveData<List<String>>()
    val noVirus: Boolean
        get() = problemList.value.isNullOrEmpty()

    private var scan: Job? = null

    /** Starts a new scan on the main thread, dropping the one running. */
    fun startScan(context: Context, @ArrayRes settingItems: Int) {
        // Cancelling before the reset keeps an older coroutine from writing into the freshly
        // cleared LiveData.
        scan?.cancel()
        val packageManager = context.packageManager
        val apps = VirusCheckRequester.getInstalledPackages().orEmpty().filterNot { VirusCheckRequester.isSystemApp(it) }
        val array = context.resources.obtainTypedArray(settingItems)
        // Each pair is the item's resource id, which keys checks, and its text, which is shown and
        // becomes the problem's title.
        val settings = (0 until array.length()).map { array.getResourceId(it, 0) to array.getText(it) }
        array.recycle()
        val total = apps.size + settings.size
        val names = ArrayList<CharSequence>()
        val problems = ArrayList<String>()
        progress.value = 0
        virusCount.value = 0
        problemList.value = emptyList()
        scanItems.value = emptyList()
        scan = MainScope().launch {
            for (i in 0 until total) {
                // App steps show the label, and fall back to the package name when there is no
                // application info.
                val name = if (i < apps.size) apps[i].applicationInfo?.loadLabel(packageManager) ?: apps[i].packageName else settings[i - apps.size].second
                names += name
                // The list is rebuilt at each step with every name so far, and only the current
                // one is flagged as scanning.
                scanItems.value = names.mapIndexed { index, scanned -> ScanItem(scanned, index == i) }
                // With 40 steps, each waits 3000 / 40 = 75 ms. When total is 0 the loop never
                // runs, so this never divides by zero.
                delay(SCAN_MILLIS / total)
                // A settings item missing from checks gives null and counts as no problem.
                if (i >= apps.size && checks[settings[i - apps.size].first]?.invoke(context) == true) {
                    problems += name.toString()
                    problemList.value = problems.toList()
                    virusCount.value = problems.size
                }
                // After the tenth of 40 steps this gives 10 * 100 / 40 = 25; the last step always
                // gives 100.
                progress.value = (i + 1) * 100 / total
            }
        }
    }

    companion object {
        private const val SCAN_MILLIS = 3000L

        /** Each settings item the scan knows, by its name's string, and whether the phone is at risk there. */
        private val checks: Map<Int, (Context) -> Boolean> = mapOf(
            R.string.scan_item_usb_debugging to { context ->
                Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) != 0
            },
            R.string.scan_item_screen_lock to { context ->
                !(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure
            },
            R.string.scan_item_http_proxy to { context ->
                !Settings.Global.getString(context.contentResolver, Settings.Global.HTTP_PROXY).isNullOrEmpty()
            },
        )

        private val instance = AntiVirusManager()

        fun getInstance(): AntiVirusManager = instance

        fun cancel() {
            instance.scan?.cancel()
        }
    }
}
