/*
 * Pager adapter that shows the root view of each data binding in a list, one page per binding. The
 * list is kept by reference and returned by getBindingList, so changing it changes the page count.
 * instantiateItem attaches a root to the container and destroyItem detaches it again.
 */
package com.ralrobex.master.function.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CompletePagerAdapter extends PagerAdapter {

    private final ArrayList<ViewDataBinding> bindingList ;

    public CompletePagerAdapter(ArrayList<ViewDataBinding> bindingList) {
        super();
        Intrinsics.checkNotNullParameter(bindingList, "bindingList");

        this.bindingList = bindingList;

    }

    public final ArrayList<ViewDataBinding> getBindingList() {
        return this.bindingList;
    }

    public int getCount() {
        return this.bindingList.size();
    }

    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "object");
        return view == obj;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // getCount equals the list size, so positions stay below it and the modulo leaves them as
        // they are; position 4 with 3 bindings would map to index 1.
        ViewDataBinding binding = this.bindingList.get(position % this.bindingList.size());
        Intrinsics.checkNotNullExpressionValue(binding, "bindingList[position % bindingList.size]");
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "bindingList[position % bindingList.size].root");
        // A root that already has a parent is returned without being added again, since addView
        // rejects a child that still has a parent.
        if (root.getParent() == null) {
            container.addView(root);
        }
        return root;
    }

    public void destroyItem(ViewGroup container, int position, Object obj) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(obj, "object");
        container.removeView((View) obj);
    }

    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        return super.getItemPosition(object);
    }

}
