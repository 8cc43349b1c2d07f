package com.ralrobex.master.function.ads

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ads.core.AdLoadCallback
import app.ads.core.AdManager
import app.ads.core.AdResult
import app.ads.core.AdView
import app.ads.core.AdsListener
import app.optimize.common.feature.policy.AdPolicy
import i.g.a.d.policy.FeatureFlags
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAdsExtensions

class OriginalAdOwner @JvmOverloads constructor(private val adLoader: AdPolicy? = null) :
    LifecycleObserver, AdLoadCallback<AdView>, AdsListener {
    private var currentAd: AdView? = null
    private var container: ViewGroup? = null

    override fun onAdLoaded(adResult: AdResult<AdView>?) {
        // Any previous ad is removed and recycled first, so the container holds at most one ad.
        clearAd()
        // After release the container is null, so a late result is not attached.
        if (adResult != null && container != null) {
            currentAd = adResult.get()
            currentAd?.setListener(this)
            container!!.addView(currentAd?.view)
        }
    }

    override fun onAdFailed(adsViews: UniAds?) {
        adsViews?.recycle()
        clearAd()
    }

    override fun onAdShown(ads: UniAds?) {
    }

    override fun onAdClicked(ads: UniAds?) {
    }

    override fun onAdClosed() {
    }

    private fun clearAd() {
        container?.removeAllViews()
        adLoader?.reset()
        currentAd?.recycle()
        currentAd = null
    }

    fun showAd(pageName: String, viewGp: ViewGroup, ADWidth: Int = 0, ADHeight: Int = 0) {
        container = viewGp
        loadAd(pageName, ADWidth, ADHeight)
    }

    fun loadAd(pageName: String, width: Int, height: Int) {
        // When the flag is off no loader is created, and nothing is loaded or cleared.
        val isOpen: Boolean = FeatureFlags.instance.isEnabled(pageName)
        val loader = if (isOpen) AdManager.getInstance().createLoader<AdView>(pageName) else null
        loader?.let {
            // Width 0 means no size is set, and the loader keeps its own default.
            if (width != 0) {
                loader.setSize(width, height)
            }
            loader.setListener(
                UniAdsExtensions.d,
                object : UniAdsExtensions.b {
                    // Whatever the reason reported, the current ad and its views are cleared.
                    override fun a(reason: String?) {
                        clearAd()
                    }

                    override fun getActivity(): FragmentActivity? {
                        val context = container?.context
                        return context as FragmentActivity
                    }
                })
            loader.setLoadCallback(this)
            it.load()
        }
    }

    /**
     * On destroy the container is cleared and then dropped, so later callbacks attach nothing.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun release() {
        container?.removeAllViews()
        clearAd()
        container = null
    }
}
