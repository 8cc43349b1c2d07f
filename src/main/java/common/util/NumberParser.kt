/*
 * Goes through toString, so a null value reads as "null" and throws.
 */
package common.util

/** Reads a number from a value of any type, as its text; throws NumberFormatException when it is none. */
object NumberParser {
    fun parseInt(value: Any?): Int = value.toString().toInt()
}
