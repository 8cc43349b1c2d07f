/*
 * Runs the manager's scan on a worker thread, posts the running path and found size, then builds
 * one tile per type from copies of the manager's files. Toggling tiles only touches those copies,
 * on the main thread, and the chosen size is summed again from them. Clean first writes the
 * copies' choices onto the manager's own files by matching files, then cleans on a worker thread.
 * Clean relies on itemList having been posted by a finished scan.
 */
package app.pellania.model

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sdandroid.server.ctscard.R
import com.torsavio.library.function.clean.PellaNiaManager
import com.torsavio.library.function.clean.model.PellaNiaFile
import kotlin.concurrent.thread

/**
 * The WeChat clean's view model over PellaNiaManager: the scan and the clean run on a worker thread.
 * The chosen size is first posted when the scan ends, so a 0 means there is nothing to clean. The page
 * sets the manager's choices back to the scan's on the first size posted, and the tiles keep the user's
 * choices on their own copies of the files, and the clean hands them to the manager.
 */
class PellaNiaViewModel : ViewModel() {
    /**
     * One shared manager object; scan and clean both reach it from worker threads.
     */
    private val manager = PellaNiaManager.getInstance()
    private val itemList = MutableLiveData<List<PellaNiaItem>>()
    private val scanningFile = MutableLiveData<String>()
    private val selectedSize = MutableLiveData<Long>()
    private val totalSize = MutableLiveData<Long?>()

    fun getItemList(): LiveData<List<PellaNiaItem>> = itemList
    fun getScanningFile(): LiveData<String> = scanningFile
    fun getSelectedSize(): LiveData<Long> = selectedSize
    fun getTotalSize(): LiveData<Long?> = totalSize

    fun startScan() {
        // Values are posted because this runs off the main thread; LiveData delivers only the
        // latest of several quick posts, so some scanned paths may never be shown.
        thread {
            val lists = manager.scan(object : PellaNiaManager.ScanListener {
                override fun onScanning(path: String, foundSize: Long) {
                    scanningFile.postValue(path)
                    totalSize.postValue(foundSize)
                }
            })
            // The manager's final total replaces the last running value posted during the scan.
            totalSize.postValue(manager.getTotalSize())
            // Each tile gets new PellaNiaFile objects, so the user's toggles leave the manager's
            // files alone until clean. TITLES.getValue throws for a type the map lacks.
            itemList.postValue(lists.map { (type, files) ->
                PellaNiaItem(type, TITLES.getValue(type), files.map { PellaNiaFile(it.file, it.size, it.isSelected) })
            })
            selectedSize.postValue(manager.getCleanableSize())
        }
    }

    /** Chooses all the files of [item], or none when all were chosen. */
    fun selectItem(item: PellaNiaItem) {
        // A partly chosen tile becomes fully chosen: with 2 of 3 files chosen, isSelected is
        // false, so select is true and all 3 are chosen.
        val select = !item.isSelected
        item.files.forEach { it.isSelected = select }
        // Setting the same list again makes observers redraw the tiles; setValue needs the main
        // thread.
        itemList.value = itemList.value
        // Sums only the chosen files: chosen files of 100 and 50 bytes in two tiles give 150.
        selectedSize.value = itemList.value.orEmpty().sumOf { tile -> tile.files.filter { it.isSelected }.sumOf { it.size } }
    }

    /** Deletes the chosen files, then runs [onDone] on the main thread. */
    fun clean(onDone: () -> Unit) {
        // Files are matched by their file value, so the set holds the chosen files of every tile.
        val chosen = itemList.value.orEmpty().flatMap { it.files }.filter { it.isSelected }.map { it.file }.toSet()
        // Runs on the calling thread before the worker starts, so the manager sees the final
        // choices. A type with no list at the manager is skipped.
        itemList.value.orEmpty().forEach { tile -> manager.getFileList(tile.type)?.forEach { it.isSelected = it.file in chosen } }
        thread {
            manager.clean()
            // Posting to the main looper lets onDone touch views.
            Handler(Looper.getMainLooper()).post(onDone)
        }
    }

    fun markCleaned() {
        manager.markCleaned()
    }

    companion object {
        /**
         * Maps each manager type to its tile's title string; startScan fails on a type missing
         * here.
         */
        private val TITLES = mapOf(
            PellaNiaManager.TYPE_CACHE to R.string.wechat_type_cache,
            PellaNiaManager.TYPE_LOG to R.string.wechat_type_log,
            PellaNiaManager.TYPE_SNS to R.string.wechat_type_sns,
            PellaNiaManager.TYPE_IMAGE to R.string.wechat_type_image,
            PellaNiaManager.TYPE_VIDEO to R.string.wechat_type_video,
            PellaNiaManager.TYPE_VOICE to R.string.wechat_type_voice,
            PellaNiaManager.TYPE_MINI_PROGRAM to R.string.wechat_type_mini_program,
            PellaNiaManager.TYPE_RECEIVED to R.string.wechat_type_received,
            PellaNiaManager.TYPE_EMOJI to R.string.wechat_type_emoji,
            PellaNiaManager.TYPE_SAVED to R.string.wechat_type_saved
        )
    }
}
