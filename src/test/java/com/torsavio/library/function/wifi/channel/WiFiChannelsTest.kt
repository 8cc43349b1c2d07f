/*
 * Pins WiFiWidth and WiFiChannels, the frequency arithmetic behind the channel view: width codes,
 * centre frequencies, channel numbers, spans and the quietest-channel pick. The tests run as plain
 * JUnit without Robolectric.
 */
package com.torsavio.library.function.wifi.channel

import android.net.wifi.ScanResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WiFiChannelsTest {

    @Test
    fun widthCodesOfAScanMapToWidths() {
        assertEquals(WiFiWidth.MHZ_20, WiFiWidth.find(ScanResult.CHANNEL_WIDTH_20MHZ))
        assertEquals(WiFiWidth.MHZ_40, WiFiWidth.find(ScanResult.CHANNEL_WIDTH_40MHZ))
        assertEquals(WiFiWidth.MHZ_80, WiFiWidth.find(ScanResult.CHANNEL_WIDTH_80MHZ))
        assertEquals(WiFiWidth.MHZ_160, WiFiWidth.find(ScanResult.CHANNEL_WIDTH_160MHZ))
        // 80+80 MHz and unknown codes fall back to the primary 20 MHz channel.
        assertEquals(WiFiWidth.MHZ_20, WiFiWidth.find(ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ))
        // Half of the 40 MHz width is 20, the distance used for the span on either side of the
        // centre.
        assertEquals(20, WiFiWidth.MHZ_40.frequencyWidthHalf)
    }

    @Test
    fun centreOfEachWidth() {
        // At 20 MHz the centre is the primary frequency itself; the second argument is ignored.
        assertEquals(2437, WiFiWidth.MHZ_20.calculateCenter(2437, 0))
        // 40 MHz: a centre within half the width is kept; one a whole channel away is the
        // secondary channel's, so the midpoint is the centre.
        assertEquals(5190, WiFiWidth.MHZ_40.calculateCenter(5180, 5190))
        // 5200 is a whole channel, 20 MHz, from 5180, so the centre becomes the midpoint (5180 +
        // 5200) / 2 = 5190.
        assertEquals(5190, WiFiWidth.MHZ_40.calculateCenter(5180, 5200))
        assertEquals(5210, WiFiWidth.MHZ_80.calculateCenter(5180, 5210))
        // 160 MHz: the three 5 GHz blocks have fixed centres; elsewhere the reported one stands.
        assertEquals(5250, WiFiWidth.MHZ_160.calculateCenter(5180, 5210))
        assertEquals(5570, WiFiWidth.MHZ_160.calculateCenter(5500, 0))
        assertEquals(5815, WiFiWidth.MHZ_160.calculateCenter(5745, 0))
        assertEquals(6025, WiFiWidth.MHZ_160.calculateCenter(5955, 6025))
    }

    @Test
    fun channelNumbersOfEachBand() {
        // 2.4 GHz channels are (f - 2407) / 5, so 2412 → 1 and 2472 → 13, with 2484 as 14. 5 GHz
        // channels are (f - 5000) / 5, so 5180 → 36 and 5825 → 165. In 6 GHz, 5955 is 1 and 5935
        // is 2.
        assertEquals(1, WiFiChannels.channelOf(2412))
        assertEquals(13, WiFiChannels.channelOf(2472))
        assertEquals(14, WiFiChannels.channelOf(2484))
        assertEquals(36, WiFiChannels.channelOf(5180))
        assertEquals(165, WiFiChannels.channelOf(5825))
        assertEquals(2, WiFiChannels.channelOf(5935))
        assertEquals(1, WiFiChannels.channelOf(5955))
    }

    @Test
    fun spansOverlapOnlyWhenTheyShareSpectrum() {
        val ch1 = WiFiSignal(2412, WiFiWidth.MHZ_20, 0)
        // Channel 1 spans 2402 to 2422, so channel 3's 2412 to 2432 shares 10 MHz with it.
        assertTrue(ch1.overlaps(2412, 2432)) // channel 3
        assertFalse(ch1.overlaps(2422, 2442)) // channel 5 only touches it
        val wide = WiFiSignal(5180, WiFiWidth.MHZ_80, 5210)
        // Centre 5210 plus or minus half of 80 MHz gives 5170 to 5250.
        assertEquals(5170, wide.low)
        assertEquals(5250, wide.high)
    }

    @Test
    fun quietestChannelOfTheBand() {
        val ch1 = WiFiSignal(2412, WiFiWidth.MHZ_20, 0)
        val ch6 = WiFiSignal(2437, WiFiWidth.MHZ_20, 0)
        // On channel 6 next to networks on 1 and 6, channel 11 is free.
        assertEquals(2462, WiFiChannels.quietest(2437, listOf(ch1, ch6)))
        // A network on channel 3 overlaps both 1 and 6.
        assertEquals(2462, WiFiChannels.quietest(2412, listOf(WiFiSignal(2422, WiFiWidth.MHZ_20, 0))))
        // With nothing around the current channel keeps its place.
        assertEquals(2437, WiFiChannels.quietest(2437, emptyList()))
        // A 5 GHz network 80 MHz wide fills 36 to 48, so the quietest is the next one, 52.
        assertEquals(5260, WiFiChannels.quietest(5180, listOf(WiFiSignal(5180, WiFiWidth.MHZ_80, 5210))))
    }
}
