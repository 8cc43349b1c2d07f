/*
 * Ad listener that ignores show and failure events and recycles the ad as soon as it is dismissed.
 */
package com.ralrobex.master.function.common

import com.zenralix.uniads.UniAds
import lib.ads.loader.AdsListener

class AdCloseListener : AdsListener {
    override fun onAdShow(ads: UniAds) {

    }

    override fun onAdFailure(ads: UniAds) {

    }

    override fun onAdDismiss(ads: UniAds) {
        ads.recycle()
    }

}
