/*
 * Shows the user screen with total cleaned size and days of use, opens settings and about screens,
 * and loads and shows a full-screen ad on resume. onResume refreshes the stats, marks the fragment
 * resumed and calls loadInterstitialAd. That call first tries an ad already held and otherwise,
 * when the placement flag is on, configures the loader and loads; a successful load stores the ad
 * and tries to show it. Showing needs the isResumed flag, and dismissing recycles the ad and
 * clears the field so a later resume loads a new one. The companion keeps first-use day and total
 * cleaned size in preferences under shared keys.
 */
package app.clean.home.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib.ads.loader.AdLoadCallback;
import lib.ads.loader.AdLoader;
import lib.ads.loader.AdManager;
import lib.ads.loader.AdResult;
import lib.ads.loader.AdsListener;
import lib.ads.loader.FullScreenAd;
import app.clean.ui.databinding.FragmentUserLayoutBinding;
import app.analytics.EventTracker;
import i.g.a.d.policy.FeatureFlags;
import app.library.core.common.base.BaseFragment;
import lib.common.core.base.viewmodel.MainViewModel;
import com.torsavio.library.common.utils.ActivityUtils;
import com.torsavio.library.common.utils.ClickThrottle;
import com.torsavio.library.common.utils.PreferenceHelper;
import app.utils.FormatUtils;
import core.device.util.screen.ScreenUtils;

import com.ralrobex.master.App;
import com.ralrobex.master.function.settings.AboutActivity;
import com.ralrobex.master.function.settings.SettingsActivity;
import com.zenralix.uniads.UniAds;
import com.sdandroid.server.ctscard.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserFragment extends BaseFragment<MainViewModel, FragmentUserLayoutBinding> {

    /**
     * Null until a load succeeds and again after the ad is dismissed.
     */
    public FullScreenAd interstitialAd;

    /**
     * Gate for showing ads: true only between onResume and onPause, so an ad that finishes loading
     * after the user has left is kept, not shown.
     */
    public boolean isResumed;

    public HashMap viewCache;

    /**
     * Single shared instance; its methods read and write preferences only and keep no fields.
     */
    public static final UserFragmentCompanion companion = new UserFragmentCompanion(null);

    // Accessors used by the anonymous callbacks
    public static final void setInterstitialAd(UserFragment fragment, FullScreenAd ad) {
        fragment.interstitialAd = ad;
    }

    public static final boolean showAdIfReady(UserFragment fragment) {
        return fragment.showInterstitialAd();
    }

    public static final class UserFragmentCompanion {
        public UserFragmentCompanion() {
        }

        public UserFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }

        // Bit 0 of the mask means the bundle argument was left out
        public static UserFragment newInstanceDefault(UserFragmentCompanion companion, Bundle bundle, int mask, Object marker) {
            // Example: mask 1 ignores the given bundle and calls newInstance(null); mask 0 passes
            // the bundle through.
            return companion.newInstance((mask & 1) != 0 ? null : bundle);
        }

        public final UserFragment newInstance(Bundle bundle) {
            UserFragment fragment = new UserFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Days since the stored first-use day (see today). 0 means unset: a real day never stores 0.
         * Example: first day 19000 and today 19005 gives 5, across New Year too.
         */
        public final int getUseDays() {
            long firstDay = PreferenceHelper.getLong("first_use_app_day", 0L);
            if (firstDay == 0L) {
                return 0;
            }
            // Narrowed to int; the difference is a day count, so it fits for any realistic span.
            return (int) (today() - firstDay);
        }

        public final void addCleanSize(long size) {
            // Adds to the running total; example: stored 1000 plus size 500 stores 1500.
            long preSize = PreferenceHelper.getLong("total_clean_garbage_size", 0L);
            PreferenceHelper.putLong("total_clean_garbage_size", preSize + size);
        }

        public final void recordFirstUseDay() {
            long firstDay = PreferenceHelper.getLong("first_use_app_day", 0L);
            // Only the first call writes, so later calls keep the original day and getUseDays
            // keeps growing.
            if (firstDay != 0L) {
                return;
            }
            PreferenceHelper.putLong("first_use_app_day", today());
        }

        /** Today as days since 1970 in the phone's time zone. */
        private static long today() {
            Calendar now = Calendar.getInstance();
            // Adding the zone and daylight offsets shifts UTC milliseconds to local wall time
            // before truncating, so the day changes at local midnight rather than at UTC midnight.
            return TimeUnit.MILLISECONDS.toDays(now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET));
        }
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_layout;
    }

    @Override
    public void initView() {
        setupClickListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed must be true before loadInterstitialAd runs, because that method first calls
        // showInterstitialAd, which returns false while the flag is unset.
        refreshStats();
        isResumed = true;
        loadInterstitialAd();
    }

    public final void setupClickListeners() {

        getBinding().itemSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Throttled taps return before tracking or navigation happen.
                if (!ClickThrottle.isClickAllowed()) {
                    return;
                }
                EventTracker.track("event_me_setting_click");
                Context context = getContext();
                // getContext is null once the fragment is detached, and then the tap does nothing.
                if (context != null) {
                    SettingsActivity.SettingsHelper helper = SettingsActivity.launcher;
                    Intrinsics.checkNotNullExpressionValue(context, "this");
                    helper.start(context);
                }
            }
        });

        getBinding().itemAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!ClickThrottle.isClickAllowed()) {
                    return;
                }
                EventTracker.track("event_me_aboutme_click");
                Context context = getContext();
                if (context != null) {
                    AboutActivity.AboutHelper helper = AboutActivity.launcher;
                    Intrinsics.checkNotNullExpressionValue(context, "this");
                    helper.start(context);
                }
            }
        });
    }

    public final void loadInterstitialAd() {
        // An ad still held from an earlier load is shown instead of loading a second one.
        if (showInterstitialAd()) {
            return;
        }
        // The whole load is skipped unless the me_enter_standalone flag is enabled.
        if (FeatureFlags.isEnabled("me_enter_standalone")) {
            AdLoader<FullScreenAd> adLoader = AdManager.getInstance().getFullScreenAdLoader("me_enter_standalone");
            if (adLoader != null) {
                // The activity is set only when the loader does not already have one.
                if (!adLoader.hasActivity()) {
                    adLoader.setActivity(getActivity());
                }
                App app = App.instance;
                int width = ScreenUtils.getScreenWidth(app);
                int margin = ActivityUtils.dp2px(app, 48);
                // Width is the screen width minus 48dp; example: 1080px at a density of 3 gives
                // 1080 - 144 = 936.
                adLoader.setSize(width - margin, -1);
                adLoader.setCallback(new AdLoadCallback<FullScreenAd>() {
                    @Override
                    public void onLoadFailure() {
                    }

                    @Override
                    public void onLoadSuccess(AdResult<FullScreenAd> adResult) {
                        // A null result stores null, and the next call then returns false.
                        setInterstitialAd(UserFragment.this, adResult != null ? adResult.get() : null);
                        // Shows only if the fragment is still resumed; otherwise the ad waits in
                        // the field for the next onResume.
                        showAdIfReady(UserFragment.this); //显示插屏
                    }
                });
                adLoader.load();
            }
        }
    }

    /**
     * Returns true only when the ad was handed off to show. Returns false when there is no ad,
     * while paused, or when isExpired() is true.
     */
    public final boolean showInterstitialAd() {
        UniAds interstitialAd = this.interstitialAd;
        if (interstitialAd == null || !isResumed) {
            return false;
        }
        Intrinsics.checkNotNull(interstitialAd);
        if (interstitialAd.isExpired()) {
            return false;
        }
        interstitialAd = this.interstitialAd;
        Intrinsics.checkNotNull(interstitialAd);
        interstitialAd.registerCallback(new AdsListener() {
            @Override
            public void onAdClicked(UniAds ads) {
                Intrinsics.checkNotNullParameter(ads, "ads");
            }

            @Override
            public void onAdDismiss(UniAds ads) {
                Intrinsics.checkNotNullParameter(ads, "ads");
                // The ad is recycled and the field cleared, so the next resume loads a fresh ad
                // instead of reusing this one.
                ads.recycle();
                setInterstitialAd(UserFragment.this, null);
            }

            @Override
            public void onAdFailure(UniAds ads) {
                Intrinsics.checkNotNullParameter(ads, "ads");
            }
        });
        FullScreenAd shownAd = this.interstitialAd;
        Intrinsics.checkNotNull(shownAd);
        // Reaching this line means the ad was non-null, not expired and the fragment resumed.
        shownAd.show(getActivity());
        return true;
    }

    public final void refreshStats() {
        long totalCleanedSize = PreferenceHelper.getLong("total_clean_garbage_size", 0L);
        TextView textView = getBinding().tvCleanSize;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvCleanSize");
        textView.setText(FormatUtils.formatSize(totalCleanedSize, true));
        TextView dayView = getBinding().tvUserDay;
        Intrinsics.checkNotNullExpressionValue(dayView, "binding.tvUserDay");
        // One is added so the first day of use shows 1; example: getUseDays returns 0 on the same
        // day or when unset, displayed as "1".
        dayView.setText(String.valueOf(companion.getUseDays() +1 ));
    }

    /**
     * Called from onDestroyView; does nothing while the cache is null.
     */
    public void clearViewCache() {
        HashMap cache = viewCache;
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
