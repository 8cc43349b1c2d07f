package com.ralrobex.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.transition.ChangeBounds;
import androidx.transition.NewsCollapseTransition;
import androidx.transition.Transition;

import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.UniAds;
import com.sdandroid.server.ctscard.R;

import lib.popup.base.BasePopup;

/**
 * Popup with an expanded and a collapsed view. Tapping either view switches to the other state, so
 * each tap toggles the popup.
 */
public class NewsPopup extends BasePopup {

    private View expandView;
    private View collapseView;

    public NewsPopup(Context context) {
        super(context);
    }

    /**
     * Collapsing uses NewsCollapseTransition while expanding uses a plain ChangeBounds, so the
     * two directions animate differently.
     */
    @Override
    public Transition getCollapseTransition() {
        return new NewsCollapseTransition();
    }

    @Override
    public Transition getExpandTransition() {
        return new ChangeBounds();
    }

    @Override
    public Views onCreateView(ViewGroup parent) {
        Views views = new Views();
        // Both views are inflated with attachToRoot false, so the base class decides when to add
        // them to the parent.
        views.expand = expandView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_news_expand, parent, false);
        views.collapse = collapseView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_news_collapse, parent, false);

        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });

        collapseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });

        return views;
    }

    /**
     * Moves the collapsed ad down by a multiple of SystemInfo.getStatusBarHeight(app). The default is 2.5x, and the
     * ad type and the height/width ratio can change it below.
     */
    @Override
    public FrameLayout.LayoutParams onGetCollapsedAdsPosition(@NonNull UniAds.AdsType type,
        @NonNull UniAds.AdsProvider provider, @NonNull String layerName) {
        App app = App.instance;
        FrameLayout.LayoutParams lp = super.onGetCollapsedAdsPosition(type, provider, layerName);
        // The (int) cast truncates: a height of 10 gives 25, and 7 gives 17.
        lp.topMargin = (int) (SystemInfo.getStatusBarHeight(app) * 2.5F);

        // The cast forces float division. Integer division would drop the fraction, and the ratio
        // checks below would then never match.
        float ratio = ((float) SystemInfo.getScreenHeight(app)) / SystemInfo.getScreenWidth(app);

        // The vertical offset of the collapsed ad depends on the ad type and the screen ratio.
        if (type == UniAds.AdsType.REWARD_VIDEO || type == UniAds.AdsType.FULLSCREEN_VIDEO) {
            lp.topMargin = (int) (SystemInfo.getStatusBarHeight(app) * 3.5F);
        } else if (type == UniAds.AdsType.EXT_INTERSTITIAL_EXPRESS && ratio == 1.9222223f) {
            lp.topMargin = (int) (SystemInfo.getStatusBarHeight(app) * 1.5F);
        } else if (type == UniAds.AdsType.EXT_INTERSTITIAL_EXPRESS && ratio >= 1.8f) {
            lp.topMargin = SystemInfo.getStatusBarHeight(app);
        }

        return lp;
    }
}
