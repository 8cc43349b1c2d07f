/*
 * Shares one scan among the screen's pages. startScan posts the groups from a worker thread. Every
 * query and the clean then work out the type's checked files afresh from those groups, through
 * VideoScanner's package list for the type. Until a scan has ended, every query sees no files.
 */
package com.torsavio.library.function.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrobex.master.App
import lib.common.ResultListener
import lib.video.ProgressListener
import lib.video.SelectableItem
import lib.video.VideoGroup
import java.io.File
import kotlin.concurrent.thread

/**
 * The video clean's view model, shared by the screen's pages: the scanned groups of video files, the
 * chosen ones of a type, and the clean of those, all on a worker thread.
 */
class VideoCleanViewModel : ViewModel() {
    private val scanResult = MutableLiveData<List<VideoGroup>>()

    /** Set once a scan has ended; its list is the one getVideoGroups hands out from then on. */
    fun getScanResult(): LiveData<List<VideoGroup>> = scanResult

    fun getVideoGroups(): List<VideoGroup> = scanResult.value ?: emptyList()

    fun startScan(type: Int) {
        val context = App.instance
        // postValue hands the list to the main thread. If two scans overlap, the one that posts
        // last wins.
        thread { scanResult.postValue(VideoScanner.scan(context, type)) }
    }

    /** The size of the chosen files of [type]. */
    fun getTotalSize(type: Int): Long = chosenOf(type).sumOf { it.size }

    fun hasSelectedFiles(type: Int): Boolean = chosenOf(type).isNotEmpty()

    /**
     * Deletes the chosen files of [type], telling [onProgress] the bytes removed so far after each one
     * and [onResult] the number of files deleted at the end. Both are told on the worker thread.
     */
    fun startClean(type: Int, onResult: ResultListener, onProgress: ProgressListener) {
        // The chosen files are fixed here, on the calling thread, so checks changed during the
        // clean do not affect this run.
        val chosen = chosenOf(type)
        thread {
            var cleaned = 0L
            var count = 0
            for (item in chosen) {
                // A file that fails to delete adds nothing and gives no progress call. Example:
                // deleting 5 MB and 3 MB files reports progress 5 MB, then 8 MB, then a result of
                // 2.
                if (File(item.path).delete()) {
                    cleaned += item.size
                    count++
                    onProgress.onProgress(cleaned)
                }
            }
            onResult.onResult(count)
        }
    }

    private fun chosenOf(type: Int): List<SelectableItem> {
        val packages = VideoScanner.packagesOf(type)
        // Only the groups of the type's apps count. After a scan of both apps, a clean of a
        // one-app type deletes only that app's checked files.
        return getVideoGroups().filter { it.key in packages }.flatMap { it.children }.filter { it.isChecked }
    }
}
