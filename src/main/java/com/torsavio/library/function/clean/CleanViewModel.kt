/*
 * Every instance reads and writes the one GarbageCleanManager, so a view model made after a scan
 * starts with that scan's groups and sizes. startScan and startClean run the manager's blocking
 * work on a new thread and report through postValue. toggleChosen flips a row on the caller's
 * thread and recomputes the chosen size from the manager. Only the latest worker is remembered for
 * release.
 */
package com.torsavio.library.function.clean

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrobex.master.App
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.clean.garbage.GarbageCleanManager
import com.torsavio.library.function.clean.model.CleanCategory
import lib.function.clean.model.GarbageItemBean
import kotlin.concurrent.thread

/**
 * The junk-clean screens' view model. The scan result lives in GarbageCleanManager, so each screen's
 * own instance sees the same groups, sizes and choices; the scan and the clean run on a worker thread.
 */
class CleanViewModel : ViewModel() {
    private val manager = GarbageCleanManager.getInstance()
    private val scanResult = MutableLiveData<List<CleanCategory>>()
    private val garbageGroups = MutableLiveData<List<CleanCategory>>()
    private val garbageItemLists = MutableLiveData<List<List<GarbageItemBean>>>()
    private val scanningSize = MutableLiveData<Long>()
    private val scanState = MutableLiveData<String>()
    /**
     * Seeded from whatever result the manager already holds, or 0 when it holds none.
     */
    private val totalSize = MutableLiveData(manager.getTotalSize())
    private val selectedSize = MutableLiveData(manager.getCleanableSize())
    private val cleaningSize = MutableLiveData<Long>()
    private val cleanFinished = MutableLiveData<Boolean>()
    private var worker: Thread? = null

    init {
        // Only the groups are filled here; the item lists and scanResult wait for startScan or
        // loadScanResult.
        manager.getScanResult()?.let { garbageGroups.value = it }
    }

    fun getScanResult(): LiveData<List<CleanCategory>> = scanResult
    fun getGarbageGroups(): LiveData<List<CleanCategory>> = garbageGroups
    fun getGarbageItemLists(): LiveData<List<List<GarbageItemBean>>> = garbageItemLists
    fun getScanningSize(): LiveData<Long> = scanningSize
    fun getScanState(): LiveData<String> = scanState
    fun getTotalSize(): LiveData<Long> = totalSize
    fun getSelectedSize(): LiveData<Long> = selectedSize
    fun getCleaningSize(): LiveData<Long> = cleaningSize
    fun getCleanFinished(): LiveData<Boolean> = cleanFinished

    fun startScan() {
        val context = App.instance
        worker = thread {
            // The listener is called on the worker thread, hence postValue. A null return means
            // the thread was interrupted; nothing is posted then, so observers keep their last
            // values.
            val groups = manager.scan(context, object : GarbageCleanManager.ScanListener {
                override fun onScanning(path: String, foundSize: Long) {
                    scanState.postValue(context.getString(R.string.garbage_scanning, path))
                    scanningSize.postValue(foundSize)
                }
            }) ?: return@thread
            totalSize.postValue(manager.getTotalSize())
            selectedSize.postValue(manager.getCleanableSize())
            garbageGroups.postValue(groups)
            garbageItemLists.postValue(groups.map { it.items })
        }
    }

    /** Hands on the result that a finished scan left in the manager. */
    fun loadScanResult() {
        val groups = manager.getScanResult() ?: return
        garbageItemLists.value = groups.map { it.items }
        scanResult.value = groups
    }

    fun toggleChosen(item: GarbageItemBean) {
        // A row taken from these lists is the same object as in the manager's result, so the flip
        // is seen by getCleanableSize and by clean.
        item.isChosen = !item.isChosen
        selectedSize.value = manager.getCleanableSize()
    }

    fun startClean() {
        worker = thread {
            // The manager drops its result when the clean ends, so a view model made afterwards
            // starts empty.
            manager.clean { cleaningSize.postValue(it) }
            cleanFinished.postValue(true)
        }
    }

    /** Stops a running scan; a clean once begun runs to its end. */
    fun release() {
        worker?.interrupt()
    }

    override fun onCleared() {
        release()
    }
}
