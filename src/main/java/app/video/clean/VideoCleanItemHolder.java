/*
 * Keeps a row view together with its data binding so the item binder reaches child views through
 * getBinding instead of looking each one up.
 */
package app.video.clean;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCleanItemHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

  public final T binding;

  public final T getBinding() {
    return this.binding;
  }

  public VideoCleanItemHolder(View itemView, T binding) {
    super(itemView);
    Intrinsics.checkNotNullParameter(itemView, "itemView");
    Intrinsics.checkNotNullParameter(binding, "e");
    this.binding = binding;
  }
}
