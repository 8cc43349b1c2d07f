package com.ralrobex.master.function.appwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrobex.master.function.clean.accelerate.AccelerateActivity;
import com.ralrobex.master.function.common.NewRecommandActivity;
import com.sdandroid.server.ctscard.R;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import lib.common.core.base.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

/**
 * Invisible hop from the widget: it logs the tap, opens one of two screens and finishes at once.
 */
public final class AccelerateIntentActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty_intent);
        Analytics.EventProperties eventProperties = new Analytics.EventProperties();
        eventProperties.putProperty("source", "appwidget");
        EventTracker.trackEvent("event_accelerae_click", eventProperties.getProperties());
        long lastCleanTime = PreferenceHelper.Companion.getLong$default(PreferenceHelper.Companion, "speed_clean_time", 0L, 2, null);
        // With a missing preference (default 0) the elapsed time is huge, so acceleration runs. A
        // tap 4 minutes after the last clean is under the 300000 ms limit and shows the completion
        // page instead.
        if (System.currentTimeMillis() - lastCleanTime > TimeUnit.MINUTES.toMillis(5L)) {
            AccelerateActivity.Companion.start$default(AccelerateActivity.Companion, this, 0L, "appwidget", 2, null);
        } else {
            NewRecommandActivity.Launcher.start$default(NewRecommandActivity.launcher, this, "加速完成", getString(R.string.finish_speed_up_desc), " ", null, null, null, null, false, 496, null);
        }
        // Finishing immediately keeps this hop out of the back stack.
        finish();
    }

    public static final class Companion {
        public Companion() {
        }

        public final Intent createIntent(Context context) {
            // Needed because the widget's PendingIntent starts this from outside any activity
            // task.
            Intent intent = new Intent(context, AccelerateIntentActivity.class);
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
            return intent;
        }
    }
}
