/*
 * Builds ad configuration protos in code. buildMainConfig puts one placement from createPlacement
 * together with one splash channel from buildSplashChannels, and that channel holds a single
 * strategy from createStrategy. buildFallbackConfig keeps the same type and package but uses
 * version 1 and empty placement and splash arrays. Each call creates new proto objects, so
 * changing a returned config does not affect later calls.
 */
package i.g.a.d.policy

import app.sdk.ads.config.proto.AdConfigProto
import app.sdk.ads.config.proto.AdTypeConfigProto
import app.sdk.ads.config.proto.BannerConfigProto
import app.sdk.ads.config.proto.ChannelProto
import app.sdk.ads.config.proto.ExtraOptionProto
import app.sdk.ads.config.proto.PlacementConfigProto
import app.sdk.ads.config.proto.SplashChannelProto
import app.sdk.ads.config.proto.StrategyConfigProto
import app.sdk.ads.config.proto.StrategyOptionsProto
import app.sdk.ads.config.proto.ToggleOptionProto

object ConfigFactory {

    fun buildMainConfig(): AdConfigProto {
        val adConfigProto = AdConfigProto()
        adConfigProto.type = 1
        // Version 2 marks this full config, while the fallback uses version 1.
        adConfigProto.version = 2
        adConfigProto.packageName = "com.sdandroid.server.ctscard"

        val placementArrayList = ArrayList<PlacementConfigProto>()
        placementArrayList.add(createPlacement())
        // Exactly one placement is set.
        adConfigProto.placements = placementArrayList.toTypedArray()

        val splashChannelList = ArrayList<SplashChannelProto>()
        splashChannelList.addAll(buildSplashChannels("splash_express"))

        adConfigProto.splashChannels = splashChannelList.toTypedArray()
        return adConfigProto
    }


    /**
     * Same header as the main config, but with version 1 and no placements or splash channels.
     */
    fun buildFallbackConfig(): AdConfigProto {
        val adConfigProto = AdConfigProto()
        adConfigProto.type = 1
        adConfigProto.version = 1
        adConfigProto.packageName = "com.sdandroid.server.ctscard"

        adConfigProto.placements = arrayOf()
        adConfigProto.splashChannels = arrayOf()
        return adConfigProto
    }

    /**
     * Returns a one-element list holding a channel with the given key, status 0, timeout 5000 and
     * one strategy. buildMainConfig calls it with the key "splash_express".
     */
    fun buildSplashChannels(key: String): MutableCollection<SplashChannelProto> {
        val adSplashChannelProto = SplashChannelProto()
        adSplashChannelProto.status = 0
        adSplashChannelProto.key = key
        adSplashChannelProto.timeout = 5000
        val list = ArrayList<StrategyConfigProto>()
        list.add(createStrategy())
        adSplashChannelProto.strategies = list.toTypedArray()

        val splashChannelList = ArrayList<SplashChannelProto>()
        splashChannelList.add(adSplashChannelProto)
        return splashChannelList
    }

    /**
     * The placement gets an empty banner value array and four ad-type entries, types 2, 6, 5 and
     * 3, each with interval 7200.
     */
    fun createPlacement(): PlacementConfigProto {
        val placementConfigProto = PlacementConfigProto()
        placementConfigProto.status = 0
        placementConfigProto.appId = "YOUR_APP_ID"
        val bannerConfigProto = BannerConfigProto()
        bannerConfigProto.values = intArrayOf()
        placementConfigProto.setBannerConfig(bannerConfigProto)

        val adConfigs = arrayListOf<AdTypeConfigProto>()
        adConfigs.add(AdTypeConfigProto().apply {
            adType = 2
            interval = 7200
        })

        adConfigs.add(AdTypeConfigProto().apply {
            adType = 6
            interval = 7200
        })

        adConfigs.add(AdTypeConfigProto().apply {
            adType = 5
            interval = 7200
        })

        adConfigs.add(AdTypeConfigProto().apply {
            adType = 3
            interval = 7200
        })
        placementConfigProto.adTypeConfigs = adConfigs.toTypedArray()
        return placementConfigProto
    }

    fun createStrategy(): StrategyConfigProto {

        val strategyConfigProto = StrategyConfigProto()

        // The channel is attached to the strategy before its fields are filled. Because the
        // strategy holds the same reference, the later assignments still appear in it.
        val gdtChannelProto = ChannelProto()
        strategyConfigProto.channel = gdtChannelProto
        gdtChannelProto.type = 0
        gdtChannelProto.slotId = "YOUR_AD_SLOT_ID"
        gdtChannelProto.timeout = 10000
        gdtChannelProto.priority = 0
        gdtChannelProto.count = 10

        // The options carry a toggle with enabled set to true and an empty extra option.
        val strategyOptions = StrategyOptionsProto()
        strategyOptions.toggle = ToggleOptionProto().apply {
            enabled = true
        }

        strategyOptions.extra = ExtraOptionProto()
        strategyConfigProto.setOptions(strategyOptions)
        return strategyConfigProto
    }

}
