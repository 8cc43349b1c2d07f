/*
 * Holds a junk row's display data and its mutable clean state. Its owner fills files and sets
 * size, and nothing here ties the two together; number formats size afresh on every read.
 */
package lib.function.clean.model

import android.graphics.drawable.Drawable
import com.torsavio.library.function.clean.garbage.AppGarbageNameType
import com.torsavio.library.function.clean.garbage.GarbageInfoLevelOne
import app.utils.FormatUtils
import java.io.File

/** One junk row: the files or folders it stands for, their size, and whether the clean takes it. */
class GarbageItemBean(
    val nameType: AppGarbageNameType,
    val iconRes: Int,
    val levelOne: GarbageInfoLevelOne? = null,
    val iconDrawable: Drawable? = null
) {
    val files = ArrayList<File>()
    var size = 0L
    /**
     * Rows start chosen, so the clean takes them unless the user unticks them.
     */
    var isChosen = true

    val number: String
        get() = FormatUtils.formatSize(size, false)
}
