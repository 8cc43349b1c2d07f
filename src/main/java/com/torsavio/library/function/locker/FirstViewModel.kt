/*
 * Builds the app list once, on a new thread started at creation, and posts it to a LiveData that
 * screens watch through observe().
 */
package com.torsavio.library.function.locker

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.common.library.feature.locker.AppListData
import app.common.library.feature.locker.model.FirstAppItem
import java.text.Collator
import kotlin.concurrent.thread

/** The app-lock setup's app list: the phone's launchable apps, loaded off the main thread. */
class FirstViewModel(application: Application) : AndroidViewModel(application) {
    private val data = MutableLiveData<AppListData>()

    init {
        // postValue, because the list is built off the main thread.
        thread { data.postValue(AppListData(loadApps(application))) }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<AppListData>) = data.observe(owner, observer)

    companion object {
        /** The apps with a launcher entry, once each however many entries they have, without this app, by name. */
        fun loadApps(context: Context): List<FirstAppItem> {
            val pm = context.packageManager
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // Collator sorts by the device language's rules, so accented and differently cased
            // names fall where a reader expects them.
            val collator = Collator.getInstance()
            // Takes the launcher activities minus this app's, then keeps the first entry per
            // package, so an app with two launcher icons is listed once.
            return pm.queryIntentActivities(launcher, 0)
                .filter { it.activityInfo.packageName != context.packageName }
                .distinctBy { it.activityInfo.packageName }
                .map { FirstAppItem(it.loadLabel(pm).toString(), it.loadIcon(pm)) }
                .sortedWith(compareBy(collator) { it.name })
        }
    }
}
