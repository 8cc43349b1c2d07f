/*
 * Loads the full-screen ad named by the extra_ad_page_name intent extra, then leaves through
 * finishAd. Companion.start builds the intent with that page name and the extra_launch_splash
 * flag, and finishAd reads the flag back to decide whether MainActivity is started on exit. loadAd
 * checks FeatureFlags, gets a loader from AdManager, attaches a callback and starts loading. Each
 * early exit and the ad's dismissal all end in finishAd.
 */
package com.ralrobex.master.function.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralrobex.master.function.main.MainActivity;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.UniAds;
import com.torsavio.library.common.base.BaseActivity;
import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.ActivityCleanFinishAdBinding;
import i.g.a.d.policy.FeatureFlags;
import lib.ads.loader.AdLoadCallback;
import lib.ads.loader.AdLoader;
import lib.ads.loader.AdManager;
import lib.ads.loader.AdResult;
import lib.ads.loader.AdsListener;
import lib.ads.loader.FullScreenAd;
import lib.common.core.base.viewmodel.MainViewModel;

/**
 * Shows a spinning loading view and loads a full-screen ad for the page name in the intent. The
 * activity closes through finishAd when the ad is dismissed, fails to load, is disabled, or has no
 * loader or no ad.
 */
public final class FullScreenAdActivity extends BaseActivity<MainViewModel, ActivityCleanFinishAdBinding> {
    public static final Companion Companion = new Companion();

    @Override
    @SuppressLint("ResourceType")
    public void initView() {
        // The rotation starts before the load, so the spinner runs while the loader works.
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.roate_anim);
        getBinding().loadingView.startAnimation(loadAnimation);
        Intent intent = getIntent();
        if (intent != null) {
            // A load starts only when both the intent and this extra are present; Companion.start
            // writes the extra from its adPageName argument.
            String adPageName = intent.getStringExtra("extra_ad_page_name");
            if (adPageName != null) {
                loadAd(adPageName);
            }
        }
    }

    public final void finishAd() {
        // The main activity is started only when the caller set extra_launch_splash and
        // SystemInfo.isActivityAvailable holds. Either way, this activity then finishes.
        if (getIntent().getBooleanExtra("extra_launch_splash", false) && SystemInfo.isActivityAvailable(this)) {
            MainActivity.Starter.start(this);
        }
        finish();
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    public final void loadAd(String adPageName) {
        // FeatureFlags decides per page name; a disabled page skips the loader entirely and goes
        // straight to finishAd.
        if (FeatureFlags.isEnabled(adPageName)) {
            AdLoader<FullScreenAd> loader = AdManager.getInstance().getFullScreenAdLoader(adPageName);
            if (loader != null) {
                // An activity is attached to the loader only when it has none yet, so an activity
                // already set on it is kept.
                if (!loader.hasActivity()) {
                    loader.setActivity(this);
                }
                // The callback is installed before load() is called, so it is in place when
                // loading starts.
                loader.setCallback(new AdLoadCallback<FullScreenAd>() {
                    @Override
                    public void onLoadSuccess(AdResult<FullScreenAd> result) {
                        FullScreenAd ad;
                        // A null result, or one holding no ad, shows nothing and leaves.
                        if (result != null) {
                            ad = result.get();
                        } else {
                            ad = null;
                        }
                        if (ad != null) {
                            // The listener is registered before show() below, so the ad's
                            // dismissal reaches finishAd; onAdShow and onAdClicked do nothing.
                            ad.registerCallback(new AdsListener() {
                                @Override
                                public void onAdDismiss(UniAds ads) {
                                    // The ad object is recycled before finishAd ends the activity.
                                    ads.recycle();
                                    finishAd();
                                }

                                @Override
                                public void onAdShow(UniAds ads) {
                                }

                                @Override
                                public void onAdClicked(UniAds ads) {
                                }
                            });
                        }
                        if (ad != null) {
                            ad.show(FullScreenAdActivity.this);
                        } else {
                            finishAd();
                        }
                    }

                    @Override
                    public void onLoadFailure() {
                        finishAd();
                    }
                });
                // Starts loading; the outcome arrives through onLoadSuccess or onLoadFailure
                // above.
                loader.load();
            } else {
                finishAd();
            }
        } else {
            finishAd();
        }
    }

    /**
     * Has no super call, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Builds an explicit intent holding the page name and the splash flag, which initView and
         * finishAd read back, and starts it from ctx.
         */
        public final void start(Context ctx, String adPageName, boolean launchSplash) {
            Intent intent = new Intent(ctx, FullScreenAdActivity.class);
            intent.putExtra("extra_ad_page_name", adPageName);
            intent.putExtra("extra_launch_splash", launchSplash);
            ctx.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout's binding supplies the loadingView that initView animates.
        return R.layout.activity_clean_finish_ad;
    }
}
