/*
 * Pager whose touch interception catches the IllegalArgumentException that ViewPager can throw,
 * prints its stack trace and carries on; both constructors only pass through to ViewPager.
 */
package com.ralrobex.master.function.filemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 解决ViewPager 拖动时报 IllegalArgumentException 的问题
 */
public final class FileViewPager extends ViewPager {

    public FileViewPager(Context context) {
        super(context);
    }

    public FileViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the child views instead of intercepting it.
            return false;
        }
    }


}
