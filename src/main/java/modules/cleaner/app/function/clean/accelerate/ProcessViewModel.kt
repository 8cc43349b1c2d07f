/*
 * Filters the installed apps through ProcessKiller on each load and publishes their package names.
 * load replaces the list and sets LiveData directly, so it runs on the main thread.
 */
package modules.cleaner.app.function.clean.accelerate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import modules.cleaner.app.function.system.ProcessKiller

/** The one-key boost's packages to stop: every installed app that ProcessKiller may stop. */
class ProcessViewModel(application: Application) : AndroidViewModel(application) {
    private val packages = MutableLiveData<List<String>>()
    val cleanListData: LiveData<List<String>> = packages

    fun load() {
        val context = getApplication<Application>()
        // Flags 0 ask for no extra application info.
        packages.value = context.packageManager.getInstalledApplications(0)
            .filter { ProcessKiller.isStoppable(context, it) }
            .map { it.packageName }
    }
}
