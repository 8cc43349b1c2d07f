/*
 * Names the features a result page can belong to. NONE is ordinal 0, WX_CLEAN is 1 and
 * WIFI_CHANNEL is 16, and inserting an entry shifts every later ordinal.
 */
package com.torsavio.library.function.manager

/**
 * The feature a result page belongs to. Its ordinal travels in the result page's intent
 * ("recommend_type"), so only the order of this list gives the numbers.
 */
enum class CompleteRecommendType {
    NONE,
    WX_CLEAN,
    DOU_YIN,
    KUAI_SHOU,
    WIFI_ACCELERATE,
    COOL_DOWN,
    BATTERY_OPTIMIZING,
    MEMORY_ACCELERATE,
    ANTIVIRUS,
    DUST_CLEAN,
    ONE_KEY_BOOST,
    GARBAGE_CLEAN,
    VIDEO_CLEAN,
    POWER_SAVE,
    SUPER_BOOST,
    NOTIFICATION_CLEAN,
    WIFI_CHANNEL
}
