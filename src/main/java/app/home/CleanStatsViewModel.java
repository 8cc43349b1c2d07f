/*
 * Holds three observable values, a Long size and two Integer counts. They start unset and are
 * written and read by whoever reaches them through the public fields or the static getters;
 * nothing here computes them.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class CleanStatsViewModel extends ViewModel {

    public final MutableLiveData<Long> sizeData = new MutableLiveData<>();

    public final MutableLiveData<Integer> countData = new MutableLiveData<>();
    public final MutableLiveData<Integer> scoreData = new MutableLiveData<>();

    public static final MutableLiveData<Integer> getCountData(CleanStatsViewModel viewModel) {
        return viewModel.countData;
    }

    public static final MutableLiveData<Integer> getScoreData(CleanStatsViewModel viewModel) {
        return viewModel.scoreData;
    }

    public static final MutableLiveData<Long> getSizeData(CleanStatsViewModel viewModel) {
        return viewModel.sizeData;
    }
}
