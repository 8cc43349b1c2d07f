/*
 * Binds each VideoGroup as a row with its icon, name, formatted size, choose icon and expand
 * toggle, above a nested 4-column grid of its SelectableItem children that VideoCleanItemAdapter
 * draws. The expanded and chosen states live on the VideoGroup rather than the holder, so they
 * stay right when rows are recycled. updateExpandState turns the expanded flag into the arrow icon
 * and grid visibility; choosing a group copies its chosen flag onto every child and redraws the
 * grid. Taps on single children go to the shared itemClickListener.
 */
package app.video.clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.VideoDetailItemLayoutBinding;

import app.common.library.core.listener.ItemClickListener;
import app.ui.adapter.InflatingItemBinder;
import app.ui.adapter.MultiTypeAdapter;
import app.utils.FormatUtils;
import lib.video.SelectableItem;
import lib.video.VideoGroup;

import kotlin.jvm.internal.Intrinsics;

public final class VideoDetailAdapter extends
    InflatingItemBinder<VideoGroup, VideoDetailHolder<VideoDetailItemLayoutBinding>> {

  public final Context context;
  public final ItemClickListener<SelectableItem> itemClickListener;


  /**
   * Same mapping as in VideoCleanItemAdapter: chosen icon when checked, default icon otherwise.
   */
  public final void setChooseIcon(ImageView imageView, boolean checked) {
    if (checked) {
      imageView.setImageResource(R.mipmap.ic_choose_chosen);
    } else {
      imageView.setImageResource(R.mipmap.ic_choose_default);
    }
  }

  @Override
  public VideoDetailHolder<VideoDetailItemLayoutBinding> inflateViewHolder(
      LayoutInflater layoutInflater, ViewGroup viewGroup) {
    Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    Intrinsics.checkNotNullParameter(viewGroup, "parent");
    // Inflates through this adapter's context; attachToParent is false because the RecyclerView
    // attaches the row itself.
    VideoDetailItemLayoutBinding binding = DataBindingUtil
        .inflate(LayoutInflater.from(this.context), R.layout.video_detail_item_layout, viewGroup,
            false);
    Intrinsics.checkNotNullExpressionValue(binding, "binding");
    View root = binding.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
    return new VideoDetailHolder<>(root, binding);
  }

  @Override
  public void bind(
      VideoDetailHolder<VideoDetailItemLayoutBinding> videoDetailHolder,
      VideoGroup videoGroup) {
    Intrinsics.checkNotNullParameter(videoDetailHolder, "holder");
    Intrinsics.checkNotNullParameter(videoGroup, "item");
    ImageView chooseView = videoDetailHolder.getBinding().ivChoose;
    Intrinsics.checkNotNullExpressionValue(chooseView, "holder.e.ivChoose");
    setChooseIcon(chooseView, videoGroup.isChosen());
    Drawable drawable = videoGroup.getIcon();
    // A null icon leaves the image view's current drawable in place.
    if (drawable != null) {
      videoDetailHolder.getBinding().ivIcon.setImageDrawable(drawable);
    }
    TextView textView = videoDetailHolder.getBinding().tvName;
    Intrinsics.checkNotNullExpressionValue(textView, "holder.e.tvName");
    textView.setText(videoGroup.getName());
    TextView textView2 = videoDetailHolder.getBinding().tvSize;
    Intrinsics.checkNotNullExpressionValue(textView2, "holder.e.tvSize");
    textView2.setText(FormatUtils.formatSize(videoGroup.getSize(), false));
    RecyclerView childRecycler = videoDetailHolder.getBinding().recycler;
    Intrinsics.checkNotNullExpressionValue(childRecycler, "holder.e.recycler");
    // Lays out the children four per row.
    childRecycler.setLayoutManager(new GridLayoutManager(this.context, 4));
    // A fresh adapter is built on each bind with this group's children as its items; each child
    // cell uses the same itemClickListener.
    MultiTypeAdapter adapter = new MultiTypeAdapter();
    adapter.setItems(videoGroup.getChildren());
    adapter.register(SelectableItem.class, new VideoCleanItemAdapter(this.context, this.itemClickListener));
    RecyclerView recyclerView = videoDetailHolder.getBinding().recycler;
    Intrinsics.checkNotNullExpressionValue(recyclerView, "holder.e.recycler");
    recyclerView.setAdapter(adapter);
    // Applied on every bind so a recycled row shows this group's expanded state, not the last
    // one's.
    updateExpandState(videoDetailHolder, videoGroup);
    videoDetailHolder.getBinding().ivExpand.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        // Flips the flag on the group, then redraws the arrow and grid from it.
        videoGroup.setExpanded(!videoGroup.isExpanded());
        VideoDetailAdapter.this.updateExpandState(videoDetailHolder, videoGroup);
      }
    });
    videoDetailHolder.getBinding().ivChoose.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        // For example, an unchosen group with three children becomes chosen, all three get
        // checked, and notifyDataSetChanged redraws their icons; any choice made on a single child
        // is overwritten.
        videoGroup.setChosen(!videoGroup.isChosen());
        for (SelectableItem it : videoGroup.getChildren()) {
          it.setChecked(videoGroup.isChosen());
        }
        adapter.notifyDataSetChanged();
        VideoDetailAdapter videoDetailAdapter = VideoDetailAdapter.this;
        ImageView imageView = videoDetailHolder.getBinding().ivChoose;
        Intrinsics.checkNotNullExpressionValue(imageView, "holder.e.ivChoose");
        videoDetailAdapter.setChooseIcon(imageView, videoGroup.isChosen());
      }
    });
  }

  /**
   * Expanded shows ic_more_down and a visible grid; collapsed shows ic_more_up and sets the grid
   * to GONE so it takes no space.
   */
  public final void updateExpandState(VideoDetailHolder<VideoDetailItemLayoutBinding> videoDetailHolder,
      VideoGroup videoGroup) {
    videoDetailHolder.getBinding().ivExpand
        .setImageResource(videoGroup.isExpanded() ? R.drawable.ic_more_down : R.drawable.ic_more_up);
    RecyclerView recyclerView = videoDetailHolder.getBinding().recycler;
    Intrinsics.checkNotNullExpressionValue(recyclerView, "holder.e.recycler");
    recyclerView.setVisibility(videoGroup.isExpanded() ? View.VISIBLE : View.GONE);
  }

  public VideoDetailAdapter(Context context2,
      ItemClickListener<SelectableItem> itemClickListener2) {
    Intrinsics.checkNotNullParameter(context2, "context");
    Intrinsics.checkNotNullParameter(itemClickListener2, "itemClickListener");
    this.context = context2;
    this.itemClickListener = itemClickListener2;
  }
}
