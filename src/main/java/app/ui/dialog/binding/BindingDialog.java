/*
 * Base for data-binding dialogs. A subclass gives the layout id and fills the binding, and
 * DialogShower stores the shown Dialog here so that dismiss can close it; before that, dismiss
 * does nothing.
 */
package app.ui.dialog.binding;

import android.app.Dialog;

import androidx.databinding.ViewDataBinding;

public abstract class BindingDialog<T extends ViewDataBinding> {
    public Dialog dialog;

    public final boolean isCancelable() {
        return true;
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public abstract int getLayoutId();

    public abstract void bindView(T binding);

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
