/*
 * A runnable on the main looper publishes the percent every 30 ms, from wherever percent stands up
 * to 100, together with the item whose share of the range holds that percent. The percent is kept
 * between runs, so the view model resumes rather than restarts.
 */
package app.library.core.function.power;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/** The power-saving optimizing step: a percent from 0 to 100 over about three seconds, passing each power drain in turn. */
public class BatteryOptimizeViewModel extends ViewModel {
    private static final long STEP_MILLIS = 30;

    private final MutableLiveData<Integer> progress = new MutableLiveData<>();
    private final MutableLiveData<CleanItem> currentItem = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The list is taken once when the view model is built and stays the same for its whole life.
     */
    private final List<CleanItem> items = PowerHelper.INSTANCE.items();
    private int percent;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // With 4 items, percents 0 to 24 pick item 0, 25 to 49 pick item 1, and so on; 100
            // gives index 4, which is capped to 3.
            CleanItem item = items.get(Math.min(percent * items.size() / 100, items.size() - 1));
            // Comparing references means observers get each item once, when the steps cross into
            // its share.
            if (item != currentItem.getValue()) {
                currentItem.setValue(item);
            }
            progress.setValue(percent);
            // At 100 the chain stops without resetting, so a later start publishes 100 once more
            // and ends.
            if (percent < 100) {
                percent++;
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public LiveData<Integer> getProgress() {
        return progress;
    }

    public LiveData<CleanItem> getCurrentItem() {
        return currentItem;
    }

    /** Runs on from where it stands; a second call (a recreated page) does not start a second run. */
    public void start() {
        // Removing any pending step first keeps a single chain running, so the percent never rises
        // twice per tick.
        handler.removeCallbacks(step);
        handler.post(step);
    }

    @Override
    protected void onCleared() {
        // This stops the pending step, so the handler no longer posts to a cleared view model.
        handler.removeCallbacks(step);
    }
}
