/*
 * Lists FirstAppItem entries from the view model in a three-column grid. initView first sets up
 * the recycler with grid manager, edge decoration and adapter, then starts observing; each
 * AppListData emitted replaces the adapter's items and redraws the whole list. The adapter field
 * has to exist before any observer callback, which requireAdapter enforces by throwing. Taps come
 * back through onAppChosen, which only writes a log line.
 */
package app.lockscreen.fragment;

import android.graphics.Rect;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.ui.databinding.FragmentLockerFirstBinding;
import com.ralrobex.master.App;
import app.library.core.common.base.BaseFragment;
import com.torsavio.library.common.utils.ActivityUtils;
import app.common.library.feature.locker.AppListData;
import app.common.library.feature.locker.model.FirstAppItem;

import com.torsavio.library.function.locker.FirstViewModel;
import com.sdandroid.server.ctscard.R;

import app.ui.adapter.MultiTypeAdapter;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class LockFirstFragment extends BaseFragment<FirstViewModel, FragmentLockerFirstBinding> implements AppChooseListener {

    /**
     * Null until setupRecyclerView runs; read through requireAdapter.
     */
    public MultiTypeAdapter adapter;
    public RecyclerView appsRecycler;
    public HashMap viewCache;

    /**
     * Works from the position alone, so it assumes every item spans one column, as
     * LockFirstSpanSizeLookup makes it.
     */
    public static final class LockFirstItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Outer columns of the three-column grid get an 18dp edge margin
            int posColumn = position % 3;
            if(posColumn == 0) {
                outRect.left = ActivityUtils.dp2px(App.instance, 18);
                return;
            }
            if(posColumn == 2) {
                outRect.right = ActivityUtils.dp2px(App.instance, 18);
            }
        }

    }

    @Override
    public Class<FirstViewModel> getViewModelClass() {
        return FirstViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_locker_first;
    }

    @Override
    public void initView() {
        setupRecyclerView();
        observeData();
    }

    public final void setupRecyclerView() {
        RecyclerView recyclerView = getBinding().lockFirstRvApps;
        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.lockFirstRvApps");
        appsRecycler = recyclerView;
        // The span count of 3 must match the % 3 in LockFirstItemDecoration, or margins land on
        // the wrong columns.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 3);
        glm.setSpanSizeLookup(new LockFirstSpanSizeLookup());
        appsRecycler.addItemDecoration(new LockFirstItemDecoration());
        appsRecycler.setLayoutManager(glm);

        adapter = new MultiTypeAdapter();
        // The item type is registered before the adapter is attached, so the first bind can find a
        // binder for FirstAppItem.
        requireAdapter(this).register(FirstAppItem.class, new FirstAppAdapter(this));
        appsRecycler.setAdapter(requireAdapter(this));
    }

    // Throws when the adapter has not been set up yet
    public static final MultiTypeAdapter requireAdapter(LockFirstFragment fragment) {
        MultiTypeAdapter adapter = fragment.adapter;
        if(adapter == null) {
            // This call throws, so a null adapter is never returned.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return  adapter;
    }

    public final void observeData() {
        getViewModel().observe(this, new Observer<AppListData>() {
            @Override
            public final void onChanged(AppListData data) {
                // Items are replaced wholesale and notifyDataSetChanged rebinds every row; no
                // item-level diff is done.
                requireAdapter(LockFirstFragment.this).setItems(data.getApps());
                requireAdapter(LockFirstFragment.this).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAppChosen(Object item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only logs; the tapped item's chosen state is left unchanged.
        Log.d("mars", "just a test");
    }

    /**
     * Runs from onDestroyView and skips a null cache.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
