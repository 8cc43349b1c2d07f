package com.ralrobex.master.function.common

import com.zenralix.uniads.UniAds
import modules.adsdk.core.AdsInteractionCallback

/**
 * On dismiss, the news ad is recycled; its view remains in newsContainer.
 */
class AdCloseListener : AdsInteractionCallback {
    override fun onAdShow(ads: UniAds) {

    }

    override fun onAdFailure(ads: UniAds) {

    }

    override fun onAdDismiss(ads: UniAds) {
        ads.recycle()
    }

}
