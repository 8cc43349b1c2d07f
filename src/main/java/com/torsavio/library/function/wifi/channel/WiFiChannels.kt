/*
 * Turns scan results into spans of spectrum and picks a quieter channel. WiFiSignal.of sizes each
 * network by its width, and crowding counts the spans that share spectrum with a candidate 20 MHz
 * channel. quietest then takes the candidate with the fewest, listing the current frequency first
 * so that it wins ties.
 */
package com.torsavio.library.function.wifi.channel

import android.net.wifi.ScanResult
import android.os.Build

/** A network a scan saw, as the span of spectrum (MHz) its channel takes around its centre. */
class WiFiSignal(val frequency: Int, width: WiFiWidth, centerFrequency: Int) {
    private val center = width.calculateCenter(frequency, centerFrequency)
    /**
     * With half width 20, a 40 MHz channel centred on 5190 spans 5170 to 5210; a 20 MHz channel on
     * 2437 spans 2427 to 2447.
     */
    val low = center - width.frequencyWidthHalf
    val high = center + width.frequencyWidthHalf

    /** True when this span shares spectrum with the span [from]..[to]; spans that only touch do not. */
    fun overlaps(from: Int, to: Int): Boolean = low < to && from < high

    companion object {
        /** A scanned network; scans before Android 6 give no width, so there it is its 20 MHz primary channel. */
        fun of(result: ScanResult): WiFiSignal =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WiFiSignal(result.frequency, WiFiWidth.find(result.channelWidth), result.centerFreq0)
            } else {
                // A 20 MHz channel is centred on its own frequency, so passing the frequency as
                // the reported centre changes nothing.
                WiFiSignal(result.frequency, WiFiWidth.MHZ_20, result.frequency)
            }
    }
}

/** The channel plan: channel numbers, and how crowded the 20 MHz channels of a band are. */
object WiFiChannels {

    /** The channel of a primary frequency: 2.4 GHz (2412 is 1, 2484 is 14), 5 GHz (5180 is 36), 6 GHz (5955 is 1, 5935 is 2). */
    fun channelOf(frequency: Int): Int = when {
        frequency == 2484 -> 14
        // 2412 gives (2412 − 2407) / 5 = 1, and 2472 gives 13. Integer division drops any
        // remainder.
        frequency < 2484 -> (frequency - 2407) / 5
        frequency == 5935 -> 2
        // Every frequency from 2485 to 5934 uses this rule: 5180 gives 36 and 5825 gives 165.
        frequency < 5935 -> (frequency - 5000) / 5
        else -> (frequency - 5950) / 5
    }

    /**
     * The centre frequencies of the channels worth moving to in the band [frequency] lies in: 1, 6
     * and 11 in 2.4 GHz (the three that do not overlap), every 20 MHz channel in 5 and 6 GHz.
     */
    private fun bandChannels(frequency: Int): List<Int> = when {
        // 2.4 GHz gives 2412, 2437 and 2462. 5 GHz gives 25 channels from 5180 to 5825, and 6 GHz
        // gives 59 from 5955 to 7115.
        frequency < 2500 -> listOf(1, 6, 11).map { 2407 + 5 * it }
        // Example for quietest: with current 2437 and two 20 MHz networks on 2437, crowding is 2
        // there. On 2412 it is 0, because the span 2402 to 2422 ends before 2427, so quietest
        // returns 2412.
        frequency < 5935 -> ((36..64 step 4) + (100..144 step 4) + (149..165 step 4)).map { 5000 + 5 * it }
        else -> (1..233 step 4).map { 5950 + 5 * it }
    }

    /** How many of [signals] share spectrum with the 20 MHz channel centred on [frequency]. */
    private fun crowding(frequency: Int, signals: List<WiFiSignal>): Int =
        signals.count { it.overlaps(frequency - 10, frequency + 10) }

    /** The frequency of the least crowded of those channels in the band of [current]; [current] keeps its place on a tie. */
    fun quietest(current: Int, signals: List<WiFiSignal>): Int =
        (listOf(current) + bandChannels(current)).minBy { crowding(it, signals) }
}
