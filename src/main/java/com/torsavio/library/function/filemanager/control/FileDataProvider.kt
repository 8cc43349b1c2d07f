package com.torsavio.library.function.filemanager.control

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.scan.ScanResult
import app.scan.ScanStore
import com.ralrobex.master.App
import com.torsavio.library.function.clean.PellaNiaManager
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
import com.torsavio.library.function.video.VideoScanner
import kotlin.concurrent.thread

/**
 * The storage scan MainActivity starts once the storage permission is held: junk, WeChat files and the
 * short-video apps' videos, read on a worker thread into the managers the home cards ask.
 */
class FileDataProvider private constructor() {
    private val scanned = MutableLiveData<Boolean>()

    @Volatile
    private var scanning = false

    /** Set each time a scan has ended. */
    fun getScanned(): LiveData<Boolean> = scanned

    /** Starts a scan unless one is running. */
    fun startScan() {
        if (scanning) return
        scanning = true
        val context = App.instance
        thread {
            GarbageCleanManager.getInstance().scan(context, object : GarbageCleanManager.ScanListener {
                override fun onScanning(path: String, foundSize: Long) {}
            })
            PellaNiaManager.getInstance().scan(object : PellaNiaManager.ScanListener {
                override fun onScanning(path: String, foundSize: Long) {}
            })
            ScanStore.getInstance().putResult(16, ScanResult(VideoScanner.scan(context, 16).sumOf { it.children.size }))
            scanning = false
            scanned.postValue(true)
        }
    }

    companion object {
        private val instance = FileDataProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
