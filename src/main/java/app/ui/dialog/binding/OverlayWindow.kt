/*
 * Shows a view as a floating window added straight to the WindowManager, with subclasses supplying
 * the view and its layout params. show inflates the view once and reuses it, adds it, reports
 * readiness on its first pre-draw and registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS.
 * dismiss reverses this and then runs cleanup and the dismiss listener, and isShowing keeps both
 * calls idempotent. The x and y getters need layoutParams, which exists only after show or
 * setLayoutParams.
 */
package app.ui.dialog.binding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.DisplayMetrics
import android.util.Property
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.sdandroid.server.ctscard.R
import com.torsavio.library.common.utils.AnimationHelper

abstract class OverlayWindow(context: Context) : View.OnKeyListener {

    private val context: Context
    private val windowManager: WindowManager
    protected val inflater: LayoutInflater
    private var isShowing = false
    private var rootView: View? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var displayMetrics: DisplayMetrics
    private var focusable = false
    /**
     * The close-dialogs receiver dismisses on the home or recents reason only while the matching
     * flag is true.
     */
    private var homeDismissEnabled = false
    private var recentsDismissEnabled = false
    private var dismissListener: DismissListener? = null
    private var viewListener: ViewReadyListener? = null

    protected fun buildTheme(): ContextThemeWrapper {
        return ContextThemeWrapper(context, R.style.Theme_PM)
    }

    val view: View?
        get() = rootView

    fun getContext(): Context {
        return context
    }

    fun dismiss() {
        if (!isShowing) {
            return
        }

        try {
            // Cleared before anything else, so a dismiss triggered again, for example by the
            // receiver, returns at once.
            isShowing = false
            context.unregisterReceiver(closeDialogReceiver)

            val animator = createExitAnimator()
            if (animator != null) {
                // With an exit animator the view stays in the window until the animation ends; the
                // listener detaches itself before removing the view.
                animator.addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animator.removeListener(this)
                            windowManager.removeView(view)
                        }
                    })
                animator.start()
            } else {
                windowManager.removeView(rootView)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        } finally {
            // Runs in finally, so cleanup and the listener are notified even if unregistering or
            // removing the view throws.
            onDismissCleanup(this)

            dismissListener?.onDismiss(this)
        }
    }

    protected abstract fun createView(inflater: LayoutInflater): View
    protected abstract fun createLayoutParams(): WindowManager.LayoutParams

    protected fun createEnterAnimator(): Animator? {
        return null
    }

    protected fun createExitAnimator(): Animator? {
        return null
    }

    protected open fun onDismissed() {}


    protected fun onDismissCleanup(overlayWindow: OverlayWindow?) {}

    protected fun onHomeKeyPressed() {}

    protected fun onRecentsPressed() {}

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Acts only on the key-up of back and only when key focus was enabled, so the matching
        // key-down returns false and passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && focusable) {
            onDismissed()
            dismiss()
            return true
        }
        return false
    }

    fun setLayoutParams(params: WindowManager.LayoutParams?) {
        layoutParams = params
        // Params are always stored, but the window is updated only when the view is attached and
        // has a window token; show reuses stored params and creates new ones only when none are
        // set.
        if (params != null && rootView != null && rootView!!.windowToken != null) {
            try {
                windowManager.updateViewLayout(rootView, layoutParams)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun whenPreDraw(view: View?, endRunnable: Runnable?) {
        if (view == null) {
            return
        }

        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // One-shot: the listener removes itself on the first pre-draw, and returning true
                // lets that draw proceed.
                view.viewTreeObserver.removeOnPreDrawListener(this)

                endRunnable?.run()

                return true
            }
        })
    }

    /**
     * 设置按键和焦点监听
     */
    fun setKeyFocus(focusable: Boolean): OverlayWindow? {
        // The flag is stored even when no view exists yet, and onKey reads it; the view setup and
        // the non-null return happen only once the view has been created.
        this.focusable = focusable
        if (rootView != null) {
            rootView!!.isFocusable = focusable
            rootView!!.isFocusableInTouchMode = focusable
            rootView!!.setOnKeyListener(if (focusable) this else null)
            if (focusable) {
                rootView!!.requestFocus()
            }
            return this
        }

        return null
    }

    private fun ensureView() {
        if (rootView == null) {
            rootView = createView(inflater)
        }
    }

    /**
     * Synchronized on the instance so two threads cannot both pass the isShowing check and add the
     * view twice.
     */
    @Synchronized
    open fun show() {
        if (isShowing) return
        try {
            ensureView()

            if (layoutParams == null) {
                layoutParams = createLayoutParams()
            }

            val view = view

            AnimationHelper.doOnLayout(view!!, Runnable {
                val animator =
                    createEnterAnimator()
                animator?.start()
            })

            // The enter-animation runnable is handed to AnimationHelper before the view is added,
            // and the ready callback is set to run just before the view's first draw.
            windowManager.addView(view, layoutParams)
            whenPreDraw(view,
                Runnable {
                    viewListener?.onViewReady(view)
                })

            isShowing = true

            // Registered only after addView succeeds; if adding throws, isShowing goes back to
            // false and no receiver is left for dismiss to unregister.
            context.registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

            view!!.setOnKeyListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
            isShowing = false
        }
    }

    var x: Float
        get() = layoutParams!!.x.toFloat()
        set(x) {
            // Keeps the position inside the screen in pixels: on a 1080-pixel-wide display,
            // clamp(-20, 0, 1080) gives 0 and 1500 gives 1080.
            layoutParams!!.x = clamp(x.toInt(), 0, displayMetrics.widthPixels)
            setLayoutParams(layoutParams)
        }

    var y: Float
        get() = layoutParams!!.y.toFloat()
        set(y) {
            layoutParams!!.y = clamp(y.toInt(), 0, displayMetrics.heightPixels)
            setLayoutParams(layoutParams)
        }

    private val closeDialogReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private val reason = "reason"
        private val recentApps = "recentapps"
        private val homeKey = "homekey"
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                // Only the home-key and recent-apps reasons are handled; any other reason, or
                // none, leaves the window showing.
                val reason = intent.getStringExtra(reason)
                if (homeKey == reason) {
                    if (homeDismissEnabled) {
                        onHomeKeyPressed()
                        dismiss()
                    }
                } else if (recentApps == reason) {
                    if (recentsDismissEnabled) {
                        onRecentsPressed()
                        dismiss()
                    }
                }
            }
        }
    }

    interface DismissListener {
        fun onDismiss(overlayWindow: OverlayWindow?)
    }

    interface ViewReadyListener {
        fun onViewReady(view: View?)
    }

    companion object {
        fun clamp(i: Int, min: Int, max: Int): Int {
            return Math.min(Math.max(i, min), max)
        }

        /**
         * Property wrappers that let a property animator drive the window position through the
         * clamping x and y setters.
         */
        private val X: Property<OverlayWindow, Float> = object : Property<OverlayWindow, Float>(
            Float::class.java, "x"
        ) {
            override fun get(`object`: OverlayWindow): Float {
                return `object`.x
            }

            override fun set(`object`: OverlayWindow, value: Float) {
                `object`.x = value
            }
        }
        private val Y: Property<OverlayWindow, Float> = object : Property<OverlayWindow, Float>(
            Float::class.java, "y"
        ) {
            override fun get(`object`: OverlayWindow): Float {
                return `object`.y
            }

            override fun set(`object`: OverlayWindow, value: Float) {
                `object`.y = value
            }
        }
    }

    init {
        this.context = context
        val windowManager = context.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        this.windowManager = windowManager
        // Views are inflated against the Theme_PM style wrapper rather than the bare context.
        inflater = LayoutInflater.from(buildTheme())
        displayMetrics = context.resources.displayMetrics
    }
}
