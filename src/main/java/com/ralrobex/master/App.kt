package com.ralrobex.master

import android.app.Application

/** The app's Application, named in the manifest. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
    }
}
