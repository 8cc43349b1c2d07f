/*
 * Maps a scan's width code to a width. Each width has a rule that turns the primary frequency and
 * the centre the scan reported into the centre of the whole channel. WiFiSignal then spans half
 * the width on either side of that centre.
 */
package com.torsavio.library.function.wifi.channel

import android.net.wifi.ScanResult

// 定义频率计算函数类型
typealias CenterCalcFunc = (frequency: Int, frequencyCenter: Int) -> Int

/**
 * A 20 MHz channel is centred on its own frequency, so the reported centre is not used.
 */
val centerCalc20: CenterCalcFunc = { frequency, center -> frequency }

/**
 * If the frequency lies at least half a 40 MHz width from the reported centre, their midpoint is
 * used; otherwise the reported centre is kept.
 */
val centerCalc40: CenterCalcFunc = { frequency, center ->
    if (Math.abs(frequency - center) >= WiFiWidth.MHZ_40.frequencyWidthHalf) {
        (frequency + center) / 2
    } else {
        // Primary 5180 with a reported 5190 differs by 10, which is under 20, so 5190 stays. A
        // reported 5220 differs by 40 and gives the midpoint 5200.
        center
    }
}

/**
 * An 80 MHz channel takes the reported centre as given.
 */
val centerCalc80: CenterCalcFunc = { frequency, center -> center }

val centerCalc160: CenterCalcFunc = { frequency, center ->
    var center = center
    if (5170 <= frequency && frequency <= 5330) {
        // Any primary in 5170 to 5330 gets 5250, whatever the scan reported. 6 GHz primaries match
        // no range and keep the reported centre.
        center = 5250
    } else if (5490 <= frequency && frequency <= 5730) {
        center = 5570
    } else if (5735 <= frequency && frequency <= 5895) {
        center = 5815
    }
    center
}

/**
 * The width of a Wi-Fi channel, found from the width code a scan reports
 * (ScanResult.channelWidth); [calculateCenter] gives the centre of the whole
 * channel from the primary frequency and the centre the scan reported.
 */
enum class WiFiWidth(val frequencyWidth: Int, val calculateCenter: CenterCalcFunc) {
    MHZ_20(20, centerCalc20),
    MHZ_40(40, centerCalc40),
    MHZ_80(80, centerCalc80),
    MHZ_160(160, centerCalc160);

    /**
     * Integer halves: 10, 20, 40 and 80.
     */
    val frequencyWidthHalf: Int get() = frequencyWidth / 2

    companion object {
        /** The width of a scan's width code; 80+80 MHz and unknown codes count as the 20 MHz primary channel. */
        fun find(channelWidth: Int): WiFiWidth = when (channelWidth) {
            ScanResult.CHANNEL_WIDTH_40MHZ -> MHZ_40
            ScanResult.CHANNEL_WIDTH_80MHZ -> MHZ_80
            ScanResult.CHANNEL_WIDTH_160MHZ -> MHZ_160
            else -> MHZ_20
        }
    }
}
