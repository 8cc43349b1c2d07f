package app.log;

import android.util.Log;

import com.ralrobex.master.App;

import k.f0.q_2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt__StringsKt;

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
    App.AppCompanion companion = App.Companion;
    // The exact channel "A0" counts as a test channel, in addition to the q_2.E check against
    // "test".
    return Intrinsics.areEqual(companion.getChannel(), "A0") || q_2
        .E(companion.getChannel(), "test", true);
  }

  public final boolean isFiveChannel() {
    return StringsKt__StringsKt.O(App.Companion.getChannel(), '5', false, 2, null);
  }
}
