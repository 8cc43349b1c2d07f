/*
 * Widget provider for the anti-virus shortcut; tapping it opens AntiVirusIntentActivity. onReceive
 * refreshes the widget itself when AppInstallChecker.checkWidget returns false. onUpdate then
 * pushes the views from createRemoteViews to all instances by ComponentName.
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

public final class AntiVirusAppWidget extends AppWidgetProvider {
    public final RemoteViews createRemoteViews(Context context) {
        String packageName = context.getPackageName();
        RemoteViews remoteViews = new RemoteViews(packageName, R.layout.anti_virus_app_widget);
        // Request code 0 with the same intent, so refreshes reuse one PendingIntent; Android 12+ needs it immutable.
        remoteViews.setOnClickPendingIntent(R.id.antivirus_parent, PendingIntent.getActivity(context, 0, AntiVirusIntentActivity.Companion.createIntent(context), PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (!AppInstallChecker.checkWidget(context, AntiVirusAppWidget.class)) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            // Passing an empty id array works because onUpdate never reads appWidgetIds.
            onUpdate(context, widgetManager, new int[0]);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ComponentName form replaces the views of every placed instance of this provider in
        // one call.
        appWidgetManager.updateAppWidget(new ComponentName(context, AntiVirusAppWidget.class), createRemoteViews(context));
    }
}
