/*
 * Gates each ad placement on a boolean in the policy bundle and runs its full-screen ad. preload
 * only starts loading, while showAd loads the ad, shows it, then runs the caller's next step. Each
 * outcome showAd handles, whether the switch is off, the load fails, the result is empty, or the
 * ad is dismissed or fails to show, runs then, so the caller's flow continues whether or not an ad
 * appears.
 */
package i.g.a.d.policy

import android.app.Activity
import app.remote.config.PolicyManager
import com.zenralix.uniads.UniAds
import lib.ads.loader.AdLoadCallback
import lib.ads.loader.AdManager
import lib.ads.loader.AdResult
import lib.ads.loader.AdsListener
import lib.ads.loader.FullScreenAd

/** The ad placements' switches: each placement's page of the policy bundle holds its "key_enable". */
object FeatureFlags {

    /**
     * A placement with no stored switch reads false, so it counts as off.
     */
    @JvmStatic
    fun isEnabled(placement: String?): Boolean =
        PolicyManager.getInstance().getSharedPrefs(placement).getBoolean("key_enable", false)

    /** Starts loading the placement's full-screen ad, ahead of [showAd]. */
    @JvmStatic
    fun preload(activity: Activity, placement: String) {
        if (isEnabled(placement)) {
            AdManager.getInstance().getFullScreenAdLoader(placement).run {
                setActivity(activity)
                load()
            }
        }
    }

    /**
     * Shows the placement's full-screen ad and runs [then] once it is closed; [then] runs at once when the
     * placement is off or no ad comes.
     */
    @JvmStatic
    fun showAd(activity: Activity, placement: String, then: Runnable) {
        if (!isEnabled(placement)) {
            then.run()
            return
        }
        val loader = AdManager.getInstance().getFullScreenAdLoader(placement)
        loader.setActivity(activity)
        // The callback is set before load so that even a quick result reaches it.
        loader.setCallback(object : AdLoadCallback<FullScreenAd> {
            override fun onLoadSuccess(result: AdResult<FullScreenAd>?) {
                val ad = result?.get()
                // A success that carries no ad continues the flow, just like a failure.
                if (ad == null) {
                    then.run()
                    return
                }
                ad.registerCallback(object : AdsListener {
                    override fun onAdDismiss(ads: UniAds?) {
                        // The shown ad is recycled before the flow continues.
                        ads?.recycle()
                        then.run()
                    }

                    override fun onAdFailure(ads: UniAds?) {
                        then.run()
                    }
                })
                ad.show(activity)
            }

            override fun onLoadFailure() {
                then.run()
            }
        })
        loader.load()
    }
}
