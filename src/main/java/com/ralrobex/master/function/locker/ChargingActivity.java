package com.ralrobex.master.function.locker;

import com.torsavio.library.common.base.BaseActivity;
import com.sdandroid.server.ctscard.R;

import com.cleaner.app.ui.lockscreen.ChargingFragment;
import app.clean.ui.databinding.ActivityChargingBinding;
import lib.common.core.base.viewmodel.MainViewModel;

/**
 * Hosts ChargingFragment in R.id.container.
 */
public final class ChargingActivity extends BaseActivity<MainViewModel, ActivityChargingBinding> {
    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public void initView() {
        // Added only when the container is empty: after recreation the manager has already
        // restored the ChargingFragment.
        // commitAllowingStateLoss avoids the exception after onSaveInstanceState, but the
        // transaction may be lost on restore.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ChargingFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charging;
    }
}
