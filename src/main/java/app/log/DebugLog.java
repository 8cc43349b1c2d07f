package app.log;

import android.util.Log;

import com.ralrobex.master.App;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Debug logger which output on test channel.
 */
public final class DebugLog {

  public static final DebugLog INSTANCE = new DebugLog();

  /**
   * Request logging on debug channel.
   *
   * @param tag     Your tag.
   * @param message Your log text.
   */
  public final DebugLog logDebug(String tag, String message) {
    Intrinsics.checkNotNullParameter(tag, "tag");
    Intrinsics.checkNotNullParameter(message, "message");
    // Messages are dropped unless isTestChannel holds. The instance is returned either way so
    // calls can be chained.
    if (isTestChannel()) {
      Log.d(tag, message);
    }
    return this;
  }

  public final boolean isTestChannel() {
    // The exact channel "A0" counts as a test channel, in addition to channels starting with
    // "test" in any case.
    return Intrinsics.areEqual(App.Companion.getChannel(), "A0") || StringsKt
        .startsWith(App.Companion.getChannel(), "test", true);
  }

  public final boolean isFiveChannel() {
    return StringsKt.contains(App.Companion.getChannel(), '5', false);
  }
}
