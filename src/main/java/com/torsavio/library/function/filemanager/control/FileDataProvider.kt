/*
 * Runs the junk scan, the second folder scan and the video scan one after another on one new
 * thread, so later screens find results already held in each manager and in the store. The
 * volatile flag keeps a second call from starting another run while one is in progress.
 */
package com.torsavio.library.function.filemanager.control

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
    @Volatile
    private var scanning = false

    /** Starts a scan unless one is running. */
    fun startScan() {
        if (scanning) return
        scanning = true
        val context = App.instance
        thread {
            // Empty listeners, since nothing here shows progress.
            GarbageCleanManager.getInstance().scan(context, object : GarbageCleanManager.ScanListener {
                override fun onScanning(path: String, foundSize: Long) {}
            })
            PellaNiaManager.getInstance().scan(object : PellaNiaManager.ScanListener {
                override fun onScanning(path: String, foundSize: Long) {}
            })
            // Only a count is stored: the number of children summed over all groups that
            // VideoScanner returns.
            ScanStore.getInstance().putResult(16, ScanResult(VideoScanner.scan(context, 16).sumOf { it.children.size }))
            scanning = false
        }
    }

    companion object {
        private val instance = FileDataProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
