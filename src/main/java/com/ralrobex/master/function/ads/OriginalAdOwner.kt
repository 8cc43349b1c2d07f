/*
 * Loads a native ad into a caller-supplied container and tears it down when the ad closes, fails
 * to load or the owner is destroyed. showAd stores the container, then loadAd requests a native
 * loader from the ad manager, but only when the feature flag for the page name is enabled. This
 * object is both the loader's callback and the ad's listener. clearAd is the shared teardown: it
 * empties the container, notifies the optional listener and recycles the ad. When registered as a
 * lifecycle observer, release runs on ON_DESTROY.
 */
package com.ralrobex.master.function.ads

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import lib.ads.loader.AdLoadCallback
import lib.ads.loader.AdManager
import lib.ads.loader.AdResult
import lib.ads.loader.AdView
import lib.ads.loader.AdsListener
import app.clean.policy.AdEventListener
import i.g.a.d.policy.FeatureFlags
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAdsExtensions

class OriginalAdOwner @JvmOverloads constructor(private val adEventListener: AdEventListener? = null) :
    LifecycleObserver, AdLoadCallback<AdView>, AdsListener {
    private var currentAd: AdView? = null
    /**
     * Stays null until showAd sets it, and again after release; a load result arriving while it is
     * null is not shown.
     */
    private var container: ViewGroup? = null

    override fun onLoadSuccess(adResult: AdResult<AdView>?) {
        // Any earlier ad is removed first, so the container holds at most one ad.
        clearAd()
        if (adResult != null && container != null) {
            currentAd = adResult.get()
            currentAd?.registerCallback(this)
            container!!.addView(currentAd?.adsView)
        }
    }

    override fun onLoadFailure() {
        clearAd()
    }

    override fun onAdShow(ads: UniAds?) {
    }

    override fun onAdClicked(ads: UniAds?) {
    }

    override fun onAdDismiss(ads: UniAds?) {
    }

    private fun clearAd() {
        container?.removeAllViews()
        // The listener is notified on every clear, including failures and closes, even when no ad
        // was showing.
        adEventListener?.onAdEvent()
        currentAd?.recycle()
        currentAd = null
    }

    fun showAd(pageName: String, container: ViewGroup, width: Int = 0, height: Int = 0) {
        this.container = container
        loadAd(pageName, width, height)
    }

    fun loadAd(pageName: String, width: Int, height: Int) {
        // With the flag off the loader is null, the block below is skipped and no callback ever
        // arrives.
        val isOpen: Boolean = FeatureFlags.isEnabled(pageName)
        val loader = if (isOpen) AdManager.getInstance().createNativeLoader(pageName) else null
        loader?.let {
            // A width of 0 keeps the loader's default size, and height is applied only together
            // with a nonzero width.
            if (width != 0) {
                loader.setSize(width, height)
            }
            loader.setExtension(
                UniAdsExtensions.CLOSE_LISTENER,
                object : UniAdsExtensions.CloseListener {
                    override fun onClose(reason: String?) {
                        clearAd()
                    }

                    override fun getActivity(): FragmentActivity? {
                        // Returns null when no container is set.
                        val context = container?.context
                        return context as FragmentActivity?
                    }
                })
            loader.setCallback(this)
            it.load()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun release() {
        container?.removeAllViews()
        // clearAd runs while the container is still set; nulling it afterwards makes any later
        // load result do nothing.
        clearAd()
        container = null
    }
}
