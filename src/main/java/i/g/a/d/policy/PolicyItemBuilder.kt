/*
 * Collects an item's fields as plain properties, then copies them into a new PolicyItem on build.
 * The type code decides which single value field is filled.
 */
package i.g.a.d.policy

import app.sdk.policy.proto.PolicyItem
import app.sdk.policy.proto.StringListValue
import app.sdk.policy.proto.TimeRangeValue

/** Builds one [PolicyItem]: [value] goes into the field of the item's [type] code. */
class PolicyItemBuilder {
    var key: String = ""
    var type: Int = 0
    var value: Any? = null
    var flag: Boolean = false
    var page: String = ""

    fun build(): PolicyItem {
        val item = PolicyItem()
        item.key = key
        item.page = page
        item.type = type
        item.flag = flag
        // A code not listed leaves every value field unset. For a listed code, a null value or a
        // value of the wrong class throws.
        when (type) {
            11 -> item.boolValue = value as Boolean
            12 -> item.intValue = value as Int
            15 -> item.stringValue = value as String
            16 -> item.bytesValue = value as ByteArray
            31 -> item.timeRangeValue = value as TimeRangeValue
            32 -> item.stringListValue = value as StringListValue
        }
        return item
    }
}
