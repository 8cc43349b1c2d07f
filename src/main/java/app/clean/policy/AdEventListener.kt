/*
 * A single callback with no arguments, so the implementer learns nothing about which ad was
 * cleared.
 */
package app.clean.policy

/** Told by an ad owner when its ad is cleared. */
interface AdEventListener {
    fun onAdEvent()
}
