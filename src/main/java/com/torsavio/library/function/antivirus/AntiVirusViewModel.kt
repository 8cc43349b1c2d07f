/*
 * Passes the shared manager's LiveData straight through, so every instance on any screen observes
 * the same scan.
 */
package com.torsavio.library.function.antivirus

import androidx.annotation.ArrayRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.lib.core.function.antivirus.ScanItem
import com.ralrobex.master.App

/**
 * The scan screens' view of AntiVirusManager's one scan, so the result page, which gets its own view model,
 * reads the problems the scan page found.
 */
class AntiVirusViewModel : ViewModel() {
    private val manager = AntiVirusManager.getInstance()

    val progress: LiveData<Int> = manager.progress
    val scanItems: LiveData<List<ScanItem>> = manager.scanItems
    val virusCount: LiveData<Int> = manager.virusCount
    val problemList: LiveData<List<String>> = manager.problemList
    /**
     * The name of the item flagged as scanning, which the manager sets only on the newest one; it
     * is null while the list is empty.
     */
    val scanningAppName: LiveData<CharSequence?> = scanItems.map { items -> items.lastOrNull { it.isScanning }?.name }

    fun startScan(@ArrayRes settingItems: Int) {
        // The application context is handed on, because the scan outlives any one screen.
        manager.startScan(App.instance, settingItems)
    }
}
