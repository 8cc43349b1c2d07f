/*
 * Binds FileItem rows. Images and videos load their own file through Glide, audio gets a music
 * drawable, and every other type gets a document drawable. The row shows the name from the path
 * and a line with date and size. The check icon follows isSelected. A tap on the check icon goes
 * to onCheckClick, and a throttled tap on the row goes to onItemClick with the position read at
 * bind time.
 */
package app.clean.filelist.other

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.clean.filelist.OnItemClickListener
import app.clean.ui.databinding.ItemFmOtherFileBinding
import app.file.model.FileItem
import app.file.util.DateFormatter
import com.bumptech.glide.Glide
import com.sdandroid.server.ctscard.R
import app.utils.FormatUtils
import com.torsavio.library.common.utils.ClickThrottle
import app.ui.adapter.InflatingItemBinder
import java.io.File

class OtherFileAdapter(
  private val onclickListener: OnItemClickListener<FileItem>
) : InflatingItemBinder<FileItem, OtherFileAdapter.OtherFileHolder>() {

  override fun bind(holder: OtherFileHolder, item: FileItem) {
    val itemBinding = holder.binding!!
    val position = getPosition(holder)
    if (item.item.isVideo || item.item.isImage) {
      Glide.with(holder.itemView.context)
        .load(File(item.item.path))
        .into(itemBinding.ivIcon)
    } else {
      if (item.item.isAudio) {
        Glide.with(holder.itemView.context)
          .load(R.drawable.ic_clean_music_small)
          .into(itemBinding.ivIcon)
      } else {
        if (item.item.isDoc) {
          Glide.with(holder.itemView.context)
            .load(R.drawable.ic_clean_document_small)
            .into(itemBinding.ivIcon)
        } else {
          Glide.with(holder.itemView.context)
            .load(R.drawable.ic_clean_document_small)
            .into(itemBinding.ivIcon)
        }
      }
    }

    // If the path has no slash, lastIndexOf gives -1 and the whole path is shown;
    // "/sdcard/a/b.pdf" shows "b.pdf".
    itemBinding.tvName.text = item.item.path.substring(item.item.path.lastIndexOf("/") + 1)
    // A missing time is read from disk and written back into the item, so later binds skip the
    // read; File.lastModified gives 0 for a missing file.
    if (item.item.modified <= 0) {
      try {
        item.item.modified = File(item.item.path).lastModified()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    val timeSize =
      DateFormatter.format(item.item.modified) + " " + FormatUtils.formatSize(item.item.size, true)
    itemBinding.tvTimeSize.text = timeSize
    if (item.isSelected) {
      itemBinding.ivCheck.setImageResource(R.drawable.ic_choose_chosen)
    } else {
      itemBinding.ivCheck.setImageResource(R.drawable.ic_choose_default)
    }
    itemBinding.ivCheck.setOnClickListener {
      onclickListener?.onCheckClick(item)
    }
    holder.itemView.setOnClickListener {
      // ClickThrottle decides whether this tap counts, so rapid repeats may be dropped.
      if (ClickThrottle.isClickAllowed()) {
        onclickListener?.onItemClick(item, position)
      }
    }
  }

  override fun inflateViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
  ): OtherFileHolder {
    val view = inflater.inflate(R.layout.item_fm_other_file, parent, false)
    return OtherFileHolder(view)
  }

  class OtherFileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding: ItemFmOtherFileBinding? = DataBindingUtil.bind(itemView)
  }

}
