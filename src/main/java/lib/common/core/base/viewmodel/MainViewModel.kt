package lib.common.core.base.viewmodel

import androidx.lifecycle.ViewModel

/** The view model of screens that keep no state of their own. */
class MainViewModel : ViewModel()
