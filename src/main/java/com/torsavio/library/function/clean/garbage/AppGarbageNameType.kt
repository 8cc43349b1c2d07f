/*
 * The kinds a junk row can have; each GarbageItemBean is built with one of these.
 */
package com.torsavio.library.function.clean.garbage

/** What a junk row stands for; GarbageAdapter picks the row's title by it. */
enum class AppGarbageNameType {
    SYSTEM_GARBAGE, OTHER_ADVERTISING_RUBBISH, ADVERTISING_FOR, SYSTEM_CACHE, MEMORY_CACHE, APK_NAME, APP_NAME
}
