/*
 * Binds each SelectableItem to a grid cell showing a thumbnail loaded from its file path and a
 * choose icon that reflects its checked flag. A tap calls the shared click listener first and then
 * redraws the icon from the item's flag, so any change the listener makes to that flag shows at
 * once. VideoDetailAdapter registers this binder for the child grid of each group.
 */
package app.video.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.VideoCleanItemLayoutBinding;

import app.common.library.core.listener.ItemClickListener;
import app.ui.adapter.InflatingItemBinder;
import com.bumptech.glide.Glide;
import lib.video.SelectableItem;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCleanItemAdapter extends
    InflatingItemBinder<SelectableItem, VideoCleanItemHolder<VideoCleanItemLayoutBinding>> {

  public final Context context;
  public final ItemClickListener<SelectableItem> itemClickListener;

  public VideoCleanItemAdapter(Context context,
      ItemClickListener<SelectableItem> itemClickListener) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
    this.context = context;
    this.itemClickListener = itemClickListener;
  }

  /**
   * Chosen icon when checked, default icon otherwise; used both at bind time and after a tap.
   */
  public final void setChooseIcon(ImageView imageView, boolean checked) {
    if (checked) {
      imageView.setImageResource(R.mipmap.ic_choose_chosen);
    } else {
      imageView.setImageResource(R.mipmap.ic_choose_default);
    }
  }

  @Override
  public VideoCleanItemHolder<VideoCleanItemLayoutBinding> inflateViewHolder(
      LayoutInflater layoutInflater, ViewGroup viewGroup) {
    Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    Intrinsics.checkNotNullParameter(viewGroup, "parent");
    // Inflates through this adapter's context rather than the given inflater; attachToParent is
    // false because the RecyclerView attaches the row itself.
    VideoCleanItemLayoutBinding binding = DataBindingUtil
        .inflate(LayoutInflater.from(this.context), R.layout.video_clean_item_layout, viewGroup,
            false);
    Intrinsics.checkNotNullExpressionValue(binding, "binding");
    View root = binding.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
    return new VideoCleanItemHolder<>(root, binding);
  }

  @Override
  public void bind(
      VideoCleanItemHolder<VideoCleanItemLayoutBinding> videoCleanItemHolder,
      SelectableItem selectableItem) {
    Intrinsics.checkNotNullParameter(videoCleanItemHolder, "holder");
    Intrinsics.checkNotNullParameter(selectableItem, "item");
    ImageView chooseView = videoCleanItemHolder.getBinding().ivChoose;
    Intrinsics.checkNotNullExpressionValue(chooseView, "holder.e.ivChoose");
    setChooseIcon(chooseView, selectableItem.isChecked());
    // Glide.with on the view ties the image request to that view, and into loads the file's image
    // into the same view.
    Glide.with(videoCleanItemHolder.getBinding().ivThumb).load(new File(selectableItem.getPath())).into(videoCleanItemHolder.getBinding().ivThumb);
    // A new listener is set on each bind, so a recycled cell always refers to the item it
    // currently shows.
    videoCleanItemHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        VideoCleanItemAdapter.this.itemClickListener.onItemClick(selectableItem);
        VideoCleanItemAdapter videoCleanItemAdapter = VideoCleanItemAdapter.this;
        ImageView imageView = videoCleanItemHolder.getBinding().ivChoose;
        Intrinsics.checkNotNullExpressionValue(imageView, "holder.e.ivChoose");
        // Read after the listener has run, so the icon shows the flag as the listener left it.
        videoCleanItemAdapter.setChooseIcon(imageView, selectableItem.isChecked());
      }
    });
  }
}
