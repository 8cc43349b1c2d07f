/*
 * Binds garbage entries to rows of a RecyclerView. The adapter keeps its own copy of the list, and
 * each holder fills a row's icon, title, size text and chosen mark from one entry. Taps are passed
 * to a listener that is set from outside. The title depends on the entry's name type: fixed
 * categories use string resources, while ad, APK and app entries use the level-one extension name,
 * and app entries read their label out of an archive. setItems replaces the whole list and redraws
 * every row.
 */
package app.clean.garbage.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.library.function.clean.garbage.AppGarbageNameType;
import com.torsavio.library.function.clean.garbage.GarbageInfoLevelOne;
import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.ItemCleanExpandItemViewBinding;
import lib.function.clean.model.GarbageItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class GarbageAdapter extends RecyclerView.Adapter<GarbageAdapter.ItemHolder> {
    /**
     * Owned copy of the entries; setItems clears and refills it, so later changes to the caller's
     * list are not seen here.
     */
    public final List<GarbageItemBean> items = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Read at click time, so it may be set or replaced after rows exist; while it is null, taps do
     * nothing.
     */
    public ItemClickListener listener;

    @Override
    public void onBindViewHolder(GarbageAdapter.ItemHolder holder, int position) {
        // Guards against a position past the end of the list, in which case the row is left as it
        // was.
        if (position < this.items.size()) {
            holder.bind(this.items.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public GarbageAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        ItemCleanExpandItemViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_clean_expand_item_view, parent, false);
        return new GarbageAdapter.ItemHolder(binding);
    }

    public final void setItems(List<GarbageItemBean> dataList) {
        this.items.clear();
        this.items.addAll(dataList);
        // Signals a full change, so every visible row is rebound.
        this.notifyDataSetChanged();
    }

    public final void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public GarbageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public final ItemCleanExpandItemViewBinding binding;

        public final void bind(GarbageItemBean itemBean) {
            String extName;
            // Only positive ids are applied; if the entry also has a drawable, the drawable set
            // further down replaces this image.
            if (itemBean.getIconRes() > 0) {
                ImageView iconView = this.binding.ivIcon;
                iconView.setImageResource(itemBean.getIconRes());
            }

            View holderView = this.itemView;
            Resources resource = holderView.getResources();
            AppGarbageNameType nameType = itemBean.getNameType();
            if (nameType != null) {
                // Set only by the ad, APK and app cases, and only when the entry has a level-one
                // object.
                extName = null;
                switch (nameType) {
                    case SYSTEM_GARBAGE:
                        TextView titleView = this.binding.tvTitle;
                        titleView.setText(resource.getString(R.string.system_garbage));
                        break;
                    case OTHER_ADVERTISING_RUBBISH:
                        titleView = this.binding.tvTitle;
                        titleView.setText(resource.getString(R.string.other_advertising_rubbish));
                        break;
                    case ADVERTISING_FOR:
                        TextView textView = this.binding.tvTitle;
                        StringBuilder builder = new StringBuilder();
                        // The ad title is the extension name followed by the advertising_for
                        // string.
                        GarbageInfoLevelOne adLevelOne = itemBean.getLevelOne();
                        if (adLevelOne != null) {
                            extName = adLevelOne.getExtName();
                        }
                        textView.setText(builder.append(extName).append(resource.getString(R.string.advertising_for)).toString());
                        break;
                    case SYSTEM_CACHE:
                        titleView = this.binding.tvTitle;
                        titleView.setText(resource.getString(R.string.system_cache));
                        break;
                    case MEMORY_CACHE:
                        titleView = this.binding.tvTitle;
                        titleView.setText(resource.getString(R.string.memory_cache));
                        break;
                    case APK_NAME:
                        TextView apkTitleView = this.binding.tvTitle;
                        GarbageInfoLevelOne apkLevelOne = itemBean.getLevelOne();
                        if (apkLevelOne != null) {
                            extName = apkLevelOne.getExtName();
                        }

                        // The APK title is the extension name itself, or empty text when there is
                        // no level-one object.
                        apkTitleView.setText(extName);
                        break;
                    case APP_NAME:
                        View appItemView = this.itemView;
                        Context context = appItemView.getContext();
                        PackageManager packageManager = context.getPackageManager();
                        GarbageInfoLevelOne appLevelOne = itemBean.getLevelOne();
                        if (appLevelOne != null) {
                            extName = appLevelOne.getExtName();
                        }
                        // For app items, the extension name is read as an archive path, and the
                        // title is the label of the package found there.
                        // An archive that no longer parses is shown by its file name, as the scan shows one.
                        PackageInfo info = extName != null ? packageManager.getPackageArchiveInfo(extName, PackageManager.GET_ACTIVITIES) : null;
                        if (info == null) {
                            this.binding.tvTitle.setText(extName != null ? new File(extName).getName() : null);
                            break;
                        }
                        // Archive info leaves the source paths unset, so both are pointed at the
                        // file to let the package manager load the label from the archive's
                        // resources.
                        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = extName;
                        titleView = this.binding.tvTitle;
                        View labelItemView = this.itemView;
                        Context labelContext = labelItemView.getContext();
                        PackageManager labelPackageManager = labelContext.getPackageManager();
                        titleView.setText(labelPackageManager.getApplicationLabel(info.applicationInfo).toString());
                        break;
                    default:
                        break;
                }
            }

            // A null or empty size string leaves the number view unchanged.
            if (!TextUtils.isEmpty(itemBean.getNumber())) {
                TextView numberView = this.binding.tvNumber;
                numberView.setText(itemBean.getNumber());
            }

            if (itemBean.getIconDrawable() != null) {
                this.binding.ivIcon.setImageDrawable(itemBean.getIconDrawable());
            }

            ImageView chooseView = this.binding.ivChoose;
            // The icon and the number colour both follow isChosen: chosen rows get the chosen icon
            // and black text, others get the default icon and gray text.
            chooseView.setImageResource(itemBean.isChosen() ? R.drawable.ic_chosen : R.drawable.ic_choose_default);
            TextView numberTextView = this.binding.tvNumber;
            View colorItemView = this.itemView;
            numberTextView.setTextColor(colorItemView.getResources().getColor(itemBean.isChosen() ? R.color.black : R.color.gray));
        }

        public ItemHolder(ItemCleanExpandItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // One click listener is set when the holder is made and serves every entry later bound
            // to it.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ItemClickListener clickListener = GarbageAdapter.this.listener;
                    if (clickListener != null) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION while the row is
                        // being removed or the data has just changed.
                        clickListener.onItemClick(ItemHolder.this, ItemHolder.this.getAdapterPosition());
                    }

                }
            });
        }
    }
}
