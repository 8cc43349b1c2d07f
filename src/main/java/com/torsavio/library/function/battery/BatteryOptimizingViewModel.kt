package com.torsavio.library.function.battery

import androidx.lifecycle.ViewModel

/** The optimizing animation's view model; the screen keeps its own timer and score. */
class BatteryOptimizingViewModel : ViewModel()
