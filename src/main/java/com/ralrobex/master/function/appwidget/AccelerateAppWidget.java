/*
 * Widget provider whose layout opens AccelerateIntentActivity on tap. createRemoteViews builds the
 * views, and onUpdate pushes them to all instances of this provider at once by ComponentName.
 * onReceive runs that update itself whenever AppInstallChecker.checkWidget returns false for this
 * class.
 */
package com.ralrobex.master.function.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sdandroid.server.ctscard.R;

import lib.common.core.base.utils.AppInstallChecker;

public final class AccelerateAppWidget extends AppWidgetProvider {
    public final RemoteViews createRemoteViews(Context context) {
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.accelerate_app_widget);
        // Request code 0 with an identical intent, so every refresh reuses the same PendingIntent; Android 12+ needs it immutable.
        remoteViews.setOnClickPendingIntent(R.id.accelerate_parent, PendingIntent.getActivity(context, 0, AccelerateIntentActivity.Companion.createIntent(context), PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Runs after the default dispatch. The empty id array is enough because onUpdate never
        // reads the ids.
        if (!AppInstallChecker.checkWidget(context, AccelerateAppWidget.class)) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, widgetManager, new int[0]);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Updating by ComponentName applies the same views to every placed instance of this
        // widget, so appWidgetIds is not needed.
        appWidgetManager.updateAppWidget(new ComponentName(context, AccelerateAppWidget.class), createRemoteViews(context));
    }
}
