/*
 * Fragment pager adapter backed by two parallel lists: fragments, filled by addFragment and
 * replaceFragment, and page titles, filled by addPageTitle. None of these mutators call
 * notifyDataSetChanged, so callers must do that after a change. Item ids come from each fragment's
 * hashCode, so together with getItemPosition a replaced fragment is dropped and its successor
 * built as a new page.
 */
package com.ralrobex.master.function.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList;
    private final List<String> mTitleList;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior only the page on screen is resumed; the others are held at most at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(fragmentManager, "manager");
        this.mFragmentList = new ArrayList<>();
        this.mTitleList = new ArrayList<>();
    }

    public Fragment getItem(int position) {
        return this.mFragmentList.get(position);
    }

    public long getItemId(int position) {
        // FragmentPagerAdapter tags the fragments it adds with this id, so a different fragment at
        // the same position gets a new tag rather than reusing the old one.
        return this.mFragmentList.get(position).hashCode();
    }

    /**
     * Known fragments report their current index, so moved pages are kept. A fragment no longer in
     * the list, such as one replaced by replaceFragment, reports POSITION_NONE so its page is
     * dropped. Anything else falls back to the default POSITION_UNCHANGED.
     */
    public int getItemPosition(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "object");
        if (obj instanceof Fragment) {
            int indexOf = this.mFragmentList.indexOf(obj);
            if (indexOf != -1) {
                return indexOf;
            }
            return POSITION_NONE;
        }
        return super.getItemPosition(obj);
    }

    public int getCount() {
        return this.mFragmentList.size();
    }

    public final void addFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.mFragmentList.add(fragment);
    }

    public final void addFragment(int i, Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.mFragmentList.add(i, fragment);
    }

    public final boolean hasFragment(Fragment fragment) {
        return CollectionsKt.contains(this.mFragmentList, fragment);
    }

    public final void replaceFragment(int i, Fragment fragment) {
        // Removing and then inserting at the same index keeps the size and the other fragments'
        // positions unchanged.
        this.mFragmentList.remove(i);
        List<Fragment> list = this.mFragmentList;
        Intrinsics.checkNotNull(fragment);
        list.add(i, fragment);
    }

    public final void addPageTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.mTitleList.add(title);
    }

    public CharSequence getPageTitle(int position) {
        // Titles are read by the same position as fragments, so once any title is added there must
        // be one per page, in the same order; with none, every title is empty.
        if (!this.mTitleList.isEmpty()) {
            return this.mTitleList.get(position);
        }
        return "";
    }
}
