/*
 * Builds the ordered list of home-screen entries and publishes it through itemsLiveData. loadItems
 * creates seven core entries, five of which run updateItem to fill warning and content from stored
 * timestamps, cleaning managers, scan results or random numbers. It can then splice in three more
 * entries and up to two text entries titled by adPlacementProvider. refreshItem re-runs updateItem
 * on an existing entry. Set the provider before loadItems, and call loadItems on the main thread
 * because it uses setValue.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torsavio.library.function.antivirus.AntiVirusManager;
import com.torsavio.library.function.clean.PellaNiaManager;
import com.torsavio.library.function.clean.garbage.GarbageCleanManager;

import com.ralrobex.master.App;
import lib.common.core.base.utils.AppInstallChecker;
import app.library.core.function.power.PowerHelper;
import app.scan.ScanResult;
import app.scan.ScanStore;
import app.utils.FormatUtils;
import com.torsavio.library.common.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.random.Random;

/**
 * 首页
 */
public final class HomeViewModel extends ViewModel {

    /** 首页条目列表 */
    public final MutableLiveData<ArrayList<HomeItem>> itemsLiveData = new MutableLiveData<>();

    /**
     * While null, createTextItem returns null and addOptionalItems skips both text entries.
     */
    public AdPlacementProvider adPlacementProvider;

    public final MutableLiveData<ArrayList<HomeItem>> getItemsLiveData() {
        return itemsLiveData;
    }

    public final void setAdPlacementProvider(AdPlacementProvider provider) {
        adPlacementProvider = provider;
    }

    /**
     * 构建首页数据
     * loadPersist 为 false 时插入可选条目
     */
    public final void loadItems(boolean loadPersist) {
        ArrayList<HomeItem> result = new ArrayList<>();
        result.add(createGarbageItem());
        result.add(createVideoCleanItem());
        result.add(createWechatCleanItem());
        result.add(createNotificationItem());
        result.add(createBatterySaverItem());
        result.add(createBatteryOptimizeItem());
        result.add(createSuperBoostItem());

        // With loadPersist false the list grows from 7 entries to 10 without a provider, or to 12
        // with one.
        if (!loadPersist) {
            addOptionalItems(result);
        }
        itemsLiveData.setValue(result);
    }

    /**
     * 插入可选展示的非核心条目
     */
    public final void addOptionalItems(ArrayList<HomeItem> result) {
        // Inserts are positional and assume at least the seven core entries, and each insert
        // shifts the entries after it. With a provider the ids end up as
        // 0,1,2,10,3,4,5,11,6,7,8,9; without one they are 0,1,2,6,3,4,5,7,8,9.
        HomeItem firstTextItem = createTextItem(0, 10);
        if (firstTextItem != null) {
            result.add(3, firstTextItem);
        }
        result.add(4, createCooldownItem());
        result.add(5, createAntivirusItem());
        result.add(6, createInternetItem());
        HomeItem secondTextItem = createTextItem(1, 11);
        if (secondTextItem != null) {
            result.add(7, secondTextItem);
        }
    }

    /**
     * 加载某个条目最新的状态(比如是否需要显示警告)
     * @param itemId 条目 id
     */
    public final void refreshItem(int itemId) {
        // The first entry with a matching id is updated in place; setValue is not called, so
        // observers are not notified by this method.
        ArrayList<HomeItem> items = itemsLiveData.getValue();
        if (items != null) {
            HomeItem target = null;
            for (HomeItem item : items) {
                if (item.getId() == itemId) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                updateItem(itemId, target);
            }
        }
    }

    /**
     * Sets the warning and, for some ids, the content. Ids 10, 11 and any other unlisted id leave
     * the entry unchanged. Missing timestamps default to 0, so an action with no stored time
     * produces a warning.
     */
    public final void updateItem(int targetItemId, HomeItem itemBean) {
        long passed6HoursTime = TimeUnit.HOURS.toMillis(6);
        switch (targetItemId) {
            case 0: {
                // 垃圾清理
                long lastCleanTime = PreferenceHelper.Companion.getLong("pre_garbage_clean_time", 0L);
                // Warns once more than five minutes have passed since the stored clean time.
                itemBean.setWarning(System.currentTimeMillis() - lastCleanTime > TimeUnit.MINUTES.toMillis(5));
                long size = GarbageCleanManager.Companion.getInstance().getCleanableSize();
                String result;
                if (size != 0L) {
                    result = FormatUtils.INSTANCE.formatSize(size, false) + "可清理";
                } else {
                    // With no cleanable bytes reported, a random share of total memory is shown.
                    // Percent is 40..79; at 50 the size is totalMemory * 50 * 1024 / 100, which is
                    // totalMemory * 512.
                    int percent = Random.Default.nextInt(40) + 40;
                    result = FormatUtils.INSTANCE.formatSize(
                            FormatUtils.INSTANCE.getTotalMemory() * percent * 1024 / 100, false) + "可清理";
                }
                itemBean.setContent(result);
                break;
            }
            case 1: {
                // 视频专清
                ScanStore.Companion scanStore = ScanStore.Companion;
                // Results are read under key 16; the warning needs both shouldWarn(16) and a
                // positive count.
                ScanResult scanResult = scanStore.getInstance().getResult(16);
                boolean hasResult = scanResult != null && scanResult.getCount() > 0;
                itemBean.setWarning(scanStore.getInstance().shouldWarn(16) && hasResult);
                String result;
                if (hasResult) {
                    result = scanResult.getCount() + "个";
                } else {
                    // Integer addition happens before concatenation, so a draw of 7 gives 11 and
                    // the text "11个"; the range is 4..23.
                    result = Random.Default.nextInt(20) + 4 + "个";
                }
                itemBean.setContent(result);
                break;
            }
            case 2: {
                // 微信专清
                boolean canOperate = AppInstallChecker.isAppInstalled(App.instance, "com.tencent.mm");
                // cleanedCon is replaced only when the package is missing, and in that case the
                // warning stays false even if needClean returns true.
                if (!canOperate) {
                    itemBean.setCleanedCon("尚未安装微信");
                }
                PellaNiaManager.Companion pellaNiaManager = PellaNiaManager.Companion;
                itemBean.setWarning(pellaNiaManager.getInstance().needClean() && canOperate);
                long size = pellaNiaManager.getInstance().getCleanableSize();
                String result;
                if (size != 0L) {
                    result = FormatUtils.INSTANCE.formatSize(size, false);
                } else {
                    // With no cleanable size, the text is a random 300..899 followed by MB.
                    result = Random.Default.nextInt(600) + 300 + "MB";
                }
                itemBean.setContent(result);
                break;
            }
            case 3: {
                // 手机降温
                long lastTime = PreferenceHelper.Companion.getLong("pre_cool_down_time", 0L);
                // Cooldown, antivirus and network entries share the six-hour threshold.
                itemBean.setWarning(System.currentTimeMillis() - lastTime > passed6HoursTime);
                break;
            }
            case 4: {
                // 手机杀毒
                long lastTime = PreferenceHelper.Companion.getLong("pre_anti_virus_time", 0L);
                itemBean.setWarning(System.currentTimeMillis() - lastTime > passed6HoursTime);
                // 增加内容
                int size = AntiVirusManager.Companion.getInstance().getNoVirus() ? 0 : AntiVirusManager.Companion.getInstance().getProblemList().getValue().size();
                itemBean.setContent(size != 0 ? size + "个" : Random.Default.nextInt(4) + 2 + "个");
                break;
            }
            case 5: {
                // 网络加速
                long lastTime = PreferenceHelper.Companion.getLong("pre_wifi_accelerate_time", 0L);
                itemBean.setWarning(System.currentTimeMillis() - lastTime > passed6HoursTime);
                break;
            }
            case 6:
                // Ids 6 and 8 are created with warning true and skip updateItem, so only a refresh
                // clears their warning.
                itemBean.setWarning(false);
                break;
            case 7:
                itemBean.setWarning(PowerHelper.INSTANCE.shouldShowWarning());
                break;
            case 8:
                itemBean.setWarning(false);
                break;
            case 9: {
                // 强力加速
                long lastTime = PreferenceHelper.Companion.getLong("pre_memory_accelerate_time", 0L);
                // Super boost uses a one-hour threshold instead of six.
                itemBean.setWarning(System.currentTimeMillis() - lastTime > TimeUnit.HOURS.toMillis(1));
                break;
            }
            default:
                break;
        }
    }

    /**
     * 构建文字条目
     */
    public final HomeItem createTextItem(int type, int id) {
        // The type 0 or 1 goes to the provider to pick the title; the entry itself gets type 2, no
        // drawables and empty content.
        AdPlacementProvider provider = adPlacementProvider;
        if (provider != null) {
            return new HomeItem(id, 0, 0, provider.getAdPlacementId(type), "", false, 2, "");
        }
        return null;
    }

    /**
     * Like the other creators that call updateItem, this one builds the entry through
     * HomeItemFactory and then runs updateItem with the same id, so warning and content are filled
     * before the list is published.
     */
    public final HomeItem createAntivirusItem() {
        HomeItem item = HomeItemFactory.createHomeItem(4,
                "ic_antivirus_alert", "ic_antivirus_default", "手机杀毒",
                0, "", false, "杀毒后手机更安全");
        updateItem(4, item);
        return item;
    }

    public final HomeItem createGarbageItem() {
        HomeItem item = HomeItemFactory.createHomeItem(0,
                "ic_clean_rubbish_oran", "ic_clean_rubbish_default", "垃圾清理",
                1, "", false, "每天清理更干净");
        updateItem(0, item);
        return item;
    }

    public final HomeItem createInternetItem() {
        HomeItem item = HomeItemFactory.createHomeItem(5,
                "ic_internet_alert", "ic_internet_default", "网络加速", 0,
                "一键提速30%", false, "显著提升网速");
        updateItem(5, item);
        return item;
    }

    public final HomeItem createNotificationItem() {
        // The count is drawn at creation as a random 2..7.
        return HomeItemFactory.createHomeItem(6,
                "ic_noti_alert", "ic_noti_default", "通知栏清理",
                0,
                "已收纳" + (Random.Default.nextInt(6) + 2) + "条通知",
                true, "智能拦截通知");
    }

    public final HomeItem createBatteryOptimizeItem() {
        return HomeItemFactory.createHomeItem(8,
                "ic_optimizebattery_alert", "ic_optimizebattery_default", "优化电池",
                0, "提升电池性能", true, "电池性能已提升");
    }

    /**
     * 创建手机降温条目
     */
    public final HomeItem createCooldownItem() {
        // updateItem for id 3 sets only the warning, so this fixed content text stays.
        HomeItem item = HomeItemFactory.createHomeItem(3,
                "ic_cooldown_alert", "ic_cooldown_default", "手机降温",
                1, "手机温度过高", false,
                "手机更轻快");
        updateItem(3, item);
        return item;
    }

    public final HomeItem createBatterySaverItem() {
        HomeItem item = HomeItemFactory.createHomeItem(7,
                "ic_battery_alert", "ic_battery_default", "超级省电", 0,
                "开启省电模式", false, "电量更充沛");
        updateItem(7, item);
        return item;
    }

    public final HomeItem createSuperBoostItem() {
        HomeItem item = HomeItemFactory.createHomeItem(9,
                "ic_super_alert", "ic_super_default", "强力加速", 0,
                "加速效果更显著", false, "加速效果更显著");
        updateItem(9, item);
        return item;
    }

    public final HomeItem createVideoCleanItem() {
        HomeItem item = HomeItemFactory.createHomeItem(1,
                "ic_clean_video_oran", "ic_clean_video_default", "视频专清",
                0, "", false, "手机更顺畅");
        updateItem(1, item);
        return item;
    }

    public final HomeItem createWechatCleanItem() {
        HomeItem item = HomeItemFactory.createHomeItem(2,
                "ic_clean_wechat_oran", "ic_clean_wechat_default", "微信专清",
                0, "", false, "微信运行更快速");
        updateItem(2, item);
        return item;
    }
}
