/*
 * Puts a full-screen ad in front of the anti-virus page. initView spins the loading view and loads
 * the ad for the fixed page name anti_virus_enable_reward. When the shown ad is dismissed,
 * openAntiVirusPage records use in PreferenceHelper, opens AntiVirusActivity with the caller's
 * source and finishes. A disabled flag or a load failure shows the unlock-failed toast and
 * finishes without opening the page. Companion.start supplies the source extra that
 * openAntiVirusPage reads back.
 */
package com.ralrobex.master.function.antivirus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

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
import com.torsavio.library.common.utils.PreferenceHelper;

import me.drakeet.support.toast.ToastCompat;

public final class AntiVirusAdActivity extends BaseActivity<MainViewModel, ActivityCleanFinishAdBinding> {
    public static final Companion Companion = new Companion();

    @Override
    @SuppressLint("ResourceType")
    public void initView() {
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.roate_anim);
        getBinding().loadingView.startAnimation(loadAnimation);
        // The page name is fixed here rather than read from the intent; the intent carries only
        // the source.
        loadAd("anti_virus_enable_reward");
    }

    public final void openAntiVirusPage() {
        String source;
        // Set to true every time this method runs, before the source is even read.
        PreferenceHelper.Companion.putBoolean("has_use_anti_virus", true);
        Intent intent = getIntent();
        if (intent == null) {
            source = null;
        } else {
            source = intent.getStringExtra("source");
        }
        // TextUtils.isEmpty covers both a missing and an empty source. Both cases open the page with
        // the default source "home"; a non-empty source is passed through.
        if (TextUtils.isEmpty(source)) {
            AntiVirusActivity.Companion.start(this, "home");
        } else {
            AntiVirusActivity.Companion.start(this, source);
        }
        // Finishes after starting AntiVirusActivity, so this ad screen is not left behind it.
        finish();
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    public final void loadAd(String adPageName) {
        // A disabled page skips loading and takes the else branch below: toast, then finish, with
        // no page opened.
        if (FeatureFlags.isEnabled(adPageName)) {
            AdLoader<FullScreenAd> loader = AdManager.getInstance().getFullScreenAdLoader(adPageName);
            if (loader != null) {
                // Attaches this activity only when the loader has none yet; an existing one is
                // kept.
                if (!loader.hasActivity()) {
                    loader.setActivity(this);
                }
                loader.setCallback(new AdLoadCallback<FullScreenAd>() {
                    @Override
                    public void onLoadSuccess(AdResult<FullScreenAd> result) {
                        FullScreenAd ad;
                        if (result != null) {
                            ad = result.get();
                        } else {
                            ad = null;
                        }
                        if (ad != null) {
                            // Dismissal is the one place in this class that calls
                            // openAntiVirusPage; registering before show() below lets the
                            // dismissal be seen.
                            ad.registerCallback(new AdsListener() {
                                @Override
                                public void onAdDismiss(UniAds ads) {
                                    // The ad object is recycled before the page opens and this
                                    // activity finishes.
                                    ads.recycle();
                                    openAntiVirusPage();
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
                            ad.show(AntiVirusAdActivity.this);
                        }
                    }

                    @Override
                    public void onLoadFailure() {
                        // A load failure reports the unlock failure and closes this screen without
                        // calling openAntiVirusPage, so has_use_anti_virus is not written.
                        ToastCompat.makeText(AntiVirusAdActivity.this,
                                R.string.function_unlocking_failed_please_try_again, Toast.LENGTH_SHORT).show();
                        AntiVirusAdActivity.this.finish();
                    }
                });
                // Starts loading; the outcome comes back through onLoadSuccess or onLoadFailure
                // above.
                loader.load();
            }
        } else {
            ToastCompat.makeText(this, R.string.function_unlocking_failed_please_try_again, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * No super call, so the back key leaves this screen open.
     */
    @Override
    public void onBackPressed() {
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The source is the only extra; openAntiVirusPage reads it back after the ad is dismissed.
         */
        public final void start(Context ctx, String source) {
            Intent intent = new Intent(ctx, AntiVirusAdActivity.class);
            intent.putExtra("source", source);
            ctx.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_finish_ad;
    }
}
