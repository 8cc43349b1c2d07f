package app.lib.core.function.antivirus

/** One line of the antivirus scan: an installed app or a settings item, and whether it is being scanned now. */
data class ScanItem(val name: CharSequence, val isScanning: Boolean)
