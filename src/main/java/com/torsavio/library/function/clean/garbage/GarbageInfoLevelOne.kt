package com.torsavio.library.function.clean.garbage

/**
 * The name a junk row carries besides its type: the app whose ad files they are (ADVERTISING_FOR),
 * the APK's file name (APK_NAME) or the APK's path, whose app label is the title (APP_NAME).
 */
class GarbageInfoLevelOne(val extName: String)
