/*
 * A constant flag, false here, so nothing reads it as paused.
 */
package app.main.core

/** Whether the keep-alive ("Lazarus") component is paused in this build. */
object LazarusPause {
    val isPaused: Boolean = false
}
