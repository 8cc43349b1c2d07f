/*
 * Shows the clean-up progress, then hands over to the finish screen. On setup it takes the chosen
 * size from the shared view model and displays it. It then follows the cleaning size as it changes
 * and starts the clean. When the view model reports that the clean has finished, it opens the
 * recommendation screen with the chosen size, stores the time and size in preferences, closes the
 * activity and adds the size to the user total. The fragment is built through its Factory with an
 * optional bundle whose source string is passed on.
 */
package app.clean.garbage.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.ralrobex.master.function.common.NewRecommandActivity;
import com.torsavio.library.function.manager.CompleteRecommendType;
import com.torsavio.library.function.clean.CleanViewModel;
import com.sdandroid.server.ctscard.R;

import app.clean.home.ads.UserFragment;
import app.clean.ui.databinding.FragmentNewCleanUpBinding;
import app.library.core.common.base.BaseFragment;
import app.utils.FormatUtils;
import com.torsavio.library.common.utils.PreferenceHelper;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GarbageCleanResultFragment extends BaseFragment<CleanViewModel, FragmentNewCleanUpBinding> {
    public HashMap viewCache;
    /**
     * Size chosen before cleaning starts; the finish screen, the preferences and the user total
     * all use this value, not the last cleaning size shown.
     */
    public long totalSize;

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final GarbageCleanResultFragment newInstance(Bundle arg) {
            GarbageCleanResultFragment fragment = new GarbageCleanResultFragment();
            fragment.setArguments(arg);
            return fragment;
        }

        // Default-argument helper: bit 0 of the mask means no bundle was passed
        public static GarbageCleanResultFragment create$default(GarbageCleanResultFragment.Factory factory, Bundle arg, int mask, Object unused) {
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
        return R.layout.fragment_new_clean_up;
    }

    @Override
    public void initView() {
        // The chosen size holds a value from the moment the view model is made.
        Number totalValue = this.getViewModel().getSelectedSize().getValue();
        this.totalSize = totalValue.longValue();
        this.showSize(this.totalSize);
        // Each cleaning-size update replaces the number and unit on screen.
        this.getViewModel().getCleaningSize().observe(this, new Observer<Long>() {
            @Override
            public final void onChanged(Long it) {
                GarbageCleanResultFragment fragment = GarbageCleanResultFragment.this;
                fragment.showSize(it);
            }
        });
        this.getViewModel().getCleanFinished().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                // Any value, true or false, leads to the finish step.
                GarbageCleanResultFragment.this.showRecommendAndFinish();
            }
        });
        // Runs only after both observers above are registered.
        this.getViewModel().startClean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void showSize(long size) {
        // Index 0 holds the number and index 1 the unit, and each is written to its own view.
        String[] sizeParts = FormatUtils.INSTANCE.splitSize(size, true);
        TextView sizeView = getBinding().tvFileSize;
        sizeView.setText(sizeParts[0]);
        TextView unitView = getBinding().tvFileSizeUnit;
        unitView.setText(sizeParts[1]);
    }

    public final void showRecommendAndFinish() {
        String sizeText = FormatUtils.INSTANCE.formatSize(totalSize, false);
        Context context = getContext();
        // Without a context, for example after detaching, the launch, the stored values and the
        // activity finish are all skipped, but the user total below is still raised.
        if (context != null) {
            NewRecommandActivity.Launcher recommend = NewRecommandActivity.Launcher;
            String title = context.getResources().getString(R.string.garbage_clean);
            String content = context.getResources().getString(R.string.this_clean_up_garbage);
            Bundle arguments = getArguments();
            // The source passed on is null when the fragment has no bundle or the bundle has no
            // source key.
            recommend.start(context, title, content, sizeText, CompleteRecommendType.NONE, "event_trash_clean_finish_page_show",
                    arguments != null ? arguments.getString("source") : null, "event_trash_clean_finish_page_close",
                    false);
            PreferenceHelper.Companion preferences = PreferenceHelper.Companion;
            preferences.putLong("pre_garbage_clean_time", System.currentTimeMillis());
            preferences.putLong("pre_garbage_clean_count", totalSize);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        UserFragment.companion.addCleanSize(totalSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down the view.
        this.clearCachedViews();
    }

    public void clearCachedViews() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }

    }
}
