/*
 * Handles a tap on the clean widget. It logs event_trash_clean_click with source appwidget, then
 * asks GarbageCleanManager whether a clean ran recently. If not, it starts GarbageCleanActivity;
 * otherwise it shows NewRecommandActivity with the garbage-clean title, the already-cleaned text
 * and no recommendation type. It finishes either way.
 */
package com.ralrobex.master.function.appwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity;
import com.ralrobex.master.function.common.NewRecommandActivity;
import com.torsavio.library.function.manager.CompleteRecommendType;
import com.torsavio.library.function.clean.garbage.GarbageCleanManager;
import com.sdandroid.server.ctscard.R;

import app.analytics.EventProperties;
import app.analytics.EventTracker;

public final class CleanIntentActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty_intent);
        EventProperties eventProperties = new EventProperties();
        eventProperties.putProperty("source", "appwidget");
        EventTracker.track("event_trash_clean_click", eventProperties.getProperties());
        // What counts as recent is decided inside GarbageCleanManager; this activity only branches
        // on the answer.
        if (!GarbageCleanManager.Companion.getInstance().hasCleanedRecently()) {
            GarbageCleanActivity.Companion.start(this, "appwidget");
        } else {
            NewRecommandActivity.Launcher.start(this, getResources().getString(R.string.garbage_clean), getResources().getString(R.string.this_cleaned_up_garbage), " ", CompleteRecommendType.NONE, null, null, null, false);
        }
        // Finishing right away keeps this blank screen from staying open behind the started one.
        finish();
    }

    public static final class Companion {
        public Companion() {
        }

        public final Intent createIntent(Context context) {
            Intent intent = new Intent(context, CleanIntentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }
}
