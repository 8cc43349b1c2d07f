@file:JvmName("WiFiWidthKt")

package com.torsavio.library.function.wifi.channel

// 频宽常量
const val width20 = 0 //频宽 20MHz

const val width40 = 1

const val width80 = 2

const val width160 = 3

const val widthUnknown = 4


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
        center
    }
}

val centerCalc80: CenterCalcFunc = { frequency, center -> center }

val centerCalc160: CenterCalcFunc = { frequency, center ->
    var center = center
    if (5170 <= frequency && frequency <= 5330) {
        center = 5250
    } else if (5490 <= frequency && frequency <= 5730) {
        center = 5570
    } else if (5735 <= frequency && frequency <= 5895) {
        center = 5815
    }
    center
}

// 获取值的方法
fun getWidth160() = width160

fun getWidth20() = width20

fun getWidth40() = width40

fun getWidth80() = width80

fun getWidthUnknown() = widthUnknown

fun getCenterCalc160() = centerCalc160

fun getCenterCalc20() = centerCalc20

fun getCenterCalc40() = centerCalc40

fun getCenterCalc80() = centerCalc80
