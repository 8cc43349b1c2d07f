/*
 * Pager adapter that builds a preview page for each FileItem in its list, laying every page out by
 * one adapter-wide media type. Video, audio and image types show the file through Glide in an
 * image view with a play button; any other type shows a details panel with an icon, name, size,
 * path and modification date. Inflated bindings are cached by position in layoutArray until
 * destroyItem drops them. setVideoList replaces the list and notifies, and getItemPosition's
 * POSITION_NONE makes the pager rebuild every page from the new list.
 */
package com.ralrobex.master.function.filemanager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.sdandroid.server.ctscard.R;

import com.bumptech.glide.Glide;
import app.clean.ui.databinding.ItemFmFilePreviewBinding;
import com.core.app.feature.filemanager.model.FileItem;
import app.utils.FormatUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Package:com.ralrobex.master.function.filemanager
 *
 * 用于图片的显示与视频的播放
 */
public final class FilePagerAdapter extends PagerAdapter {

    /**
     * Compared with media_type_video, media_type_audio and media_type_image on each
     * instantiateItem; setMedia_type does not notify, so only pages built afterwards use a new
     * value.
     */
    private String media_type ; //媒体类型

    private List<FileItem> videoItems;



    /**
     * 按位置缓存已生成的 item 布局，避免重复生成
     */
    private SparseArray<ItemFmFilePreviewBinding> layoutArray;

    public FilePagerAdapter(String media_type) {
        this.media_type = media_type;
        layoutArray = new SparseArray<>();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the cached binding along with the page means a revisited position is inflated
        // again rather than reused.
        layoutArray.remove(position);
    }

    @Override
    public int getCount() {
        // Zero pages until a list is set, so the pager asks instantiateItem for no position before
        // then.
        return videoItems != null ? videoItems.size() : 0;
    }

    public final FileItem getCurrentVideo(int position) {
       // Returns null when no list is set; otherwise position must lie within the list.
       return  videoItems == null ? null : videoItems.get(position);
    }



    public final List<FileItem> getVideoItems() {
        return videoItems;
    }

    public final void setVideoItems(List<FileItem> videoItems) {
        // Swaps the list without notifyDataSetChanged; setVideoList does the same and also
        // notifies.
        this.videoItems = videoItems;
    }

    public final String getMedia_type() {
        return media_type;
    }

    public final void setMedia_type(String media_type) {
        this.media_type = media_type;

    }

    @Override
    public Object instantiateItem(ViewGroup container,int position) {
        Context context = container.getContext();
        ItemFmFilePreviewBinding itemLayout = layoutArray.get(position);
        if (itemLayout == null) {
            // attachToParent is true, so the new root is already added to container and needs no
            // separate addView.
            itemLayout = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_fm_file_preview, container, true);
            layoutArray.put(position, itemLayout);

        }

        FileItem item = videoItems.get(position);
        // "media_type_video", "media_type_audio" and "media_type_image" take the preview branch. Any
        // other value, including null, shows the file details panel.
        if (Intrinsics.areEqual(this.media_type, "media_type_video") || Intrinsics.areEqual(this.media_type, "media_type_audio")
                || Intrinsics.areEqual(this.media_type, "media_type_image")) {
            ViewGroup otherFileLayout = itemLayout.clOtherFile;
            Intrinsics.checkNotNullExpressionValue(otherFileLayout, "itemLayout.clOtherFile");
            otherFileLayout.setVisibility(View.GONE);
            ImageView playView = itemLayout.ivPlay;
            Intrinsics.checkNotNullExpressionValue(playView, "itemLayout.ivPlay");
            playView.setVisibility(View.VISIBLE);
            ImageView imageView = itemLayout.imageview;
            Intrinsics.checkNotNullExpressionValue(imageView, "itemLayout.imageview");
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getFileInfo().getPath()).into(itemLayout.imageview);
            // The play button stays visible for audio as set above; only image pages hide it.
            if (Intrinsics.areEqual(this.media_type, "media_type_video")) {
                ImageView playView1 = itemLayout.ivPlay;
                Intrinsics.checkNotNullExpressionValue(playView1, "itemLayout.ivPlay");
                playView1.setVisibility(View.VISIBLE);
            } else if (Intrinsics.areEqual(this.media_type, "media_type_image")) {
                ImageView playView1 = itemLayout.ivPlay;
                Intrinsics.checkNotNullExpressionValue(playView1, "itemLayout.ivPlay");
                playView1.setVisibility(View.GONE);
            }
            // The click listener is bound on every preview page, even where the button is hidden.
            itemLayout.ivPlay.setOnClickListener(new FileOpenClickListener(item, context));
        } else {
            ViewGroup otherFileLayout = itemLayout.clOtherFile;
            Intrinsics.checkNotNullExpressionValue(otherFileLayout, "itemLayout.clOtherFile");
            otherFileLayout.setVisibility(View.VISIBLE);
            ImageView playView = itemLayout.ivPlay;
            Intrinsics.checkNotNullExpressionValue(playView, "itemLayout.ivPlay");
            playView.setVisibility(View.GONE);
            ImageView imageView = itemLayout.imageview;
            Intrinsics.checkNotNullExpressionValue(imageView, "itemLayout.imageview");
            imageView.setVisibility(View.GONE);
            // Type codes 1 and 2 load the file path itself as the thumbnail; 8 uses the music
            // drawable, and 16 and every other code the document drawable.
            if (item.getFileInfo().getType() == 2 || item.getFileInfo().getType() == 1) {
                //加载图片
                Glide.with(context).load(item.getFileInfo().getPath()).into(itemLayout.ivTitle);
            } else if (item.getFileInfo().getType() == 8) {
                itemLayout.ivTitle.setImageResource(R.drawable.ic_clean_music);
            } else if (item.getFileInfo().getType() == 16) {
                itemLayout.ivTitle.setImageResource(R.drawable.ic_clean_document);

            } else {
                itemLayout.ivTitle.setImageResource(R.drawable.ic_clean_document);

            }
            TextView titleView = itemLayout.tvTitle;
            Intrinsics.checkNotNullExpressionValue(titleView, "itemLayout.tvTitle");
            titleView.setText(item.getFileInfo().getName());
            TextView sizeView = itemLayout.tvSize;
            Intrinsics.checkNotNullExpressionValue(sizeView, "itemLayout.tvSize");
            sizeView.setText(FormatUtils.formatSize(item.getFileInfo().getSize(), true));
            TextView pathView = itemLayout.tvPath;
            Intrinsics.checkNotNullExpressionValue(pathView, "itemLayout.tvPath");
            pathView.setText("路径:" + item.getFileInfo().getPath());
            // A modification time of zero or less is read from the file on disk and stored back
            // into the item; File.lastModified gives 0 for a missing file, which then formats as
            // the epoch date.
            if (item.getFileInfo().getModified() <= 0L) {
                try {
                    item.getFileInfo().setModified(new File(item.getFileInfo().getPath()).lastModified());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TextView dateView = itemLayout.tvDate;
            Intrinsics.checkNotNullExpressionValue(dateView, "itemLayout.tvDate");

            // The LONG date style in Locale.CHINA prints only the date, without the time of day.
            dateView.setText("上次修改时间: " + DateFormat.getDateInstance(DateFormat.LONG, Locale.CHINA).format(new Date(item.getFileInfo().getModified())));
        }

        Intrinsics.checkNotNullExpressionValue(itemLayout, "itemLayout");
        View root = itemLayout.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "itemLayout.root");
        return root;

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create all pages,
        // so new data reaches pages already on screen.
        return POSITION_NONE;
    }

    public final void setVideoList(List<FileItem> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.videoItems =  items;
        // Notifying after the assignment makes the pager re-query getCount and rebuild its pages
        // from the new list.
        notifyDataSetChanged();
    }
}
