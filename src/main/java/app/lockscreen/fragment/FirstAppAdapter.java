/*
 * Binds FirstAppItem entries to rows of the item_first_app layout in a multi-type list.
 * inflateViewHolder inflates the row, and the holder looks up its four child views once by id.
 * bind fills icon and name, shows the chosen or default image from isChosen, and sends container
 * taps to the AppChooseListener given at construction. The adapter never changes the chosen state
 * itself; a new image appears only when the item is bound again.
 */
package app.lockscreen.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.library.feature.locker.model.FirstAppItem;

import com.sdandroid.server.ctscard.R;

import app.ui.adapter.InflatingItemBinder;

import kotlin.jvm.internal.Intrinsics;

public final class FirstAppAdapter extends InflatingItemBinder<FirstAppItem, FirstAppAdapter.FirstAppViewHolder> {

    /**
     * Receives the item of whichever row's container was tapped.
     */
    public AppChooseListener listener;

    public FirstAppAdapter(AppChooseListener listener) {
        super();
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public static final class FirstAppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameView;
        public ConstraintLayout container;
        public ImageView chooseIcon;

        public FirstAppViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Each lookup is checked for null, so a layout missing one of these ids fails when the
            // holder is created rather than later in bind.
            View findViewById = itemView.findViewById(R.id.item_first_iv_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.item_first_iv_icon)");
            icon = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.item_first_tv_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.item_first_tv_name)");
            nameView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.item_first_cl_container);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.….item_first_cl_container)");
            container = (ConstraintLayout) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.item_first_iv_choose);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.item_first_iv_choose)");
            chooseIcon = (ImageView) findViewById4;
        }

        public final ImageView getChooseIcon() {
            return chooseIcon;
        }

        public final ConstraintLayout getContainer() {
            return container;
        }

        public final ImageView getIcon() {
            return icon;
        }

        public final TextView getNameView() {
            return nameView;
        }
    }

    public final AppChooseListener getListener() {
        return listener;
    }

    @Override
    public void bind(FirstAppViewHolder viewHolder, final FirstAppItem item) {
        // Runs for reused holders too, so the icon, text, listener and choose image are all set
        // again on every call.
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ImageView imageView = viewHolder.getIcon();
        Drawable icon = item.getIcon();
        imageView.setImageDrawable(icon);
        TextView textView = viewHolder.getNameView();
        String name = item.getName();
        textView.setText(name);
        // Only taps on the container view are reported; the listener is replaced each bind so a
        // recycled row reports its current item.
        viewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getListener().onAppChosen(item);
            }
        });
        // Both branches set an image so a recycled row does not keep the chosen mark of its
        // previous item.
        if (item.isChosen()) {
            viewHolder.getChooseIcon().setImageResource(R.mipmap.ic_choose_chosen);
        } else {
            viewHolder.getChooseIcon().setImageResource(R.mipmap.ic_choose_default);
        }
    }

    @Override
    public FirstAppViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false since RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.item_first_app, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FirstAppViewHolder(view);
    }

}
