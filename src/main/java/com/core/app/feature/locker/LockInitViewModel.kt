package com.core.app.feature.locker

import androidx.lifecycle.ViewModel

/** The view model of the app-lock setup's host screen, which keeps no state of its own. */
class LockInitViewModel : ViewModel()
