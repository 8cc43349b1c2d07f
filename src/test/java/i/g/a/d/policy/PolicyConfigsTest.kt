/*
 * Checks the policy bundle that PolicyConfigs.buildConfig builds, after a round trip through nano
 * protobuf bytes: its version, item count, key uniqueness and sample values. It also checks the
 * nested ad configuration stored as bytes inside one item, and the strict fallback built when the
 * argument is false.
 */
package i.g.a.d.policy

import app.sdk.ads.config.proto.AdConfigProto
import app.sdk.ads.config.proto.ExtraOptionProto
import app.sdk.ads.config.proto.StrategyConfigProto
import app.sdk.ads.config.proto.StrategyOptionsProto
import app.sdk.ads.config.proto.ToggleOptionProto
import app.sdk.policy.proto.PolicyBundle
import app.sdk.policy.proto.PolicyItem
import com.google.protobuf.nano.MessageNano
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PolicyConfigsTest {

    /**
     * single fails when a page and key pair is missing or appears more than once, so each lookup
     * also checks uniqueness.
     */
    private fun PolicyBundle.item(page: String, key: String): PolicyItem =
        items.single { it.page == page && it.key == key }

    @Test
    fun bundleRoundTripsThroughBytesWithThePageItemsTheAppReads() {
        // Serialising and parsing back means the assertions cover what survives the wire format,
        // not just the built object.
        val bytes = MessageNano.toByteArray(PolicyConfigs.buildConfig(true))
        val bundle = MessageNano.mergeFrom(PolicyBundle(), bytes)

        assertEquals(-1L, bundle.version)
        assertEquals(95, bundle.items.size)
        // A set of 95 page and key pairs matching 95 items means no key repeats within a page.
        assertEquals(95, bundle.items.map { it.page to it.key }.toSet().size)
        assertEquals("新闻", bundle.item("page_default", "key_tab_content_name").stringValue)
        assertTrue(bundle.item("page_default", "key_is_verify").boolValue)
        assertTrue(bundle.item("splash_express", "key_enable").boolValue)
        assertFalse(bundle.item("clean_garbage_finish_standalone", "key_enable").boolValue)
        assertEquals(5, bundle.item("GlobalAds", "user_present_ads_load_retry_max").intValue)
        assertEquals(listOf("ext_full_screen_video_1", "ext_interstitial_1"),
            bundle.item("GlobalAds", "user_present_ads_pages").stringListValue.values.toList())
        // The start of the time range is one hour in milliseconds.
        assertEquals(60L * 60 * 1000, bundle.item("GlobalAds", "ext_full_screen_video_1").timeRangeValue.startMillis)
    }

    @Test
    fun mainBundleCarriesTheSplashConfigAndTheFallbackNone() {
        // The ad configuration is a separate message carried as bytes in one item, so it is parsed
        // on its own.
        val main = MessageNano.mergeFrom(AdConfigProto(),
            PolicyConfigs.buildConfig(true).item("page_ads_configuration", "key_ads_configuration").bytesValue)
        assertEquals(2, main.version)
        assertEquals("splash_express", main.splashChannels.single().key)
        assertEquals(listOf(2, 6, 5, 3), main.placements.single().adTypeConfigs.map { it.adType })

        val fallback = PolicyConfigs.buildConfig(false)
        // The fallback bundle has version -2 against the main bundle's -1. It carries its strict
        // configuration under a different key.
        assertEquals(-2L, fallback.version)
        val strict = MessageNano.mergeFrom(AdConfigProto(),
            fallback.item("page_ads_configuration", "key_strict_ads_configuration").bytesValue)
        assertEquals(1, strict.version)
        // The strict configuration has neither placements nor splash channels.
        assertEquals(0, strict.placements.size + strict.splashChannels.size)
    }

    @Test
    fun theSplashStrategyKeepsItsToggleOn() {
        val main = MessageNano.mergeFrom(AdConfigProto(),
            PolicyConfigs.buildConfig(true).item("page_ads_configuration", "key_ads_configuration").bytesValue)
        val strategy = main.splashChannels.single().strategies.single()
        // The expected strategy has the toggle on and an empty extra option, and the channel is
        // copied from the actual strategy. Comparing bytes then checks that the options hold
        // nothing else.
        val toggledOn = StrategyConfigProto().setOptions(StrategyOptionsProto().apply {
            toggle = ToggleOptionProto().apply { enabled = true }
            extra = ExtraOptionProto()
        })
        toggledOn.channel = strategy.channel
        assertArrayEquals(MessageNano.toByteArray(toggledOn), MessageNano.toByteArray(strategy))
    }
}
