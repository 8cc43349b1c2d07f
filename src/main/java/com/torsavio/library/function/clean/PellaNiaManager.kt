/*
 * Walks fixed folders of one app on the shared storage, files every file found under a category
 * code, and keeps the lists in a volatile field. The size queries, clean and markCleaned all read
 * or replace that field. scan fills a TreeMap that grows a list only on a category's first file,
 * then publishes the map whole. clean deletes the chosen files and swaps in new lists of the files
 * that remain.
 */
package com.torsavio.library.function.clean

import android.os.Environment
import com.torsavio.library.function.clean.model.PellaNiaFile
import java.io.File
import java.util.TreeMap

/**
 * Scans WeChat's folders on the shared storage (tencent/MicroMsg, Android/data/com.tencent.mm and the
 * WeiXin folders of Download and Pictures) and sorts the files it finds by kind, under the category
 * codes of the WeChat clean. It holds the lists, with each file's choice, until they are cleaned. Only
 * caches, logs, Moments and mini-program caches are chosen at first; chat media, received and saved
 * files are the user's to choose. Other files there (the chat databases, avatars...) are left alone.
 */
class PellaNiaManager private constructor() {

    interface ScanListener {
        /** [path] is the file just found, [foundSize] the size found so far. */
        fun onScanning(path: String, foundSize: Long)
    }

    /**
     * The map is replaced whole and not changed after publishing, so a reader on another thread
     * sees either the old map or the new one.
     */
    @Volatile
    private var lists: Map<Int, List<PellaNiaFile>>? = null

    fun getFileList(type: Int): List<PellaNiaFile>? = lists?.get(type)

    /**
     * Sums every held file, chosen or not; 0 when nothing is held.
     */
    fun getTotalSize(): Long = lists?.values?.sumOf { list -> list.sumOf { it.size } } ?: 0L

    /** The size of the chosen files of the held lists. */
    fun getCleanableSize(): Long =
        lists?.values?.sumOf { list -> list.filter { it.isSelected }.sumOf { it.size } } ?: 0L

    fun needClean(): Boolean = getCleanableSize() > 0

    /** Reads the folders and holds what it finds: the files by category code, in code order, empty ones left out. */
    fun scan(listener: ScanListener): Map<Int, List<PellaNiaFile>> {
        val root = Environment.getExternalStorageDirectory()
        val found = TreeMap<Int, MutableList<PellaNiaFile>>()
        var foundSize = 0L
        // Takes every file at any depth under dir as [type]. A missing folder adds nothing, since
        // only existing files pass the filter.
        fun add(type: Int, dir: File) {
            for (file in dir.walkTopDown().filter { it.isFile }) {
                val item = PellaNiaFile(file, file.length(), type in DEFAULT_TYPES)
                found.getOrPut(type) { ArrayList() }.add(item)
                foundSize += item.size
                listener.onScanning(file.absolutePath, foundSize)
            }
        }
        fun walk(dir: File) {
            // Only directories are followed, and a folder that cannot be listed ends that branch.
            // Loose files outside a marked folder are never taken.
            for (child in dir.listFiles() ?: return) {
                if (!child.isDirectory) continue
                val type = FOLDERS[child.name]
                // A marked folder is not searched further for other marks, so a video folder
                // inside a cache folder counts as cache.
                if (type != null) add(type, child) else walk(child)
            }
        }
        walk(File(root, "tencent/MicroMsg"))
        walk(File(root, "Android/data/com.tencent.mm"))
        // These two folders are taken whole under fixed codes and are not looked up in FOLDERS.
        add(TYPE_RECEIVED, File(root, "Download/WeiXin"))
        add(TYPE_SAVED, File(root, "Pictures/WeiXin"))
        lists = found
        return found
    }

    /** Deletes the chosen files of the held lists; what could not be deleted stays in them. */
    fun clean() {
        val held = lists ?: return
        held.values.flatten().filter { it.isSelected }.forEach { it.file.delete() }
        // Keeps only the files still present, so a failed delete stays listed and a category
        // emptied by the clean stays as an empty list.
        lists = held.mapValues { (_, list) -> list.filter { it.file.exists() } }
    }

    /** Drops the held lists: there is nothing left to clean. */
    fun markCleaned() {
        lists = null
    }

    companion object {
        const val TYPE_CACHE = 0x101
        const val TYPE_LOG = 0x102
        const val TYPE_SNS = 0x103
        const val TYPE_IMAGE = 0x104
        const val TYPE_VIDEO = 0x105
        const val TYPE_VOICE = 0x106
        const val TYPE_MINI_PROGRAM = 0x107
        const val TYPE_RECEIVED = 0x108
        const val TYPE_EMOJI = 0x109
        const val TYPE_SAVED = 0x10A

        private val DEFAULT_TYPES = setOf(TYPE_CACHE, TYPE_LOG, TYPE_SNS, TYPE_MINI_PROGRAM)

        /** The folder names that mark a kind; a folder's whole content is of the kind of the first such name above it. */
        private val FOLDERS = mapOf(
            "cache" to TYPE_CACHE, "CDNTemp" to TYPE_CACHE, "xlog" to TYPE_LOG, "crash" to TYPE_LOG,
            "sns" to TYPE_SNS, "image2" to TYPE_IMAGE, "video" to TYPE_VIDEO, "voice2" to TYPE_VOICE,
            "wxacache" to TYPE_MINI_PROGRAM, "wxafiles" to TYPE_MINI_PROGRAM, "Download" to TYPE_RECEIVED,
            "emoji" to TYPE_EMOJI, "WeiXin" to TYPE_SAVED
        )

        private val instance = PellaNiaManager()

        fun getInstance() = instance
    }
}
