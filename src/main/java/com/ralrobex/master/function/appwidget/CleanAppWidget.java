/*
 * Widget provider for garbage cleaning; its views open CleanIntentActivity on tap. onReceive
 * rebuilds the widget when AppInstallChecker.checkWidget returns true for this class. onUpdate
 * applies createRemoteViews to all instances by ComponentName.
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

public final class CleanAppWidget extends AppWidgetProvider {
    public final RemoteViews createRemoteViews(Context context) {
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.clean_app_widget);
        // Request code 0 and the same intent are used each time, so refreshes reuse one
        // PendingIntent; FLAG_IMMUTABLE is required from Android 12 on.
        remoteViews.setOnClickPendingIntent(R.id.clean_parent, PendingIntent.getActivity(context, 0, CleanIntentActivity.Companion.createIntent(context), PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (AppInstallChecker.checkWidget(context, CleanAppWidget.class)) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            // The empty id array is enough because onUpdate ignores appWidgetIds.
            onUpdate(context, widgetManager, new int[0]);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(new ComponentName(context, CleanAppWidget.class), createRemoteViews(context));
    }
}
