/*
 * Full-screen overlay that shows a notification-access guide layout and reports when it closes. A
 * tap on the close image and the base class's onDismissed callback both go through
 * dismissAndNotify. That method removes the overlay and then runs the optional dismiss listener.
 * show calls the base class's show and then setKeyFocus(false).
 */
package app.ui.dialog.binding;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.sdandroid.server.ctscard.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationAccessDialog extends OverlayWindow implements View.OnClickListener {
    public Runnable dismissListener;

    public NotificationAccessDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Dismisses first and then notifies, so the listener runs after dismiss returns. With no
     * listener set, only the dismiss happens.
     */
    public final void dismissAndNotify() {
        dismiss();
        Runnable runnable = this.dismissListener;
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void setDismissListener(Runnable runnable) {
        this.dismissListener = runnable;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        dismissAndNotify();
    }

    @Override
    public void onDismissed() {
        // Runs the listener before the base class handles the dismissal.
        dismissAndNotify();
        super.onDismissed();
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // MATCH_PARENT on both axes, so the overlay fills the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // TRANSLUCENT lets transparent parts of the layout show through.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        return layoutParams;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated without a parent, so the root's own layout_ attributes are not applied.
        View view = layoutInflater.inflate(R.layout.activity_notification_access_guide, null);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ation_access_guide, null)");
        view.findViewById(R.id.img_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void show() {
        super.show();
        setKeyFocus(false);
    }
}
