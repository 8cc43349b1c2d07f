/*
 * Stores itself as the process-wide instance that other code reads for a Context, and registers
 * the lifecycle callbacks that track foreground and background.
 */
package com.ralrobex.master

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.ralrobex.master.function.ads.HotStartActivityCallbacks

/** The app's Application, named in the manifest. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run from the callbacks below can read instance; reading it before
        // onCreate throws, since it is lateinit.
        instance = this
        // Registered once per process, so every activity's lifecycle reaches the callbacks.
        registerActivityLifecycleCallbacks(HotStartActivityCallbacks())
    }

    companion object {
        /**
         * Holds the Application for static helpers such as getPreferences and getChannel.
         */
        @JvmStatic
        lateinit var instance: App

        /** The app's own preferences file, read and written through PreferenceHelper and by the finish page. */
        @JvmStatic
        fun getPreferences(): SharedPreferences = instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

        /** The distribution channel named by the manifest's "channel" meta-data; empty when there is none. */
        @JvmStatic
        fun getChannel(): String = instance.packageManager
            .getApplicationInfo(instance.packageName, PackageManager.GET_META_DATA).metaData?.getString("channel") ?: ""
    }
}
