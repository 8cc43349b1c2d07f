/*
 * Shows the clean view model's scan results grouped by category and keeps the clean button's label
 * in step with the chosen size. initView observes the groups, the total size and the chosen size.
 * Each time the groups are emitted, the list is rebuilt from scratch: every group gets a header
 * and its own RecyclerView with a separate GarbageAdapter. A row tap flips that item's chosen
 * state in the view model and redraws only that row, and the clean button passes to the result
 * page through the host activity.
 */
package app.clean.garbage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.master.function.clean.garbage.GarbageCleanActivity;
import com.torsavio.library.function.clean.CleanViewModel;
import com.torsavio.library.function.clean.model.CleanCategory;
import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.FragmentCleanDisplayBinding;
import app.clean.ui.databinding.ItemCleanDisplayGroupViewBinding;
import app.library.core.common.base.BaseFragment;
import app.utils.FormatUtils;

import java.util.List;

/**
 * Scan result list: each group with its rows, where a tap chooses or leaves a row; the clean button
 * shows the size of the chosen rows and hands over to GarbageCleanResultFragment.
 */
public final class GarbageFragment extends BaseFragment<CleanViewModel, FragmentCleanDisplayBinding> {

    /**
     * Builds the fragment with the given arguments; the clean button passes null.
     */
    public static final class Factory {
        public final GarbageFragment newInstance(Bundle arg) {
            GarbageFragment fragment = new GarbageFragment();
            fragment.setArguments(arg);
            return fragment;
        }
    }

    public static final Factory factory = new Factory();

    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean_display;
    }

    @Override
    public void initView() {
        getViewModel().getGarbageGroups().observe(this, this::showGroups);
        getViewModel().getTotalSize().observe(this, size ->
                getBinding().tvTotalSize.setText(FormatUtils.INSTANCE.formatSize(size, false)));
        getViewModel().getSelectedSize().observe(this, size ->
                getBinding().tvClean.setText(getString(R.string.garbage_clean_chosen, FormatUtils.INSTANCE.formatSize(size, false))));
        getBinding().tvClean.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            // Only a GarbageCleanActivity host can switch pages; in any other host the tap does
            // nothing.
            if (activity instanceof GarbageCleanActivity) {
                ((GarbageCleanActivity) activity).showFragment(GarbageCleanResultFragment.factory.newInstance(null));
            }
        });
    }

    private void showGroups(List<CleanCategory> groups) {
        LayoutInflater inflater = getLayoutInflater();
        // Without this, each new emission would stack a second copy of every group below the old
        // one.
        getBinding().llGroups.removeAllViews();
        for (CleanCategory group : groups) {
            ItemCleanDisplayGroupViewBinding groupBinding =
                    DataBindingUtil.inflate(inflater, R.layout.item_clean_display_group_view, getBinding().llGroups, true);
            groupBinding.tvGroupTitle.setText(group.getTitleRes());
            groupBinding.tvGroupSize.setText(FormatUtils.INSTANCE.formatSize(group.getSize(), false));
            // Each adapter holds only its group's items, so a position in the click callback
            // indexes that group's list.
            GarbageAdapter adapter = new GarbageAdapter(requireContext());
            adapter.setItems(group.getItems());
            adapter.setItemClickListener((RecyclerView.ViewHolder holder, int position) -> {
                // A row being removed or not yet laid out reports NO_POSITION, which is -1 and no
                // valid index.
                if (position == RecyclerView.NO_POSITION) return;
                getViewModel().toggleChosen(adapter.items.get(position));
                // This redraws just the tapped row so it shows its new chosen state.
                adapter.notifyItemChanged(position);
            });
            groupBinding.rvItems.setLayoutManager(new LinearLayoutManager(requireContext()));
            // The inner lists don't take part in nested scrolling, which leaves scrolling to the
            // page's container.
            groupBinding.rvItems.setNestedScrollingEnabled(false);
            groupBinding.rvItems.setAdapter(adapter);
        }
    }
}
