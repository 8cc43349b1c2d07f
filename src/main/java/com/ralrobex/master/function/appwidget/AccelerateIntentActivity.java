/*
 * Tap target of the accelerate widget. It logs a click event with source appwidget, then either
 * starts AccelerateActivity or shows a completion screen, and finishes at once. The choice depends
 * on the speed_clean_time preference: a speed-up starts only when more than five minutes have
 * passed since that time.
 */
package com.ralrobex.master.function.appwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrobex.master.function.clean.accelerate.AccelerateActivity;
import com.ralrobex.master.function.common.NewRecommandActivity;
import com.sdandroid.server.ctscard.R;
import com.torsavio.library.function.manager.CompleteRecommendType;

import app.analytics.EventProperties;
import app.analytics.EventTracker;
import com.torsavio.library.common.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

public final class AccelerateIntentActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty_intent);
        EventProperties eventProperties = new EventProperties();
        eventProperties.putProperty("source", "appwidget");
        EventTracker.track("event_accelerae_click", eventProperties.getProperties());
        long lastCleanTime = PreferenceHelper.getLong("speed_clean_time", 0L);
        // Five minutes is 300000 ms. A clean 4 minutes ago gives 240000, which is not above it, so
        // the completion screen shows. The default 0 gives the full current epoch time, so a new
        // run starts.
        if (System.currentTimeMillis() - lastCleanTime > TimeUnit.MINUTES.toMillis(5L)) {
            AccelerateActivity.Companion.start(this, 0L, "appwidget");
        } else {
            NewRecommandActivity.Launcher.start(this, "加速完成", getString(R.string.finish_speed_up_desc), " ", CompleteRecommendType.NONE, null, null, null, false);
        }
        // Finishes right after starting the next screen, so this empty screen does not stay open.
        finish();
    }

    public static final class Companion {
        public Companion() {
        }

        public final Intent createIntent(Context context) {
            Intent intent = new Intent(context, AccelerateIntentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }
}
