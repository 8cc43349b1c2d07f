/*
 * Animates a full-page snapshot collapsing into a floating news view. Both capture passes store
 * each view's parent-relative bounds, its parent and its screen position under the same keys.
 * createAnimator draws the start parent's root layout and the end parent's background into bitmaps
 * and adds them as drawables to the overlay of the scene root's grandparent. It then clips the
 * start snapshot upward while moving it along the path motion's path to the end position. Finally
 * it crossfades the end snapshot out as the real end view fades in, and removes both drawables
 * when the whole set ends.
 */
package androidx.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.util.Property
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import app.optimize.common.feature.memory.ViewBitmaps
import com.ralrobex.master.function.outside.FloatingNewsCollapseView
import com.sdandroid.server.ctscard.R
import kotlin.math.roundToInt

class NewsCollapseTransition : Transition() {

    /**
     * Out-parameter for getLocationOnScreen: index 0 is the screen x and index 1 the screen y, in
     * pixels.
     */
    private val windowLocation = IntArray(2)

    /**
     * Setter-only property: get returns null, so animators must take their values from a path. It
     * moves the drawable and keeps its current width and height.
     */
    private val positionProperty = object : Property<Drawable, PointF>(PointF::class.java, "position") {
        override fun set(drawable: Drawable, position: PointF) {
            // Path points are floats, so they are rounded to the nearest pixel: 12.5 becomes 13
            // and 12.4 becomes 12.
            val x = position.x.roundToInt()
            val y = position.y.roundToInt()
            //使用setBounds方法来设置Drawable的位置
            drawable.setBounds(x, y, x + drawable.bounds.width(), y + drawable.bounds.height())
        }

        override fun get(drawable: Drawable): PointF? = null
    }

    /**
     * Start and end use the same capture, so createAnimator can read the same keys from both maps.
     */
    override fun captureEndValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureValues(transitionValues)
    }

    // A helper method that records the view's bounds, parent and on-screen location in transitionValues.
    private fun captureValues(values: TransitionValues) {
        val view = values.view
        // A view that is not laid out and has zero size records nothing, so createAnimator finds
        // no parent and returns null.
        if (!ViewCompat.isLaidOut(view)) {
            // A view that is not laid out yet but has a nonzero width or height is still recorded.
            if (view.width == 0 && view.height == 0) {
                return
            }
        }

        val left = view.left
        val top = view.top
        val right = view.right
        val bottom = view.bottom
        // Left and top are relative to the parent; createAnimator uses only this rect's width and
        // height and takes the position from the screen location.
        values.values[NEWS_COLLAPSE_BOUNDS] = Rect(left, top, right, bottom)
        values.values[PROP_PARENT] = view.parent
        // windowLocation is one shared buffer, copied out at once. Screen coordinates are used
        // because the drawables are placed in an overlay rather than in the view's parent.
        values.view.getLocationOnScreen(windowLocation)
        values.values[PROP_WINDOW_X] = windowLocation[0]
        values.values[PROP_WINDOW_Y] = windowLocation[1]
    }

    // Fixed transition duration in milliseconds
    override fun getDuration(): Long {
        // This equals the 300 ms clip-and-move plus the 200 ms fade that createAnimator plays one
        // after the other.
        return 500
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?):
            Animator? {

        // Both scenes must have captured the view, or there is nothing to animate between.
        if (startValues == null || endValues == null) {
            return null
        }
        val startMap = startValues.values
        val endMap = endValues.values
        // A capture that returned early wrote no parent key, so this reads null and no animator is
        // made.
        val startParent = startMap[PROP_PARENT] as ViewGroup?
        val endParent = endMap[PROP_PARENT] as ViewGroup?

        if (startParent == null || endParent == null) {
            return null
        }

        val endView = endValues.view

        // Only a FloatingNewsCollapseView end view gets an animator. All other end views return
        // null.
        if (endView is FloatingNewsCollapseView) {
            // These casts hold because captureValues writes the location keys together with the
            // parent, which was just found present.
            val startX = startMap[PROP_WINDOW_X] as Int
            val startY = startMap[PROP_WINDOW_Y] as Int
            val endX = endMap[PROP_WINDOW_X] as Int
            val endY = endMap[PROP_WINDOW_Y] as Int

            val startRect = startMap[NEWS_COLLAPSE_BOUNDS] as Rect
            val endRect = endMap[NEWS_COLLAPSE_BOUNDS] as Rect

            // Each bitmap shows its view as it is drawn at this moment, not as it will look later
            // in the animation.
            val startBitmap = ViewBitmaps.captureView(startParent.findViewById(R.id.root_layout))
            val endBitmap = ViewBitmaps.captureView(endParent.findViewById(R.id.iv_news_background))

            // Top-gravity vertical clip: level MAX_LEVEL shows the full height, and lower levels
            // keep only the top part. For example, level 5000 on a 1200 px bitmap shows the top
            // 600 px.
            val startDrawable = ClipDrawable(BitmapDrawable(startBitmap), Gravity.TOP, ClipDrawable.VERTICAL)
            val endDrawable = BitmapDrawable(endBitmap)

            //设置Drawable的绘制区域
            startDrawable.setBounds(startX, startY, startX + startRect.width(), startY + startRect.height())
            // Each drawable takes its view's size at its screen position; for example, start (0,
            // 200) with a 1080 by 1200 rect gives bounds 0, 200 to 1080, 1400.
            endDrawable.setBounds(endX, endY, endX + endRect.width(), endY + endRect.height())

            // The overlay host is the scene root's grandparent. Without one there is nowhere to
            // draw, so no animation runs.
            if (sceneRoot.parent == null || sceneRoot.parent.parent == null) {
                return null
            }

            val overlayHost = sceneRoot.parent.parent as ViewGroup
            ViewUtils.getOverlay(overlayHost).add(startDrawable)
            ViewUtils.getOverlay(overlayHost).add(endDrawable)

            // This asks the host to redraw, so the overlay shows the snapshots from the next frame
            // on.
            overlayHost.invalidate()

            //默认完全展开
            startDrawable.level = MAX_LEVEL

            val animSet = AnimatorSet()

            val clipAndMove = AnimatorSet()
            // The boundary stays 0 when the end top edge is outside the start span, and then the
            // end snapshot stays fully visible throughout.
            var alphaBoundary = 0

            // This applies only when the end top edge lies inside the start snapshot's vertical
            // span. Example: end height 600 and start height 1200 give a boundary of 5000. The end
            // snapshot stays hidden until the clip shrinks to half.
            if (endY > startY && endY < startY + startRect.height()) {
                //过渡图片分两个部分：过渡层和网页截图
                //在边界之前透明度为0，在边界之后透明度为1
                alphaBoundary = (endRect.height().toFloat() / startRect.height().toFloat() * MAX_LEVEL).roundToInt()
                endDrawable.alpha = 0x00
            }

            //最普通的level迟滞
            val levelAnim = ObjectAnimator.ofFloat(0f, 1f)
            levelAnim.duration = 300
            levelAnim.interpolator = AccelerateDecelerateInterpolator()
            // Each frame maps fraction f to level 10000 minus f times 10000; for example, 0.25
            // gives 7500, so the start snapshot shrinks from full height to nothing over 300 ms.
            levelAnim.addUpdateListener { animation ->
                val level = MAX_LEVEL - (animation.animatedFraction * MAX_LEVEL).toInt()
                // A boundary of 0 means the end snapshot was never hidden, so its alpha is left
                // alone.
                if (alphaBoundary > 0) {
                    // The switch is one-way: once the level reaches the boundary, the end snapshot
                    // stays opaque for the rest of the clip.
                    if (level <= alphaBoundary) {
                        endDrawable.alpha = 255
                    }
                }
                startDrawable.level = level
            }

            //沿PathMotion给出的路径移动过渡截图
            val path = pathMotion.getPath(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat())
            // Each point on the path goes through positionProperty's setter, so the snapshot's
            // top-left corner travels from the start position to the end position while its size
            // stays the same.
            val translate = ObjectAnimatorUtils.ofPointF(startDrawable, positionProperty, path)
            translate.duration = 300
            translate.interpolator = AccelerateDecelerateInterpolator()

            //过渡结束之后，展示真实网页
            animSet.addListener(object : AnimatorListenerAdapter() {
                // Removing both drawables leaves the overlay as it was before the transition, and
                // alpha 1 leaves the real view fully shown however the fade ended.
                override fun onAnimationEnd(animation: Animator) {
                    ViewUtils.getOverlay(overlayHost).remove(startDrawable)
                    ViewUtils.getOverlay(overlayHost).remove(endDrawable)
                    endView.alpha = 1f
                }
            })

            clipAndMove.playTogether(levelAnim, translate)

            //宣传页的透明度过渡
            val alphaAnim = ObjectAnimator.ofFloat(0f, 1f)
            alphaAnim.duration = 200
            alphaAnim.interpolator = DecelerateInterpolator()
            alphaAnim.addUpdateListener { animation ->
                val value: Float = animation.animatedFraction
                // Crossfade: at fraction 0.5 the snapshot alpha is 127 and the real view alpha is
                // 0.5.
                endDrawable.alpha = (0xff * (1 - value)).toInt()
                endView.setAlpha(value)
            }

            // Clip and move run together for 300 ms, then the 200 ms fade follows.
            animSet.playSequentially(clipAndMove, alphaAnim)

            return animSet
        }

        // Any end view that is not a FloatingNewsCollapseView gets no animation.
        return null
    }

    companion object {

        /**
         * This matches the highest Drawable level, at which a ClipDrawable is unclipped.
         */
        private val MAX_LEVEL = 10000

        /**
         * These are keys into TransitionValues.values, and captureValues writes all four together,
         * so where the parent key exists the others do too.
         */
        private val NEWS_COLLAPSE_BOUNDS = "news:changeBounds:bounds"

        private val PROP_WINDOW_X = "android:changeBounds:windowX"
        private val PROP_WINDOW_Y = "android:changeBounds:windowY"

        private val PROP_PARENT = "android:changeBounds:parent"

    }

}
