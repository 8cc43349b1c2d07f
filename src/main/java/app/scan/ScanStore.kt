/*
 * Keeps one result per type in a single process-wide store; the concurrent map lets scans write
 * from worker threads while screens read.
 */
package app.scan

import java.util.concurrent.ConcurrentHashMap

/** What the last storage scan found, by the type of the feature that cleans it (16: the video clean's videos). */
class ScanStore private constructor() {
    /**
     * A later putResult for the same type replaces the earlier result.
     */
    private val results = ConcurrentHashMap<Int, ScanResult>()

    fun getResult(type: Int): ScanResult? = results[type]

    fun putResult(type: Int, result: ScanResult) {
        results[type] = result
    }

    /** The last scan of [type] found files to clean. */
    fun shouldWarn(type: Int): Boolean = (results[type]?.count ?: 0) > 0

    companion object {
        private val instance = ScanStore()

        fun getInstance() = instance
    }
}

/** The number of files one scan found. */
class ScanResult(val count: Int)
