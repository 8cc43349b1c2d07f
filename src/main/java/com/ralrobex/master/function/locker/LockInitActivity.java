/*
 * Activity whose initView puts a fresh LockFirstFragment into the locker fragment container and
 * which supplies the view model class and layout id its base class is typed with.
 */
package com.ralrobex.master.function.locker;

import com.torsavio.library.common.base.BaseActivity;
import com.sdandroid.server.ctscard.R;

import app.lockscreen.fragment.LockFirstFragment;
import app.clean.ui.databinding.ActivityLockInitBinding;
import com.core.app.feature.locker.LockInitViewModel;

public final class LockInitActivity extends BaseActivity<LockInitViewModel, ActivityLockInitBinding> {


    @Override
    public Class<LockInitViewModel> getViewModelClass() {
        return LockInitViewModel.class;
    }

    @Override
    public void initView() {

        // replace drops any fragment already in the container, so a restored one is swapped for a
        // new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.locker_fl_fragment_container, new LockFirstFragment()).commitAllowingStateLoss();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_init;
    }
}
