/*
 * Forwards ad SDK events to EventTracker as JSON objects built from each event's value map. For
 * ad-show events on key pages, it also reports key event "6" through ReportKeyEventUtils.
 */
package i.g.a.d.policy

import android.content.Context
import android.text.TextUtils
import app.analytics.EventTracker
import app.sdk.ads.EventCallback
import com.ralrobex.master.function.util.ReportKeyEventUtils
import org.json.JSONException
import org.json.JSONObject

// EventReporter 类负责上报事件
open class EventReporter(val context: Context) : EventCallback {
    override fun reportEvent(eventKey: String, valueMap: Map<String, Any?>) {
        // An empty event key drops the event before anything is built.
        if (TextUtils.isEmpty(eventKey)) {
            return
        }
        val jsonObject = JSONObject()
        val iterator: Iterator<String?> = valueMap.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value: Any? = valueMap[key]
            // Null values are left out. Values that JSONObject.wrap cannot wrap fall back to
            // toString, and if a put throws, only that entry is dropped.
            value?.let {
                var newValue = JSONObject.wrap(value)
                if (newValue == null) {
                    newValue = value.toString()
                }
                try {
                    jsonObject.put(key, newValue)
                } catch (e: JSONException) {
                }
            }
        }

        if (eventKey == "event_ad_show") {
            // event_ad_show needs a String under page_name; the cast throws if the value is
            // missing or of another type.
            val pageName = valueMap["page_name"] as String
            if (ReportKeyEventUtils.isKeyPage(pageName)) {
                ReportKeyEventUtils.reportKeyEvent("6", context)
            }
        }
        // 使用 EventTracker 上报事件
        EventTracker.track(eventKey, jsonObject)
    }
}
