/*
 * Draws a view into a new ARGB_8888 bitmap; the collapse transition uses it for both of its
 * snapshots.
 */
package app.optimize.common.feature.memory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ViewBitmaps {

    /** Draws the view, as laid out now, into a new bitmap of its size. */
    public static Bitmap captureView(View view) {
        // A zero width or height becomes 1, since createBitmap rejects zero sizes; for example, 0
        // by 300 gives a 1 by 300 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
