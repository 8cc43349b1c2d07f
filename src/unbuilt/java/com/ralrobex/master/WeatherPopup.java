/*
 * Popup with an expanded view and a collapsed view, which onCreateView inflates from popup_expand
 * and popup_collapse. Tapping the expanded view calls collapse(), and tapping the collapsed one
 * calls expand(), so each view switches to the other. Both directions animate with ChangeBounds.
 */
package com.ralrobex.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;

import com.sdandroid.server.ctscard.R;

import lib.popup.base.BasePopup;

public class WeatherPopup extends BasePopup {

    private View expandView;
    private View collapseView;

    public WeatherPopup(Context context) {
        super(context);
    }

    @Override
    public Transition getCollapseTransition() {
        return new ChangeBounds();
    }

    @Override
    public Transition getExpandTransition() {
        return new ChangeBounds();
    }

    @Override
    public Views onCreateView(ViewGroup parent) {
        Views views = new Views();
        // The views are kept in fields as well as returned in Views, so the click listeners below
        // can be attached to them.
        views.expand = expandView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_expand, parent, false);
        views.collapse = collapseView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_collapse, parent, false);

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
}
