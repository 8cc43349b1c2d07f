package core.library.common.ui.viewmodel

import androidx.lifecycle.ViewModel

/** The cool-down screen's view model; the screen drives its own animation. */
class CoolDownViewModel : ViewModel()
