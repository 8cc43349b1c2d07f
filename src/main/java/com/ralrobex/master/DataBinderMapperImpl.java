/*
 * Maps Android layout resource ids and root-view tags to typed ViewDataBinding objects for 119
 * layouts, using three parallel tables that must stay in step. getDataBinder turns a resource id
 * into an internal id from 1 to 119 through INTERNAL_LAYOUT_ID_LOOKUP and rejects a root view with
 * no tag. It then picks one of three internalGetViewDataBinding methods by the block of 50 that
 * the id falls in, and that method checks the tag string before building the matching binding
 * class. getLayoutId works the other way, from a tag string to a resource id, through
 * InnerLayoutIdLookup. convertBrIdToString names the three bindable ids held in InnerBrLookup, and
 * all of these tables are filled once in static initializers and only read after that.
 */
package com.ralrobex.master;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.ActivityAboutLayoutBinding;
import app.clean.ui.databinding.ActivityDuplicatePreviewFileBinding;
import app.clean.ui.databinding.ActivityPhoneLightenLayoutBinding;
import app.clean.ui.databinding.DialogChargingLockCloseBinding;
import app.clean.ui.databinding.DialogProgressBinding;
import app.clean.ui.databinding.FragmentGcLayoutBinding;
import app.clean.ui.databinding.FragmentVideoDetailBinding;
import app.clean.ui.databinding.ItemDupliateFileLayoutBinding;
import app.clean.ui.databinding.NewGuideLayoutBinding;
import app.clean.ui.databinding.ViewFloatingWeatherPackUpLayoutBinding;
import app.clean.ui.databinding.ActivityAccelerateLayoutBinding;
import app.clean.ui.databinding.ActivityFeedbackBinding;
import app.clean.ui.databinding.ActivityPrivacyPolicyBinding;
import app.clean.ui.databinding.DialogConfirmStopBinding;
import app.clean.ui.databinding.DialogStoragePermissionBinding;
import app.clean.ui.databinding.FragmentHomeBinding;
import app.clean.ui.databinding.FragmentVirusCleanLayoutBinding;
import app.clean.ui.databinding.ItemDuplicateContentBinding;
import app.clean.ui.databinding.OutsideDialogLayoutBinding;
import app.clean.ui.databinding.WxCleanItemLayoutBinding;
import app.clean.ui.databinding.ActivityFmImageVideoBinding;
import app.clean.ui.databinding.ActivityScreenLockerBinding;
import app.clean.ui.databinding.DialogDeleteConfirmLayoutBinding;
import app.clean.ui.databinding.DialogUsePermissionBinding;
import app.clean.ui.databinding.FragmentHomeSpeedBinding;
import app.clean.ui.databinding.FragmentVirusResultLayoutBinding;
import app.clean.ui.databinding.ItemDuplicateTopLayoutBinding;
import app.clean.ui.databinding.OutsideInstallAppLayoutBinding;
import app.clean.ui.databinding.ActivityAdSetupBinding;
import app.clean.ui.databinding.ActivityFmPreviewBinding;
import app.clean.ui.databinding.ActivityScreenLockerNewBinding;
import app.clean.ui.databinding.DialogExitCleanBinding;
import app.clean.ui.databinding.DialogVirusScanBinding;
import app.clean.ui.databinding.FragmentLockerFirstBinding;
import app.clean.ui.databinding.FragmentWxCleanLayoutBinding;
import app.clean.ui.databinding.ItemFirstAppBinding;
import app.clean.ui.databinding.OutsideWifiDialogLayoutBinding;
import app.clean.ui.databinding.ActivityAntiVirusBinding;
import app.clean.ui.databinding.ActivityFragmentContainerBinding;
import app.clean.ui.databinding.ActivitySettingsBinding;
import app.clean.ui.databinding.DialogExitFuncBinding;
import app.clean.ui.databinding.DialogWifiStateBinding;
import app.clean.ui.databinding.FragmentNewCleanBinding;
import app.clean.ui.databinding.FuncItemLayoutBinding;
import app.clean.ui.databinding.ItemFloatingNewsExpansionMultiPicLayoutBinding;
import app.clean.ui.databinding.PowerOptimizeLayoutBinding;
import app.clean.ui.databinding.ActivityAppExitAdBinding;
import app.clean.ui.databinding.ActivityGarbageCleanBinding;
import app.clean.ui.databinding.ActivitySplashBinding;
import app.clean.ui.databinding.DialogExitVirusBinding;
import app.clean.ui.databinding.FileVideoItemBinding;
import app.clean.ui.databinding.FragmentNewCleanUpBinding;
import app.clean.ui.databinding.HomeAdLayoutBinding;
import app.clean.ui.databinding.ItemFloatingNewsExpansionNormalLayoutBinding;
import app.clean.ui.databinding.PowerSaveLayoutBinding;
import app.clean.ui.databinding.ActivityAshRemovalBinding;
import app.clean.ui.databinding.ActivityLockInitBinding;
import app.clean.ui.databinding.ActivityVideoBinding;
import app.clean.ui.databinding.DialogImproveSafeBinding;
import app.clean.ui.databinding.FmNewsBinding;
import app.clean.ui.databinding.FragmentNotificationCollectBinding;
import app.clean.ui.databinding.HomeSpeedBigLayoutBinding;
import app.clean.ui.databinding.ItemFmCleanLayoutBinding;
import app.clean.ui.databinding.TitleWhiteLayoutBinding;
import app.clean.ui.databinding.ActivityBatteryOptimizationBinding;
import app.clean.ui.databinding.ActivityMainBinding;
import app.clean.ui.databinding.ActivityWifiAccelerateBinding;
import app.clean.ui.databinding.DialogImproveSpeedBinding;
import app.clean.ui.databinding.FragmentAntiVirusLayoutBinding;
import app.clean.ui.databinding.FragmentNotificationGuideBinding;
import app.clean.ui.databinding.HomeSpeedSmallLayoutBinding;
import app.clean.ui.databinding.ItemFmFilePreviewBinding;
import app.clean.ui.databinding.UnlockRedPackeyLayoutBinding;
import app.clean.ui.databinding.ActivityBatteryOptimizingBinding;
import app.clean.ui.databinding.ActivityMemoryAccelerateBinding;
import app.clean.ui.databinding.ActivityWifiChannelOptimizateBinding;
import app.clean.ui.databinding.DialogOpenPermBinding;
import app.clean.ui.databinding.FragmentChargingBinding;
import app.clean.ui.databinding.FragmentScreenLockerSecondBinding;
import app.clean.ui.databinding.ItemAntiVirusResultBinding;
import app.clean.ui.databinding.ItemFmImageVideoBinding;
import app.clean.ui.databinding.VideoCleanItemLayoutBinding;
import app.clean.ui.databinding.ActivityChargingBinding;
import app.clean.ui.databinding.ActivityNewsLayoutBinding;
import app.clean.ui.databinding.CleanExpandItemLayoutBinding;
import app.clean.ui.databinding.DialogOptimizeBinding;
import app.clean.ui.databinding.FragmentCleanDisplayBinding;
import app.clean.ui.databinding.FragmentSpeedLayoutBinding;
import app.clean.ui.databinding.ItemCleanDisplayChildViewBinding;
import app.clean.ui.databinding.ItemFmOtherFileBinding;
import app.clean.ui.databinding.VideoDetailItemLayoutBinding;
import app.clean.ui.databinding.ActivityCleanFinishAdBinding;
import app.clean.ui.databinding.ActivityCompleteBinding;
import app.clean.ui.databinding.ActivityNotificationCleanBinding;
import app.clean.ui.databinding.CleanItemLayoutBinding;
import app.clean.ui.databinding.DialogPermRepairBinding;
import app.clean.ui.databinding.FragmentCompleteLayoutBinding;
import app.clean.ui.databinding.FragmentUserLayoutBinding;
import app.clean.ui.databinding.ItemCleanDisplayGroupViewBinding;
import app.clean.ui.databinding.ItemMemoryAccelerateBinding;
import app.clean.ui.databinding.ViewFloatingNewsCollapseLayoutBinding;
import app.clean.ui.databinding.ActivityCoolDownBinding;
import app.clean.ui.databinding.ActivityNotificationCleaningBinding;
import app.clean.ui.databinding.CompleteGuideLayoutBinding;
import app.clean.ui.databinding.DialogPolicyGuideAgreeBinding;
import app.clean.ui.databinding.FragmentFileManagerBinding;
import app.clean.ui.databinding.FragmentVideoCleanInnerBinding;
import app.clean.ui.databinding.ItemCleanExpandItemViewBinding;
import app.clean.ui.databinding.LockScreenTimeLayoutBinding;
import app.clean.ui.databinding.ViewFloatingNewsExpansionLayoutBinding;
import app.clean.ui.databinding.ActivityDuplicateFileBinding;
import app.clean.ui.databinding.ActivityPermissionsSettingBinding;
import app.clean.ui.databinding.CompleteImgLayoutBinding;
import app.clean.ui.databinding.DialogPolicyGuideBinding;
import app.clean.ui.databinding.FragmentFuncBinding;
import app.clean.ui.databinding.FragmentVideoCleanLayoutBinding;
import app.clean.ui.databinding.ItemCompleteLayoutBinding;
import app.clean.ui.databinding.LockTimeItemLayoutBinding;
import app.clean.ui.databinding.ViewFloatingWeatherExpansionLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the binding mapper for this module's layouts. Every answer comes from static tables,
 * so instances hold no state and any two instances behave the same. A layout is fully supported
 * only when it has an internal id in INTERNAL_LAYOUT_ID_LOOKUP, a case in the
 * internalGetViewDataBinding method that owns that id's block of 50, and a tag entry in
 * InnerLayoutIdLookup. If any one of the three is missing, that layout gives null or 0 on one path
 * while it still works on another.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Keys are R.layout resource ids and values are dense internal ids from 1 to 119. The capacity
   * of 119 equals the number of entries put in below. Value 0 is never stored, because
   * SparseIntArray.get returns 0 for an absent key and getDataBinder treats any result that is not
   * above 0 as a layout this mapper does not own.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(119);
  
  static {
    // Internal ids follow the alphabetical order of layout names, starting at 1 and never 0. A
    // layout's number also fixes which switch method builds it, through (id - 1) / 50: here (1 -
    // 1) / 50 = 0, so activity_about_layout is handled by internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_layout, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accelerate_layout, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ad_setup, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_anti_virus, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_exit_ad, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ash_removal, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_battery_optimization, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_battery_optimizing, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_charging, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clean_finish_ad, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_complete, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cool_down, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_duplicate_file, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_duplicate_preview_file, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fm_image_video, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fm_preview, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fragment_container, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_garbage_clean, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lock_init, 20);
    // Worked example: R.layout.activity_main maps to 21, and (21 - 1) / 50 = 0 sends it to
    // internalGetViewDataBinding1, whose case 21 expects the tag layout/activity_main_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_memory_accelerate, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_layout, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_clean, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_cleaning, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissions_setting, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_lighten_layout, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy_policy, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen_locker, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen_locker_new, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_accelerate, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_channel_optimizate, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clean_expand_item_layout, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clean_item_layout, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.complete_guide_layout, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.complete_img_layout, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_charging_lock_close, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_stop, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_confirm_layout, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_exit_clean, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_exit_func, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_exit_virus, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_improve_safe, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_improve_speed, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_open_perm, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_optimize, 49);
    // Id 50 is the last one in the first block, because (50 - 1) / 50 = 0 with integer division,
    // so dialog_perm_repair is still built by internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_perm_repair, 50);
    // Id 51 starts the second block, because (51 - 1) / 50 = 1. This entry and every entry up to
    // item_fm_image_video at 100 are built by internalGetViewDataBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_policy_guide, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_policy_guide_agree, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_progress, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_storage_permission, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_use_permission, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_virus_scan, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_wifi_state, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_video_item, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fm_news, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_anti_virus_layout, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_charging, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clean_display, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_complete_layout, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_manager, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_func, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gc_layout, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_speed, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_locker_first, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_clean, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_clean_up, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_collect, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_guide, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_screen_locker_second, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_speed_layout, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_layout, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_clean_inner, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_clean_layout, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_detail, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_virus_clean_layout, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_virus_result_layout, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wx_clean_layout, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.func_item_layout, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_ad_layout, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_speed_big_layout, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_speed_small_layout, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_anti_virus_result, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_clean_display_child_view, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_clean_display_group_view, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_clean_expand_item_view, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_complete_layout, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dupliate_file_layout, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_duplicate_content, 93);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_duplicate_top_layout, 94);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_first_app, 95);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_floating_news_expansion_multi_pic_layout, 96);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_floating_news_expansion_normal_layout, 97);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fm_clean_layout, 98);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fm_file_preview, 99);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fm_image_video, 100);
    // Id 101 opens the third block, because (101 - 1) / 50 = 2. internalGetViewDataBinding3 covers
    // ids 101 through 119.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fm_other_file, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_memory_accelerate, 102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lock_screen_time_layout, 103);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lock_time_item_layout, 104);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_guide_layout, 105);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outside_dialog_layout, 106);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outside_install_app_layout, 107);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outside_wifi_dialog_layout, 108);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.power_optimize_layout, 109);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.power_save_layout, 110);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_white_layout, 111);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.unlock_red_packey_layout, 112);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_clean_item_layout, 113);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_detail_item_layout, 114);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_floating_news_collapse_layout, 115);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_floating_news_expansion_layout, 116);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_floating_weather_expansion_layout, 117);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_floating_weather_pack_up_layout, 118);
    // This is the last entry: id 119 gives (119 - 1) / 50 = 2, still the third block. An id of 151
    // or more would give 3, which getDataBinder has no case for, so that layout would get null
    // instead of a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wx_clean_item_layout, 119);
  }
  
  /**
   * Builds bindings for internal ids 1 to 50. getDataBinder calls it only after it has confirmed
   * the id is positive and the tag is non-null. Each case accepts exactly one tag string, the
   * layout name written as layout/<name>_0, and constructs that layout's binding from the
   * component and the root view. A wrong tag throws; it never falls back to another layout.
   */
  public final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // The switch covers only ids 1 to 50. An id outside that range skips every case and reaches
    // the final return null, which getDataBinder's routing keeps from happening in normal use.
    switch(internalId) {
      // Every case has the same shape: compare the tag, construct on a match, throw otherwise.
      // Because each branch returns or throws, no case falls through into the next one.
      case  1: {
        // Calling equals on the literal rather than on tag means a null tag only fails the match
        // and causes no NullPointerException here. A tag that is not a String, or a String for a
        // different layout, fails the same way.
        if ("layout/activity_about_layout_0".equals(tag)) {
          // A new binding object is constructed on every call and nothing here keeps it, so two
          // calls for the same view return two distinct objects.
          return new ActivityAboutLayoutBinding(component, view);
        }
        // The received tag is joined into the message by string concatenation, so a null or
        // non-String tag is still printed. For example, a view tagged layout/fragment_home_0 that
        // is passed with activity_about_layout's resource id fails here, and the message shows
        // that tag.
        throw new IllegalArgumentException("The tag for activity_about_layout is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_accelerate_layout_0".equals(tag)) {
          return new ActivityAccelerateLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_accelerate_layout is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_ad_setup_0".equals(tag)) {
          return new ActivityAdSetupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ad_setup is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_anti_virus_0".equals(tag)) {
          return new ActivityAntiVirusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_anti_virus is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_app_exit_ad_0".equals(tag)) {
          return new ActivityAppExitAdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_exit_ad is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_ash_removal_0".equals(tag)) {
          return new ActivityAshRemovalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ash_removal is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_battery_optimization_0".equals(tag)) {
          return new ActivityBatteryOptimizationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_battery_optimization is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_battery_optimizing_0".equals(tag)) {
          return new ActivityBatteryOptimizingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_battery_optimizing is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_charging_0".equals(tag)) {
          return new ActivityChargingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charging is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/activity_clean_finish_ad_0".equals(tag)) {
          return new ActivityCleanFinishAdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_clean_finish_ad is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_complete_0".equals(tag)) {
          return new ActivityCompleteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_complete is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/activity_cool_down_0".equals(tag)) {
          return new ActivityCoolDownBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cool_down is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/activity_duplicate_file_0".equals(tag)) {
          return new ActivityDuplicateFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_duplicate_file is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/activity_duplicate_preview_file_0".equals(tag)) {
          return new ActivityDuplicatePreviewFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_duplicate_preview_file is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/activity_feedback_0".equals(tag)) {
          return new ActivityFeedbackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/activity_fm_image_video_0".equals(tag)) {
          return new ActivityFmImageVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fm_image_video is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/activity_fm_preview_0".equals(tag)) {
          return new ActivityFmPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fm_preview is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/activity_fragment_container_0".equals(tag)) {
          return new ActivityFragmentContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/activity_garbage_clean_0".equals(tag)) {
          return new ActivityGarbageCleanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_garbage_clean is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/activity_lock_init_0".equals(tag)) {
          return new ActivityLockInitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lock_init is invalid. Received: " + tag);
      }
      // Traced: getDataBinder(component, view, R.layout.activity_main) looks up 21 and picks this
      // method. With the tag layout/activity_main_0 it returns a new ActivityMainBinding; with any
      // other tag the throw below runs.
      case  21: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/activity_memory_accelerate_0".equals(tag)) {
          return new ActivityMemoryAccelerateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_memory_accelerate is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/activity_news_layout_0".equals(tag)) {
          return new ActivityNewsLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_news_layout is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/activity_notification_clean_0".equals(tag)) {
          return new ActivityNotificationCleanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_clean is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/activity_notification_cleaning_0".equals(tag)) {
          return new ActivityNotificationCleaningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_cleaning is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/activity_permissions_setting_0".equals(tag)) {
          return new ActivityPermissionsSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_permissions_setting is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/activity_phone_lighten_layout_0".equals(tag)) {
          return new ActivityPhoneLightenLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_lighten_layout is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/activity_privacy_policy_0".equals(tag)) {
          return new ActivityPrivacyPolicyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
      }
      case  29: {
        // The comparison is exact, not a prefix check, so the tag
        // layout/activity_screen_locker_new_0 fails here even though it starts with this layout's
        // name; that tag belongs only to case 30.
        if ("layout/activity_screen_locker_0".equals(tag)) {
          return new ActivityScreenLockerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_screen_locker is invalid. Received: " + tag);
      }
      case  30: {
        // This tag differs from case 29's tag only by the _new part of the name, and each one is
        // accepted only by its own case.
        if ("layout/activity_screen_locker_new_0".equals(tag)) {
          return new ActivityScreenLockerNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_screen_locker_new is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new ActivitySettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/activity_video_0".equals(tag)) {
          return new ActivityVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/activity_wifi_accelerate_0".equals(tag)) {
          return new ActivityWifiAccelerateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_accelerate is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/activity_wifi_channel_optimizate_0".equals(tag)) {
          return new ActivityWifiChannelOptimizateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_channel_optimizate is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/clean_expand_item_layout_0".equals(tag)) {
          return new CleanExpandItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for clean_expand_item_layout is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/clean_item_layout_0".equals(tag)) {
          return new CleanItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for clean_item_layout is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/complete_guide_layout_0".equals(tag)) {
          return new CompleteGuideLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for complete_guide_layout is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/complete_img_layout_0".equals(tag)) {
          return new CompleteImgLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for complete_img_layout is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/dialog_charging_lock_close_0".equals(tag)) {
          return new DialogChargingLockCloseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_charging_lock_close is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/dialog_confirm_stop_0".equals(tag)) {
          return new DialogConfirmStopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_stop is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/dialog_delete_confirm_layout_0".equals(tag)) {
          return new DialogDeleteConfirmLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_delete_confirm_layout is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/dialog_exit_clean_0".equals(tag)) {
          return new DialogExitCleanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_clean is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/dialog_exit_func_0".equals(tag)) {
          return new DialogExitFuncBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_func is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/dialog_exit_virus_0".equals(tag)) {
          return new DialogExitVirusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_virus is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/dialog_improve_safe_0".equals(tag)) {
          return new DialogImproveSafeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_improve_safe is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/dialog_improve_speed_0".equals(tag)) {
          return new DialogImproveSpeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_improve_speed is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/dialog_open_perm_0".equals(tag)) {
          return new DialogOpenPermBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_open_perm is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/dialog_optimize_0".equals(tag)) {
          return new DialogOptimizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_optimize is invalid. Received: " + tag);
      }
      // Case 50 is the highest id this method owns. Id 51, the next layout alphabetically, is
      // handled by internalGetViewDataBinding2.
      case  50: {
        if ("layout/dialog_perm_repair_0".equals(tag)) {
          return new DialogPermRepairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_perm_repair is invalid. Received: " + tag);
      }
    }
    // Reached only for an id that has no case in this method. A null result tells the caller that
    // no binding was made.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding1, but for internal ids 51 to 100. getDataBinder
   * reaches it when (id - 1) / 50 equals 1, for example id 75 gives 74 / 50 = 1.
   */
  public final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Cases start at 51, so an id from another block falls through to return null and cannot match
    // the wrong layout.
    switch(internalId) {
      // For id 51 the expected tag is layout/dialog_policy_guide_0. getLayoutId maps the same
      // string back to R.layout.dialog_policy_guide through InnerLayoutIdLookup, so the two
      // directions agree only while both literals stay identical.
      case  51: {
        if ("layout/dialog_policy_guide_0".equals(tag)) {
          return new DialogPolicyGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_policy_guide is invalid. Received: " + tag);
      }
      case  52: {
        // The tag for id 52 extends the tag for id 51 by _agree. Exact equality keeps the two
        // layouts apart, so neither tag is accepted by the other's case.
        if ("layout/dialog_policy_guide_agree_0".equals(tag)) {
          return new DialogPolicyGuideAgreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_policy_guide_agree is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/dialog_progress_0".equals(tag)) {
          return new DialogProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_progress is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/dialog_storage_permission_0".equals(tag)) {
          return new DialogStoragePermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_storage_permission is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/dialog_use_permission_0".equals(tag)) {
          return new DialogUsePermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_use_permission is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/dialog_virus_scan_0".equals(tag)) {
          return new DialogVirusScanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_virus_scan is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/dialog_wifi_state_0".equals(tag)) {
          return new DialogWifiStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_wifi_state is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/file_video_item_0".equals(tag)) {
          return new FileVideoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for file_video_item is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/fm_news_0".equals(tag)) {
          return new FmNewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fm_news is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/fragment_anti_virus_layout_0".equals(tag)) {
          return new FragmentAntiVirusLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_anti_virus_layout is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/fragment_charging_0".equals(tag)) {
          return new FragmentChargingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_charging is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/fragment_clean_display_0".equals(tag)) {
          return new FragmentCleanDisplayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clean_display is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/fragment_complete_layout_0".equals(tag)) {
          return new FragmentCompleteLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_complete_layout is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/fragment_file_manager_0".equals(tag)) {
          return new FragmentFileManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_file_manager is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/fragment_func_0".equals(tag)) {
          return new FragmentFuncBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_func is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/fragment_gc_layout_0".equals(tag)) {
          return new FragmentGcLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gc_layout is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/fragment_home_speed_0".equals(tag)) {
          return new FragmentHomeSpeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_speed is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/fragment_locker_first_0".equals(tag)) {
          return new FragmentLockerFirstBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_locker_first is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/fragment_new_clean_0".equals(tag)) {
          return new FragmentNewCleanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_clean is invalid. Received: " + tag);
      }
      case  71: {
        // The tag for id 71 extends the tag for id 70 by _up, and exact matching keeps each one
        // tied to its own binding class.
        if ("layout/fragment_new_clean_up_0".equals(tag)) {
          return new FragmentNewCleanUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_clean_up is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/fragment_notification_collect_0".equals(tag)) {
          return new FragmentNotificationCollectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_collect is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/fragment_notification_guide_0".equals(tag)) {
          return new FragmentNotificationGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_guide is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/fragment_screen_locker_second_0".equals(tag)) {
          return new FragmentScreenLockerSecondBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_screen_locker_second is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/fragment_speed_layout_0".equals(tag)) {
          return new FragmentSpeedLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_speed_layout is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/fragment_user_layout_0".equals(tag)) {
          return new FragmentUserLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_layout is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/fragment_video_clean_inner_0".equals(tag)) {
          return new FragmentVideoCleanInnerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_clean_inner is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/fragment_video_clean_layout_0".equals(tag)) {
          return new FragmentVideoCleanLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_clean_layout is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/fragment_video_detail_0".equals(tag)) {
          return new FragmentVideoDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_detail is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/fragment_virus_clean_layout_0".equals(tag)) {
          return new FragmentVirusCleanLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_virus_clean_layout is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/fragment_virus_result_layout_0".equals(tag)) {
          return new FragmentVirusResultLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_virus_result_layout is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/fragment_wx_clean_layout_0".equals(tag)) {
          return new FragmentWxCleanLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_wx_clean_layout is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/func_item_layout_0".equals(tag)) {
          return new FuncItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for func_item_layout is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/home_ad_layout_0".equals(tag)) {
          return new HomeAdLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_ad_layout is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/home_speed_big_layout_0".equals(tag)) {
          return new HomeSpeedBigLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_speed_big_layout is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/home_speed_small_layout_0".equals(tag)) {
          return new HomeSpeedSmallLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_speed_small_layout is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/item_anti_virus_result_0".equals(tag)) {
          return new ItemAntiVirusResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_anti_virus_result is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/item_clean_display_child_view_0".equals(tag)) {
          return new ItemCleanDisplayChildViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_clean_display_child_view is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/item_clean_display_group_view_0".equals(tag)) {
          return new ItemCleanDisplayGroupViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_clean_display_group_view is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/item_clean_expand_item_view_0".equals(tag)) {
          return new ItemCleanExpandItemViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_clean_expand_item_view is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/item_complete_layout_0".equals(tag)) {
          return new ItemCompleteLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_complete_layout is invalid. Received: " + tag);
      }
      case  92: {
        // This tag string must match, character for character, the key stored for
        // item_dupliate_file_layout in InnerLayoutIdLookup. Otherwise getDataBinder and
        // getLayoutId would disagree about this layout.
        if ("layout/item_dupliate_file_layout_0".equals(tag)) {
          return new ItemDupliateFileLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dupliate_file_layout is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/item_duplicate_content_0".equals(tag)) {
          return new ItemDuplicateContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_duplicate_content is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/item_duplicate_top_layout_0".equals(tag)) {
          return new ItemDuplicateTopLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_duplicate_top_layout is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/item_first_app_0".equals(tag)) {
          return new ItemFirstAppBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_first_app is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/item_floating_news_expansion_multi_pic_layout_0".equals(tag)) {
          return new ItemFloatingNewsExpansionMultiPicLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_floating_news_expansion_multi_pic_layout is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/item_floating_news_expansion_normal_layout_0".equals(tag)) {
          return new ItemFloatingNewsExpansionNormalLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_floating_news_expansion_normal_layout is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/item_fm_clean_layout_0".equals(tag)) {
          return new ItemFmCleanLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fm_clean_layout is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/item_fm_file_preview_0".equals(tag)) {
          return new ItemFmFilePreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fm_file_preview is invalid. Received: " + tag);
      }
      // Id 100 is the top of this block: (100 - 1) / 50 = 1, so it lands here and not in
      // internalGetViewDataBinding3.
      case  100: {
        if ("layout/item_fm_image_video_0".equals(tag)) {
          return new ItemFmImageVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fm_image_video is invalid. Received: " + tag);
      }
    }
    // An id of 0 or a negative id cannot arrive through getDataBinder, because of its positive
    // check. A direct caller passing such an id also ends here with null.
    return null;
  }

  /**
   * Handles the last block, which is only partly filled: internal ids 101 to 119. The block has
   * room for ids up to 150 before a fourth method and a fourth case in getDataBinder's switch
   * would be needed.
   */
  public final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Cases run from 101 to 119 with no gaps, one for each remaining entry of
    // INTERNAL_LAYOUT_ID_LOOKUP.
    switch(internalId) {
      case  101: {
        // The first case needs the tag layout/item_fm_other_file_0. As in the other methods the
        // match is exact, so a tag with any other suffix after the name also throws.
        if ("layout/item_fm_other_file_0".equals(tag)) {
          return new ItemFmOtherFileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fm_other_file is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/item_memory_accelerate_0".equals(tag)) {
          return new ItemMemoryAccelerateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_memory_accelerate is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/lock_screen_time_layout_0".equals(tag)) {
          return new LockScreenTimeLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for lock_screen_time_layout is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/lock_time_item_layout_0".equals(tag)) {
          return new LockTimeItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for lock_time_item_layout is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/new_guide_layout_0".equals(tag)) {
          return new NewGuideLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for new_guide_layout is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/outside_dialog_layout_0".equals(tag)) {
          return new OutsideDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for outside_dialog_layout is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/outside_install_app_layout_0".equals(tag)) {
          return new OutsideInstallAppLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for outside_install_app_layout is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/outside_wifi_dialog_layout_0".equals(tag)) {
          return new OutsideWifiDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for outside_wifi_dialog_layout is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/power_optimize_layout_0".equals(tag)) {
          return new PowerOptimizeLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for power_optimize_layout is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/power_save_layout_0".equals(tag)) {
          return new PowerSaveLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for power_save_layout is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/title_white_layout_0".equals(tag)) {
          return new TitleWhiteLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for title_white_layout is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/unlock_red_packey_layout_0".equals(tag)) {
          return new UnlockRedPackeyLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for unlock_red_packey_layout is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/video_clean_item_layout_0".equals(tag)) {
          return new VideoCleanItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for video_clean_item_layout is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/video_detail_item_layout_0".equals(tag)) {
          return new VideoDetailItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for video_detail_item_layout is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/view_floating_news_collapse_layout_0".equals(tag)) {
          return new ViewFloatingNewsCollapseLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_floating_news_collapse_layout is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/view_floating_news_expansion_layout_0".equals(tag)) {
          return new ViewFloatingNewsExpansionLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_floating_news_expansion_layout is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/view_floating_weather_expansion_layout_0".equals(tag)) {
          return new ViewFloatingWeatherExpansionLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_floating_weather_expansion_layout is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/view_floating_weather_pack_up_layout_0".equals(tag)) {
          return new ViewFloatingWeatherPackUpLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_floating_weather_pack_up_layout is invalid. Received: " + tag);
      }
      // Id 119 is the highest internal id in use, which matches the capacity of 119 given to
      // INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.
      case  119: {
        if ("layout/wx_clean_item_layout_0".equals(tag)) {
          return new WxCleanItemLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for wx_clean_item_layout is invalid. Received: " + tag);
      }
    }
    // Ids 120 to 150 would route here by the block formula but have no case, so they would end in
    // null.
    return null;
  }

  /**
   * Main entry: turns a layout resource id and a single root view into a binding. There are three
   * possible results: a new binding for a known layout with the right tag, an exception for a
   * known layout with a missing or wrong tag, and null for a resource id that
   * INTERNAL_LAYOUT_ID_LOOKUP does not hold.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id from another module, or one that names no layout, SparseIntArray.get
    // yields 0, its default for absent keys.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The positive test is what separates owned layouts from unknown ones, since 0 is never stored
    // as a value. Unknown ids skip straight to return null without touching the view.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. It is fetched once and the same value is handed to the
      // block method for its equality check.
      final Object tag = view.getTag();
      // A known layout whose root has no tag counts as an error, not as an unknown layout. The
      // caller gets a RuntimeException instead of a null that would look the same as "not this
      // mapper's layout".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are split into groups of 50, one lookup method per group.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          // Ids 1 to 50, for example 21 for activity_main, which gives (21 - 1) / 50 = 0.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Ids 51 to 100, for example 75, which gives (75 - 1) / 50 = 1.
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case 2: {
          // Ids 101 to 119, for example 110, which gives (110 - 1) / 50 = 2.
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layouts, and also for a positive id whose block number has no case in
    // the switch above.
    return null;
  }

  /**
   * Overload for a layout that has several root views. For a known layout it checks only the tag
   * of the first view. No branch constructs a binding, so every call that does not throw returns
   * null, whatever the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists when
    // it is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id lookup as the single-view overload, where 0 again means the layout is not
    // owned here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; the tags of the other views are not read.
      final Object tag = views[0].getTag();
      // A known layout with an untagged first view throws, the same rule the single-view overload
      // applies.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, for known and unknown layouts alike.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id, using InnerLayoutIdLookup. It
   * returns 0 when nothing is found, the same not-found value INTERNAL_LAYOUT_ID_LOOKUP gives for
   * an absent key.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map lookup, so a null tag returns 0 directly.
    if (tag == null) {
      return 0;
    }
    // The result is held as an Integer so that the null HashMap.get returns for a missing key can
    // be tested before any unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only for a non-null value. An unknown tag such as layout/activity_main_1
    // therefore gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a bindable id: 0 gives _all, 1 gives select, 2 gives selectAll. Any other
   * id gives null, because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new mapper instance on every call. The list is sized for exactly its one entry: the
   * androidx base-adapters mapper. Layouts of that module are not in this class's tables, so
   * bindings for them come only through that mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A new list is made on each call, so a caller that edits the returned list does not change
    // what the next call returns.
    return result;
  }

  /**
   * Holds the bindable-id names that convertBrIdToString reads. As a static nested class it is
   * initialized on the first access to sKeys, not when the outer class loads.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 3 equals the three ids stored below, whose keys run without gaps from 0 to 2.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Keys must match the integer ids the bindings use. Changing a number here changes which
      // name convertBrIdToString reports for that id.
      sKeys.put(0, "_all");
      sKeys.put(1, "select");
      sKeys.put(2, "selectAll");
    }
  }

  /**
   * Maps each root tag string to its layout resource id for getLayoutId. Like InnerBrLookup, it is
   * initialized on the first access to sKeys, separately from the outer class's own static block.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Holds 119 keys, one for each internal id. Every key uses the same layout/<name>_0 form that
     * the internalGetViewDataBinding methods compare against.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(119);

    static {
      // Entries follow the same alphabetical order as INTERNAL_LAYOUT_ID_LOOKUP, which makes it
      // easy to check that both tables name the same 119 layouts. The HashMap itself keeps no
      // order.
      sKeys.put("layout/activity_about_layout_0", R.layout.activity_about_layout);
      sKeys.put("layout/activity_accelerate_layout_0", R.layout.activity_accelerate_layout);
      sKeys.put("layout/activity_ad_setup_0", R.layout.activity_ad_setup);
      sKeys.put("layout/activity_anti_virus_0", R.layout.activity_anti_virus);
      sKeys.put("layout/activity_app_exit_ad_0", R.layout.activity_app_exit_ad);
      sKeys.put("layout/activity_ash_removal_0", R.layout.activity_ash_removal);
      sKeys.put("layout/activity_battery_optimization_0", R.layout.activity_battery_optimization);
      sKeys.put("layout/activity_battery_optimizing_0", R.layout.activity_battery_optimizing);
      sKeys.put("layout/activity_charging_0", R.layout.activity_charging);
      sKeys.put("layout/activity_clean_finish_ad_0", R.layout.activity_clean_finish_ad);
      sKeys.put("layout/activity_complete_0", R.layout.activity_complete);
      sKeys.put("layout/activity_cool_down_0", R.layout.activity_cool_down);
      sKeys.put("layout/activity_duplicate_file_0", R.layout.activity_duplicate_file);
      sKeys.put("layout/activity_duplicate_preview_file_0", R.layout.activity_duplicate_preview_file);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_fm_image_video_0", R.layout.activity_fm_image_video);
      sKeys.put("layout/activity_fm_preview_0", R.layout.activity_fm_preview);
      sKeys.put("layout/activity_fragment_container_0", R.layout.activity_fragment_container);
      sKeys.put("layout/activity_garbage_clean_0", R.layout.activity_garbage_clean);
      sKeys.put("layout/activity_lock_init_0", R.layout.activity_lock_init);
      // Example: getLayoutId(layout/activity_main_0) returns R.layout.activity_main. Passing that
      // value to getDataBinder leads to internal id 21 and an ActivityMainBinding, which completes
      // the round trip.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_memory_accelerate_0", R.layout.activity_memory_accelerate);
      sKeys.put("layout/activity_news_layout_0", R.layout.activity_news_layout);
      sKeys.put("layout/activity_notification_clean_0", R.layout.activity_notification_clean);
      sKeys.put("layout/activity_notification_cleaning_0", R.layout.activity_notification_cleaning);
      sKeys.put("layout/activity_permissions_setting_0", R.layout.activity_permissions_setting);
      sKeys.put("layout/activity_phone_lighten_layout_0", R.layout.activity_phone_lighten_layout);
      sKeys.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
      sKeys.put("layout/activity_screen_locker_0", R.layout.activity_screen_locker);
      sKeys.put("layout/activity_screen_locker_new_0", R.layout.activity_screen_locker_new);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_video_0", R.layout.activity_video);
      sKeys.put("layout/activity_wifi_accelerate_0", R.layout.activity_wifi_accelerate);
      sKeys.put("layout/activity_wifi_channel_optimizate_0", R.layout.activity_wifi_channel_optimizate);
      sKeys.put("layout/clean_expand_item_layout_0", R.layout.clean_expand_item_layout);
      sKeys.put("layout/clean_item_layout_0", R.layout.clean_item_layout);
      sKeys.put("layout/complete_guide_layout_0", R.layout.complete_guide_layout);
      sKeys.put("layout/complete_img_layout_0", R.layout.complete_img_layout);
      sKeys.put("layout/dialog_charging_lock_close_0", R.layout.dialog_charging_lock_close);
      sKeys.put("layout/dialog_confirm_stop_0", R.layout.dialog_confirm_stop);
      sKeys.put("layout/dialog_delete_confirm_layout_0", R.layout.dialog_delete_confirm_layout);
      sKeys.put("layout/dialog_exit_clean_0", R.layout.dialog_exit_clean);
      sKeys.put("layout/dialog_exit_func_0", R.layout.dialog_exit_func);
      sKeys.put("layout/dialog_exit_virus_0", R.layout.dialog_exit_virus);
      sKeys.put("layout/dialog_improve_safe_0", R.layout.dialog_improve_safe);
      sKeys.put("layout/dialog_improve_speed_0", R.layout.dialog_improve_speed);
      sKeys.put("layout/dialog_open_perm_0", R.layout.dialog_open_perm);
      sKeys.put("layout/dialog_optimize_0", R.layout.dialog_optimize);
      sKeys.put("layout/dialog_perm_repair_0", R.layout.dialog_perm_repair);
      sKeys.put("layout/dialog_policy_guide_0", R.layout.dialog_policy_guide);
      sKeys.put("layout/dialog_policy_guide_agree_0", R.layout.dialog_policy_guide_agree);
      sKeys.put("layout/dialog_progress_0", R.layout.dialog_progress);
      sKeys.put("layout/dialog_storage_permission_0", R.layout.dialog_storage_permission);
      sKeys.put("layout/dialog_use_permission_0", R.layout.dialog_use_permission);
      sKeys.put("layout/dialog_virus_scan_0", R.layout.dialog_virus_scan);
      sKeys.put("layout/dialog_wifi_state_0", R.layout.dialog_wifi_state);
      sKeys.put("layout/file_video_item_0", R.layout.file_video_item);
      sKeys.put("layout/fm_news_0", R.layout.fm_news);
      sKeys.put("layout/fragment_anti_virus_layout_0", R.layout.fragment_anti_virus_layout);
      sKeys.put("layout/fragment_charging_0", R.layout.fragment_charging);
      sKeys.put("layout/fragment_clean_display_0", R.layout.fragment_clean_display);
      sKeys.put("layout/fragment_complete_layout_0", R.layout.fragment_complete_layout);
      sKeys.put("layout/fragment_file_manager_0", R.layout.fragment_file_manager);
      sKeys.put("layout/fragment_func_0", R.layout.fragment_func);
      sKeys.put("layout/fragment_gc_layout_0", R.layout.fragment_gc_layout);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_speed_0", R.layout.fragment_home_speed);
      sKeys.put("layout/fragment_locker_first_0", R.layout.fragment_locker_first);
      sKeys.put("layout/fragment_new_clean_0", R.layout.fragment_new_clean);
      sKeys.put("layout/fragment_new_clean_up_0", R.layout.fragment_new_clean_up);
      sKeys.put("layout/fragment_notification_collect_0", R.layout.fragment_notification_collect);
      sKeys.put("layout/fragment_notification_guide_0", R.layout.fragment_notification_guide);
      sKeys.put("layout/fragment_screen_locker_second_0", R.layout.fragment_screen_locker_second);
      sKeys.put("layout/fragment_speed_layout_0", R.layout.fragment_speed_layout);
      sKeys.put("layout/fragment_user_layout_0", R.layout.fragment_user_layout);
      sKeys.put("layout/fragment_video_clean_inner_0", R.layout.fragment_video_clean_inner);
      sKeys.put("layout/fragment_video_clean_layout_0", R.layout.fragment_video_clean_layout);
      sKeys.put("layout/fragment_video_detail_0", R.layout.fragment_video_detail);
      sKeys.put("layout/fragment_virus_clean_layout_0", R.layout.fragment_virus_clean_layout);
      sKeys.put("layout/fragment_virus_result_layout_0", R.layout.fragment_virus_result_layout);
      sKeys.put("layout/fragment_wx_clean_layout_0", R.layout.fragment_wx_clean_layout);
      sKeys.put("layout/func_item_layout_0", R.layout.func_item_layout);
      sKeys.put("layout/home_ad_layout_0", R.layout.home_ad_layout);
      sKeys.put("layout/home_speed_big_layout_0", R.layout.home_speed_big_layout);
      sKeys.put("layout/home_speed_small_layout_0", R.layout.home_speed_small_layout);
      sKeys.put("layout/item_anti_virus_result_0", R.layout.item_anti_virus_result);
      sKeys.put("layout/item_clean_display_child_view_0", R.layout.item_clean_display_child_view);
      sKeys.put("layout/item_clean_display_group_view_0", R.layout.item_clean_display_group_view);
      sKeys.put("layout/item_clean_expand_item_view_0", R.layout.item_clean_expand_item_view);
      sKeys.put("layout/item_complete_layout_0", R.layout.item_complete_layout);
      sKeys.put("layout/item_dupliate_file_layout_0", R.layout.item_dupliate_file_layout);
      sKeys.put("layout/item_duplicate_content_0", R.layout.item_duplicate_content);
      sKeys.put("layout/item_duplicate_top_layout_0", R.layout.item_duplicate_top_layout);
      sKeys.put("layout/item_first_app_0", R.layout.item_first_app);
      sKeys.put("layout/item_floating_news_expansion_multi_pic_layout_0", R.layout.item_floating_news_expansion_multi_pic_layout);
      sKeys.put("layout/item_floating_news_expansion_normal_layout_0", R.layout.item_floating_news_expansion_normal_layout);
      sKeys.put("layout/item_fm_clean_layout_0", R.layout.item_fm_clean_layout);
      sKeys.put("layout/item_fm_file_preview_0", R.layout.item_fm_file_preview);
      sKeys.put("layout/item_fm_image_video_0", R.layout.item_fm_image_video);
      sKeys.put("layout/item_fm_other_file_0", R.layout.item_fm_other_file);
      sKeys.put("layout/item_memory_accelerate_0", R.layout.item_memory_accelerate);
      sKeys.put("layout/lock_screen_time_layout_0", R.layout.lock_screen_time_layout);
      sKeys.put("layout/lock_time_item_layout_0", R.layout.lock_time_item_layout);
      sKeys.put("layout/new_guide_layout_0", R.layout.new_guide_layout);
      sKeys.put("layout/outside_dialog_layout_0", R.layout.outside_dialog_layout);
      sKeys.put("layout/outside_install_app_layout_0", R.layout.outside_install_app_layout);
      sKeys.put("layout/outside_wifi_dialog_layout_0", R.layout.outside_wifi_dialog_layout);
      sKeys.put("layout/power_optimize_layout_0", R.layout.power_optimize_layout);
      sKeys.put("layout/power_save_layout_0", R.layout.power_save_layout);
      sKeys.put("layout/title_white_layout_0", R.layout.title_white_layout);
      sKeys.put("layout/unlock_red_packey_layout_0", R.layout.unlock_red_packey_layout);
      sKeys.put("layout/video_clean_item_layout_0", R.layout.video_clean_item_layout);
      sKeys.put("layout/video_detail_item_layout_0", R.layout.video_detail_item_layout);
      sKeys.put("layout/view_floating_news_collapse_layout_0", R.layout.view_floating_news_collapse_layout);
      sKeys.put("layout/view_floating_news_expansion_layout_0", R.layout.view_floating_news_expansion_layout);
      sKeys.put("layout/view_floating_weather_expansion_layout_0", R.layout.view_floating_weather_expansion_layout);
      sKeys.put("layout/view_floating_weather_pack_up_layout_0", R.layout.view_floating_weather_pack_up_layout);
      // Final entry. If a put reused a key that was already present, HashMap would keep only the
      // later value, so each tag string must appear only once.
      sKeys.put("layout/wx_clean_item_layout_0", R.layout.wx_clean_item_layout);
    }
  }
}
