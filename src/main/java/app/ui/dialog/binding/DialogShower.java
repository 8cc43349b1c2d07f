/*
 * Shows a BindingDialog as an AlertDialog whose content is the dialog's inflated data-binding
 * layout. It then hands the created AlertDialog back to the BindingDialog so that its dismiss
 * works.
 */
package app.ui.dialog.binding;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DialogShower {
    public static final DialogShower instance = new DialogShower();
    public final <T extends ViewDataBinding> void show(Context context, BindingDialog<T> bindingDialog) {
        Intrinsics.checkNotNullParameter(bindingDialog, "generate");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with no parent and without attaching; the builder takes the root view as the
        // dialog's content.
        T binding = DataBindingUtil.inflate(LayoutInflater.from(context), bindingDialog.getLayoutId(), null, false);
        Intrinsics.checkNotNullExpressionValue(binding, "dataBinding");
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(bindingDialog.isCancelable());
        // Views are bound before show, so the dialog appears already filled.
        bindingDialog.bindView(binding);
        dialog.show();
        bindingDialog.setDialog(dialog);
        Intrinsics.checkNotNullExpressionValue(dialog, "alertDialog");
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            // A transparent window background leaves the layout's own background as the only
            // visible frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
