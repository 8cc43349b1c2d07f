/*
 * Hosts a video cleaning screen: initView reads the video type and source from the arguments that
 * Factory.newInstance packs, starts the clean through the view model and shows a spinning image
 * with the remaining size. Progress callbacks are moved to the UI thread and show totalCount minus
 * the progress so far. When the result arrives, two delayed posts run in order: at 800 ms the spin
 * stops and a completion image appears, and at 1800 ms goToRecommendPage opens the result page and
 * finishes the host activity. The rotation animation is kept in a field so onDestroy can cancel
 * it.
 */
package app.video.clean;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralrobex.master.function.ads.OriginalAdOwner;
import com.ralrobex.master.function.common.NewRecommandActivity;
import com.torsavio.library.function.manager.CompleteRecommendType;
import com.torsavio.library.function.video.VideoCleanViewModel;
import com.sdandroid.server.ctscard.R;

import app.clean.ui.databinding.FragmentVideoCleanInnerBinding;
import app.library.core.common.base.BaseFragment;
import com.torsavio.library.common.utils.ActivityUtils;
import app.utils.FormatUtils;
import lib.common.ResultListener;
import lib.video.ProgressListener;
import app.ui.dialog.BackPressHandler;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCleanFragment extends
    BaseFragment<VideoCleanViewModel, FragmentVideoCleanInnerBinding> implements
    BackPressHandler {

  /**
   * Creates fragments with their arguments already set; use it rather than the bare constructor so
   * initView finds type and source.
   */
  public static final Factory Companion = new Factory(null);
  /**
   * Emptied by clearCache when the view is destroyed.
   */
  public HashMap viewCache;
  public Animation animation;
  /**
   * Video type passed to the view model; 17 when there are no arguments, and it picks the result
   * page type and event names in goToRecommendPage.
   */
  public int type;
  public final OriginalAdOwner adOwner = new OriginalAdOwner();
  /**
   * Passed on to the result page; if it is still null there, goToRecommendPage throws instead of
   * launching.
   */
  public String source;
  /**
   * Total size for this type from the view model; it is the starting value of the counter and the
   * value shown on the result page.
   */
  public long totalCount;

  public static final class Factory {

    public Factory() {
    }

    /**
     * Source must not be null; the bundle keys "type" and "source" must match the ones initView
     * reads.
     */
    public final VideoCleanFragment newInstance(int type, String source) {
      Intrinsics.checkNotNullParameter(source, "source");
      VideoCleanFragment fragment = new VideoCleanFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("type", type);
      bundle.putString("source", source);
      fragment.setArguments(bundle);
      return fragment;
    }

    /**
     * Extra constructor taking a marker that is ignored; it only delegates to the no-argument one.
     */
    public Factory(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  @Override
  public void initView() {
    Bundle arguments = getArguments();
    // Without arguments the type falls back to 17 and the source to "feature"; getString with a
    // default also returns "feature" when the key is absent.
    this.type = arguments != null ? arguments.getInt("type") : 17;
    this.source = arguments != null ? arguments.getString("source", "feature") : "feature";
    getViewModel().startClean(this.type, new ResultListener() {
      @Override
      public void onResult(Object obj) {
        // The result must be a Number, or the cast throws; only its int value is passed on.
        showResult(((Number) obj).intValue());
      }

      public void showResult(int result) {
        VideoCleanFragment.this.getBinding().getRoot().postDelayed(new Runnable() {
          @Override // java.lang.Runnable
          public final void run() {
            // The view may outlive the activity, so the UI is changed only while the activity is
            // alive and the fragment is still added.
            if (ActivityUtils.isActivityAlive(VideoCleanFragment.this.getActivity()) && VideoCleanFragment.this.isAdded()) {
              ImageView imageView = VideoCleanFragment.this.getBinding().ivAnim;
              Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivAnim");
              imageView.getAnimation().cancel();
              // Fades the background out over 500 ms while the spinning image is swapped for the
              // completion image.
              VideoCleanFragment.this.getBinding().ivBackground.animate().alpha(0.0f).setDuration(500).start();
              VideoCleanFragment.this.getBinding().ivAnim.setImageResource(R.drawable.img_clean_complete);
            }
          }
        }, 800);
        // Leaves 1000 ms after the completion image appears (800 + 1000 = 1800) before the result
        // page opens.
        VideoCleanFragment.this.getBinding().getRoot().postDelayed(new Runnable() {
          @Override // java.lang.Runnable
          public final void run() {
            // The fragment must still be added: goToRecommendPage reads its strings first.
            if (VideoCleanFragment.this.isAdded()) {
              VideoCleanFragment.this.goToRecommendPage();
            }
          }
        }, 1800);
      }
    }, new ProgressListener() {
      @Override
      public void onProgress(long progress) {
        // Progress may arrive off the main thread, so the text update is posted with
        // runOnUiThread.
        if (ActivityUtils.isActivityAlive(VideoCleanFragment.this.getActivity())) {
          Activity activity = VideoCleanFragment.this.getActivity();
          Intrinsics.checkNotNull(activity);
          activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
              // For example, totalCount 1000 and progress 400 give 600, which formatSize turns
              // into the shown text.
              long left = VideoCleanFragment.this.totalCount - progress;
              TextView textView = VideoCleanFragment.this.getBinding().tvNumber;
              Intrinsics.checkNotNullExpressionValue(textView, "binding.tvNumber");
              textView.setText(FormatUtils.formatSize(left, false));
            }
          });
        }
      }
    });
    // Loaded into a field so onDestroy can cancel the same instance.
    this.animation = AnimationUtils.loadAnimation(getContext(), R.anim.roate_anim);
    getBinding().ivAnim.startAnimation(this.animation);
    // The counter starts at the full total; progress updates then count it down.
    this.totalCount = getViewModel().getTotalSize(this.type);
    TextView textView = getBinding().tvNumber;
    Intrinsics.checkNotNullExpressionValue(textView, "binding.tvNumber");
    textView.setText(FormatUtils.formatSize(this.totalCount, false));
    // Ties the ad owner to this fragment's lifecycle.
    getLifecycle().addObserver(this.adOwner);
  }

  @Override // androidx.fragment.app.Fragment
  public void onDestroy() {
    super.onDestroy();
    // Null when initView never ran.
    if (this.animation != null) {
      this.animation.cancel();
    }
  }

  /**
   * Opens the result page and finishes the host activity. Does nothing when the activity is no
   * longer alive. Type 17 picks DOU_YIN, type 16 VIDEO_CLEAN and any other type KUAI_SHOU, each
   * with its event names.
   */
  public final void goToRecommendPage() {
    String title = getString(R.string.video_clean);
    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.video_clean)");
    String content = getString(R.string.clean_video_num);
    Intrinsics.checkNotNullExpressionValue(content, "getString(R.string.clean_video_num)");
    String sizeText = FormatUtils.formatSize(this.totalCount, false);
    // If the activity is gone, nothing is launched or finished.
    if (ActivityUtils.isActivityAlive(getActivity())) {
      NewRecommandActivity.Launcher launcher = NewRecommandActivity.Launcher;
      FragmentActivity activityFromFragment = getActivity();
      Intrinsics.checkNotNull(activityFromFragment);
      Intrinsics.checkNotNullExpressionValue(activityFromFragment, "activity!!");
      int videoType = this.type;
      // Type 16, for example, gives VIDEO_CLEAN with "event_video_clean_finish_page_show" here and
      // the matching close event below.
      CompleteRecommendType completeRecommendType = videoType == 17 ? CompleteRecommendType.DOU_YIN : videoType == 16 ? CompleteRecommendType.VIDEO_CLEAN : CompleteRecommendType.KUAI_SHOU;
      String showEvent = videoType == 17 ? "event_douyin_clean_finish_page_show" : videoType == 16 ? "event_video_clean_finish_page_show" : "event_kuaishou_clean_finish_page_show";
      String source = this.source;
      if (source != null) {
        launcher.start(activityFromFragment, title, content, sizeText, completeRecommendType, showEvent, source, videoType == 17 ? "event_douyin_clean_finish_page_close" : videoType == 16 ? "event_video_clean_finish_page_close" : "event_kuaishou_clean_finish_page_close", false);
        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        // The host activity is finished right after the result page starts, so the result page
        // replaces this screen.
        activity.finish();
        return;
      }
      // Reached only when source is null; throwUninitializedPropertyAccessException always throws,
      // so the throw below is never hit.
      Intrinsics.throwUninitializedPropertyAccessException("source");
      throw null;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_video_clean_inner;
  }

  @Override
  public Class<VideoCleanViewModel> getViewModelClass() {
    return VideoCleanViewModel.class;
  }

  public void clearCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super.onDestroyView so the cache is emptied once the view is torn down.
    clearCache();
  }
}
