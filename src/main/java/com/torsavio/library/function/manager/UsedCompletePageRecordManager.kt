/*
 * Keeps one process-wide set of features in a singleton that is built when the class loads.
 * Recording a feature twice is the same as recording it once, so the count is of distinct
 * features, and clear empties the set for the next lifetime of the main screen.
 */
package com.torsavio.library.function.manager

/**
 * The features whose result page was shown while the app's main screen lives (MainActivity
 * clears it when it is destroyed). The result page offers no card for a recorded feature.
 */
class UsedCompletePageRecordManager private constructor() {
    /**
     * Held only in memory, so a new process starts with an empty set.
     */
    private val records = HashSet<CompleteRecommendType>()

    fun record(type: CompleteRecommendType) {
        records.add(type)
    }

    fun remove(type: CompleteRecommendType) {
        records.remove(type)
    }

    fun isRecorded(type: CompleteRecommendType): Boolean = records.contains(type)

    fun getRecordCount(): Int = records.size

    fun clear() {
        records.clear()
    }

    companion object {
        private val instance = UsedCompletePageRecordManager()

        @JvmStatic
        fun getInstance(): UsedCompletePageRecordManager = instance
    }
}
