/*
 * Sets up the binding and the view model in onCreateView and calls initView from onViewCreated, so
 * subclasses can use getBinding and getViewModel inside initView. The view model comes from a
 * ViewModelProvider scoped to the activity, so it outlives this fragment's view and is handed to
 * every page that asks for the same class.
 */
package app.library.core.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The fragments' base: the subclass gives its layout and view-model class; the view is inflated
 * through data binding, the view model is the host activity's (so the pages of one feature share
 * it), then initView runs.
 */
public abstract class BaseFragment<VM extends ViewModel, B extends ViewDataBinding> extends Fragment {
    private B binding;
    private VM viewModel;

    public abstract int getLayoutId();

    public abstract Class<VM> getViewModelClass();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned root to the container
        // itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(getViewModelClass());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * This is null until onCreateView has run.
     */
    public B getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
