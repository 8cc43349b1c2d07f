/*
 * Supplies a random title and button pair from a fixed list of five, and a speed-up size published
 * through speedSizeData. loadSpeedSize reports a random share of total memory. It reports 0
 * instead if markSpeedCleanTime stored a time within the last five minutes, so calling mark and
 * then load yields 0.
 */
package app.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.utils.FormatUtils;
import com.torsavio.library.common.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.random.Random;

public final class SpeedViewModel extends ViewModel {

    public ArrayList<SpeedItemBean> speedItemList;

    public final MutableLiveData<Long> speedSizeData = new MutableLiveData<>();

    public final SpeedItemBean randomSpeedItem() {
        if (speedItemList == null) {
            speedItemList = createSpeedItems();
        }
        // nextInt(5) yields 0..4, matching the five entries; the list is built on the first call
        // and reused after that.
        return speedItemList.get(Random.Default.nextInt(5));
    }

    public final LiveData<Long> getSpeedSize() {
        return speedSizeData;
    }

    public final ArrayList<SpeedItemBean> createSpeedItems() {
        ArrayList<SpeedItemBean> speedItems = new ArrayList<>(5);
        speedItems.add(new SpeedItemBean("立即加速  手机运行更快速", "一键加速"));
        speedItems.add(new SpeedItemBean("一键提速  让手机飞速运行", "一键提速"));
        speedItems.add(new SpeedItemBean("释放内存  手机运行更顺畅", "一键释放"));
        speedItems.add(new SpeedItemBean("让您感受飞一般的速度", "超级加速"));
        speedItems.add(new SpeedItemBean("令众多用户信赖的手机清理工具", "放心加速"));
        return speedItems;
    }

    public final void loadSpeedSize() {
        long lastCleanTime = PreferenceHelper.Companion.getLong("speed_clean_time", 0L);
        if (System.currentTimeMillis() - lastCleanTime > TimeUnit.MINUTES.toMillis(5)) {
            // Percent is 30..69; at 30 the value is 30% of total memory, rounded down by integer
            // division. setValue must run on the main thread.
            int percent = Random.Default.nextInt(40) + 30;
            speedSizeData.setValue(FormatUtils.INSTANCE.getTotalMemory() * percent / 100);
        } else {
            speedSizeData.setValue(0L);
        }
    }

    public final void markSpeedCleanTime() {
        PreferenceHelper.Companion.putLong("speed_clean_time", System.currentTimeMillis());
    }
}
