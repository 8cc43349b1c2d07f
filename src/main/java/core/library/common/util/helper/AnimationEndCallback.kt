/*
 * One-method listener for an animation's end; the animator passed may be null.
 */
package core.library.common.util.helper

import android.animation.Animator

/** Told when an animation has ended. */
interface AnimationEndCallback {
    fun onAnimationEnd(animation: Animator?)
}
