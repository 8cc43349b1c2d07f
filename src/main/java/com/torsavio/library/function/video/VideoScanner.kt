/*
 * Walks two folders per source app under the shared storage root and keeps the files whose
 * extension is in the list. It builds one group per app that has such files, newest first across
 * both folders. The group's key and each file's group key are the package name, and
 * VideoCleanViewModel matches on it when it picks a type's files.
 */
package com.torsavio.library.function.video

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.annotation.StringRes
import com.sdandroid.server.ctscard.R
import lib.video.SelectableItem
import lib.video.VideoGroup
import java.io.File

/**
 * Finds the video files that short-video apps keep on the shared storage, in their Android/data and
 * Android/media folders. Type 17 reads Douyin's, type 18 Kuaishou's, any other type (16, the video
 * clean of the home and lock screens) both. One group per app that has videos, newest file first.
 */
object VideoScanner {

    private class Source(val packageName: String, @StringRes val nameRes: Int)

    private val DOUYIN = Source("com.ss.android.ugc.aweme", R.string.video_source_douyin)
    private val KUAISHOU = Source("com.smile.gifmaker", R.string.video_source_kuaishou)
    /**
     * Compared with the lower-cased extension, so "MP4" counts too. A file with no dot has an
     * empty extension and is left out.
     */
    private val EXTENSIONS = setOf("mp4", "m4v", "3gp", "mkv", "webm", "mov", "avi", "flv", "ts")

    /** The package names of the apps whose videos [type] offers. */
    fun packagesOf(type: Int): List<String> = sourcesOf(type).map { it.packageName }

    fun scan(context: Context, type: Int): List<VideoGroup> {
        val root = Environment.getExternalStorageDirectory()
        val pm = context.packageManager
        // A missing folder adds nothing, because only entries that pass isFile are kept.
        return sourcesOf(type).mapNotNull { source ->
            val files = listOf("data", "media").flatMap { folder ->
                File(root, "Android/$folder/${source.packageName}").walkTopDown()
                    .filter { it.isFile && it.extension.lowercase() in EXTENSIONS }.toList()
            }.sortedByDescending { it.lastModified() }
            // An app with no video files gets no group, so the result may be empty.
            if (files.isEmpty()) return@mapNotNull null
            val app = try {
                pm.getApplicationInfo(source.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            // An app that is not installed still gets a group, named from the string resource and
            // with a null icon. File sizes are read at scan time.
            VideoGroup(source.packageName, app?.loadLabel(pm)?.toString() ?: context.getString(source.nameRes),
                app?.loadIcon(pm), files.map { SelectableItem(it.absolutePath, it.length(), source.packageName) })
        }
    }

    private fun sourcesOf(type: Int) = when (type) {
        17 -> listOf(DOUYIN)
        18 -> listOf(KUAISHOU)
        else -> listOf(DOUYIN, KUAISHOU)
    }
}
