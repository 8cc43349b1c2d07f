/*
 * Tap target of the anti-virus widget. It logs event_antivirus_click with location appwidget, then
 * starts AntiVirusActivity directly with source appwidget, not through AntiVirusAdActivity. It
 * finishes at once, so only the anti-virus page remains.
 */
package com.ralrobex.master.function.appwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrobex.master.function.antivirus.AntiVirusActivity;
import com.sdandroid.server.ctscard.R;

import app.analytics.EventProperties;
import app.analytics.EventTracker;

public final class AntiVirusIntentActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty_intent);
        EventProperties eventProperties = new EventProperties();
        // The property key here is location, where the other widget tap activities use source.
        eventProperties.putProperty("location", "appwidget");
        EventTracker.track("event_antivirus_click", eventProperties.getProperties());
        AntiVirusActivity.Companion.start(this, "appwidget");
        finish();
    }

    public static final class Companion {
        public Companion() {
        }

        public final Intent createIntent(Context context) {
            Intent intent = new Intent(context, AntiVirusIntentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }
}
