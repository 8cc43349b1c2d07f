/*
 * Scan blocks the calling thread. A Scan object collects rows while walking the storage tree; scan
 * then groups them, drops empty rows and groups, and publishes the list in a volatile field. The
 * size queries read that field, toggled rows change its choices in place, and clean deletes the
 * chosen rows and clears it. An interrupt stops the walk and leaves the earlier result in place.
 */
package com.torsavio.library.function.clean.garbage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.PreferenceHelper
import com.torsavio.library.function.clean.model.CleanCategory
import lib.function.clean.model.GarbageItemBean
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Scans the phone's shared storage and this app's caches for junk, holds the last scan result until
 * it is cleaned, and deletes the chosen rows.
 *
 * Junk is: files in the apps' cache folders (Android/data/<pkg>/cache and this app's caches); the
 * Android/data and Android/obb folders of apps that are no longer installed; temporary and log files
 * (.tmp, .temp, .log), thumbnail caches (.thumbnails) and LOST.DIR; ad folders (named "ad", "ads",
 * "ad_...", "..._ads" and the like); and APK files. Everything else is left alone.
 */
class GarbageCleanManager private constructor() {

    interface ScanListener {
        /** [path] is the folder being read, [foundSize] the junk found so far. */
        fun onScanning(path: String, foundSize: Long)
    }

    @Volatile
    private var result: List<CleanCategory>? = null

    fun hasScanResult() = result != null

    fun getScanResult() = result

    fun getTotalSize() = result?.sumOf { it.size } ?: 0L

    /** The size of the chosen rows of the held result. */
    fun getCleanableSize() = result?.sumOf { group -> group.items.filter { it.isChosen }.sumOf { it.size } } ?: 0L

    /** Within five minutes of the last clean, as GarbageCleanActivity.shouldShowGarbageClean counts it. */
    fun hasCleanedRecently() =
        System.currentTimeMillis() - PreferenceHelper.getLong("pre_garbage_clean_time", 0L) <= CLEAN_INTERVAL

    /** Reads the storage and keeps what it finds as the scan result; null when the thread is interrupted. */
    fun scan(context: Context, listener: ScanListener): List<CleanCategory>? {
        val scan = Scan(context, listener)
        // The app's own cache folders are taken first. When the walk later meets the external
        // cache under Android/data, the seen set skips what is already counted.
        scan.addChildren(scan.cache, context.cacheDir)
        context.externalCacheDir?.let { scan.addChildren(scan.cache, it) }
        scan.walk(Environment.getExternalStorageDirectory(), emptyList())
        // The walk returns early on interrupt but leaves no mark of its own, so the flag is read
        // again here to drop a partial scan.
        if (Thread.currentThread().isInterrupted) return null
        // Rows with no files are dropped, then groups with no rows, so a phone with no junk gives
        // an empty list, not null.
        val groups = listOf(
            R.string.garbage_group_cache to listOf(scan.cache),
            R.string.garbage_group_files to listOf(scan.junk),
            R.string.garbage_group_ads to scan.ads.values + scan.otherAds,
            R.string.garbage_group_apks to scan.apks
        ).map { (title, items) -> CleanCategory(title, items.filter { it.files.isNotEmpty() }) }
            .filter { it.items.isNotEmpty() }
        result = groups
        return groups
    }

    /** Deletes the chosen rows of the held result, telling [onProgress] the size still to go, then drops the result. */
    fun clean(onProgress: (Long) -> Unit) {
        val groups = result ?: return
        // Example: chosen rows of 300 and 200 bytes report 200, then 0.
        var remaining = getCleanableSize()
        for (item in groups.flatMap { it.items }.filter { it.isChosen }) {
            item.files.forEach { it.deleteRecursively() }
            remaining -= item.size
            onProgress(remaining)
        }
        result = null
    }

    /**
     * Holds one scan's working state; the rows and the seen set live only as long as this object,
     * so every scan starts fresh.
     */
    private class Scan(val context: Context, val listener: ScanListener) {
        val cache = GarbageItemBean(AppGarbageNameType.SYSTEM_CACHE, R.drawable.ic_garbage_item)
        val junk = GarbageItemBean(AppGarbageNameType.SYSTEM_GARBAGE, R.drawable.ic_garbage_item)
        val otherAds = GarbageItemBean(AppGarbageNameType.OTHER_ADVERTISING_RUBBISH, R.drawable.ic_garbage_item)
        val ads = LinkedHashMap<String, GarbageItemBean>()
        val apks = ArrayList<GarbageItemBean>()
        /**
         * Absolute paths already counted, so no file or folder is sized or listed twice.
         */
        private val seen = HashSet<String>()
        private var found = 0L

        fun walk(dir: File, path: List<String>) {
            // Checked on entering each folder, so an interrupt ends the walk at the next folder
            // visited.
            if (Thread.currentThread().isInterrupted) return
            listener.onScanning(dir.absolutePath, found)
            for (file in dir.listFiles() ?: return) {
                val rel = path + file.name
                val appFolder = rel.size == 3 && rel[0] == "Android" && (rel[1] == "data" || rel[1] == "obb")
                // The first match wins: an app's folder is judged by install state before any name
                // rule, and a folder taken whole is not walked.
                when {
                    // The folder of an app that is not installed counts entirely as junk. An
                    // installed app's folder is walked for the cache and ad folders inside it.
                    file.isDirectory && appFolder -> if (isInstalled(rel[2])) walk(file, rel) else add(junk, file)
                    // Matches only Android/data/<pkg>/cache, not obb. Its children are added to
                    // the cache row one by one, so the seen set can match the app's own cache
                    // entries.
                    file.isDirectory && rel.size == 4 && rel[1] == "data" && rel[3] == "cache" && rel[0] == "Android" ->
                        addChildren(cache, file)
                    // Whole-name and case-insensitive: ad, ads, .ads, ad_banner and my-ads match;
                    // adv and header do not.
                    file.isDirectory && AD_FOLDER.matches(file.name) -> add(adsOf(rel), file)
                    // .thumbnails is taken at any depth, LOST.DIR only right under the root.
                    file.isDirectory && (file.name == ".thumbnails" || rel == listOf("LOST.DIR")) -> addChildren(junk, file)
                    file.isDirectory -> walk(file, rel)
                    file.extension.lowercase() in TEMP_EXTENSIONS -> add(junk, file)
                    file.extension.equals("apk", true) -> add(apkItem(file), file)
                }
            }
        }

        fun addChildren(item: GarbageItemBean, dir: File) {
            dir.listFiles()?.forEach { add(item, it) }
        }

        private fun add(item: GarbageItemBean, file: File) {
            if (!seen.add(file.absolutePath)) return
            val size = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
            item.files.add(file)
            item.size += size
            found += size
            listener.onScanning(file.absolutePath, found)
        }

        private fun isInstalled(packageName: String) = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        /** Ad folders inside an app's Android/data folder are named after that app. */
        private fun adsOf(rel: List<String>): GarbageItemBean {
            // Ad folders that are not under an app's Android/data folder share the one other-ads
            // row.
            if (rel.size < 4 || rel[0] != "Android" || rel[1] != "data") return otherAds
            // One row per package, created on its first ad folder. The walk only reaches here
            // inside folders of installed apps, so the package is known.
            return ads.getOrPut(rel[2]) {
                val pm = context.packageManager
                val label = pm.getApplicationLabel(pm.getApplicationInfo(rel[2], 0)).toString()
                GarbageItemBean(AppGarbageNameType.ADVERTISING_FOR, R.drawable.ic_garbage_item, GarbageInfoLevelOne(label))
            }
        }

        /** An APK that parses is shown by its app's label and icon, any other by its file name. */
        private fun apkItem(file: File): GarbageItemBean {
            val pm = context.packageManager
            val info = pm.getPackageArchiveInfo(file.absolutePath, 0)?.applicationInfo
            val item = if (info == null) {
                GarbageItemBean(AppGarbageNameType.APK_NAME, R.drawable.ic_garbage_item, GarbageInfoLevelOne(file.name))
            } else {
                // Pointing the info at the archive lets loadIcon read the icon from the APK file
                // itself.
                info.sourceDir = file.absolutePath
                info.publicSourceDir = file.absolutePath
                GarbageItemBean(AppGarbageNameType.APP_NAME, R.drawable.ic_garbage_item,
                    GarbageInfoLevelOne(file.absolutePath), info.loadIcon(pm))
            }
            apks.add(item)
            return item
        }
    }

    companion object {
        private val CLEAN_INTERVAL = TimeUnit.MINUTES.toMillis(5)
        private val TEMP_EXTENSIONS = setOf("tmp", "temp", "log")
        private val AD_FOLDER = Regex("\\.?ads?([_.-].*)?|.*[_.-]ads?", RegexOption.IGNORE_CASE)
        private val instance = GarbageCleanManager()

        fun getInstance() = instance
    }
}
