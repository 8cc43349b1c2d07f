/*
 * Ad listener that recycles an ad on dismiss and does nothing on show or click.
 */
package com.ralrobex.master.function.common

import com.zenralix.uniads.UniAds

import lib.ads.loader.AdsListener

/**
 * 回收广告 Listener
 */
class RecycleAdListener : AdsListener {
    override fun onAdDismiss(ads: UniAds) {
        ads.recycle()
    }

    override fun onAdShow(ads: UniAds) {
    }

    override fun onAdClicked(ads: UniAds) {
    }
}
