/*
 * Runs the garbage scan screen. On setup it shows the manager's cleanable size, then follows the
 * shared view model's scanning size, scan state text and item lists. It then starts the scan and
 * logs a scan event. An item-list update replaces this fragment with GarbageFragment through the
 * hosting GarbageCleanActivity. Group and total-size updates go to shared observers that ignore
 * them.
 */
package app.clean.garbage.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity;
import com.torsavio.library.function.clean.CleanViewModel;
import com.sdandroid.server.ctscard.R;

import app.analytics.EventTracker;
import app.clean.ui.databinding.FragmentNewCleanBinding;
import app.library.core.common.base.BaseFragment;
import com.torsavio.library.function.clean.garbage.GarbageCleanManager;
import app.utils.FormatUtils;
import lib.function.clean.model.GarbageItemBean;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GarbageScanFragment extends BaseFragment<CleanViewModel, FragmentNewCleanBinding> {
    public HashMap viewCache;

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final GarbageScanFragment newInstance(Bundle arg) {
            GarbageScanFragment fragment = new GarbageScanFragment();
            fragment.setArguments(arg);
            return fragment;
        }

        // Default-argument helper: bit 0 of the mask means no bundle was passed
        public static GarbageScanFragment create$default(GarbageScanFragment.Factory factory, Bundle arg, int mask, Object unused) {
            // A mask of 1 discards the given bundle, so the fragment gets null arguments; a mask
            // of 0 keeps the bundle.
            if ((mask & 1) != 0) {
                arg = null;
            }

            return factory.newInstance(arg);
        }
    }

    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_clean;
    }

    @Override
    public void initView() {
        // Shows the cleanable size the manager holds until the first scanning-size update
        // overwrites the same view.
        TextView sizeView = getBinding().tvFileSize;
        sizeView.setText(FormatUtils.INSTANCE.formatSize(GarbageCleanManager.Companion.getInstance().getCleanableSize(), false));
        // The list contents are never read; only the arrival of an update matters.
        getViewModel().getGarbageItemLists().observe(this, new Observer<List<? extends List<? extends GarbageItemBean>>>() {
            @Override
            public final void onChanged(List<? extends List<? extends GarbageItemBean>> t) {
                FragmentActivity activity = GarbageScanFragment.this.getActivity();
                // Only a GarbageCleanActivity host can swap fragments; under any other host, or
                // when detached, nothing happens.
                if (activity != null && activity instanceof GarbageCleanActivity) {
                    GarbageFragment fragment = GarbageFragment.factory.newInstance(null);
                    ((GarbageCleanActivity) activity).showFragment(fragment);
                }

            }
        });
        // Registers a shared observer that ignores the groups.
        getViewModel().getGarbageGroups().observe(this, ScanListObserver.INSTANCE);
        getViewModel().getScanningSize().observe(this, new Observer<Long>() {
            @Override
            public final void onChanged(Long it) {
                // Index 0 is the number and index 1 the unit, and each is shown in its own view.
                String[] sizeParts = FormatUtils.INSTANCE.splitSize(it, true);
                TextView fileSizeView = GarbageScanFragment.this.getBinding().tvFileSize;
                fileSizeView.setText(sizeParts[0]);
                TextView unitView = GarbageScanFragment.this.getBinding().tvFileSizeUnit;
                unitView.setText(sizeParts[1]);
            }
        });
        getViewModel().getScanState().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                // The state string from the view model is shown as given.
                TextView stateView = GarbageScanFragment.this.getBinding().tvFileState;
                stateView.setText(it);
            }
        });
        getViewModel().getTotalSize().observe(this, ScanSizeObserver.INSTANCE);
        // Starts only after every observer above is registered; the scan event is logged once per
        // initView call.
        getViewModel().startScan();
        this.trackScanEvent();
    }

    public final void trackScanEvent() {
        // Records one scan event under this fixed name.
        EventTracker.track("event_trash_clean_scan");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the base class has torn down the view.
        this.clearCachedViews();
    }

    public void clearCachedViews() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }
}
