/*
 * Binds ad rows of the home list: bind makes each row span every column of a staggered grid, then
 * passes the item to its holder. Each AdHolder creates one OriginalAdOwner on its first bind and
 * shows the ad into the row's container. If the host is a FragmentActivity, it also adds the owner
 * to that activity's lifecycle. Later binds of the same recycled holder only call loadAd with the
 * new item's title. An ad event reports the holder's current item through the adapter's shared
 * click listener.
 */
package app.clean.home.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.clean.policy.AdEventListener
import app.clean.ui.databinding.HomeAdLayoutBinding
import app.home.HomeItem
import com.ralrobex.master.function.ads.OriginalAdOwner
import com.zenralix.matrix.SystemInfo
import com.sdandroid.server.ctscard.R
import app.common.library.core.listener.ItemClickListener
import app.ui.adapter.InflatingItemBinder

class AdAdapter(
  private val itemClick: ItemClickListener<HomeItem>
) : InflatingItemBinder<HomeItem, AdAdapter.AdHolder>() {

  class AdHolder(itemView: View, val itemClick: ItemClickListener<HomeItem>) :
    RecyclerView.ViewHolder(itemView) {
    val binding = DataBindingUtil.bind<HomeAdLayoutBinding>(itemView)
    private var adOwner: OriginalAdOwner? = null
    // The item bound last; the owner's listener reports it, so a recycled holder reports its new item.
    private lateinit var boundItem: HomeItem
    fun bindAd(item: HomeItem) {
      boundItem = item
      binding?.let {
        // Width is the screen width in pixels minus SystemInfo.dpToPx of 12 for this context; the
        // same width and trailing 0 go to both showAd and loadAd.
        val width = it.root.resources.displayMetrics.widthPixels - SystemInfo.dpToPx(
          it.root.context,
          12
        )
        if (adOwner == null) {
          adOwner = OriginalAdOwner(object : AdEventListener {
            override fun onAdEvent() {
              itemClick.onItemClick(boundItem)
            }

          })
          adOwner?.showAd(item.title, it.adContainer, width, 0)
          // The observer is added only in this creation branch, so each owner joins the lifecycle
          // once however often the holder is rebound.
          if (it.root.context is FragmentActivity) {
            (it.root.context as FragmentActivity).lifecycle.addObserver(adOwner!!)
          }
        } else {
          adOwner?.loadAd(item.title, width, 0)
        }
      }
    }

  }

  override fun bind(holder: AdHolder, item: HomeItem) {
    val binding = holder.binding
    binding?.let {
      //独占span
      val lp = it.root.layoutParams
      // Params from any other layout manager are left as they are.
      if (lp is StaggeredGridLayoutManager.LayoutParams) {
        lp.isFullSpan = true
      }
      holder.bindAd(item)
    }
  }

  override fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AdHolder {
    val binding =
      DataBindingUtil.inflate<HomeAdLayoutBinding>(inflater, R.layout.home_ad_layout, parent, false)
    return AdHolder(binding.root, itemClick)
  }
}
