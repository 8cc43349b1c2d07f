/*
 * Groups one type's scanned files into a tile whose size and chosen state are summed from those
 * files on every read, so flipping a file's isSelected changes both at once.
 */
package app.pellania.model

import androidx.annotation.StringRes
import com.torsavio.library.function.clean.model.PellaNiaFile

/** A tile of the WeChat clean: one kind of WeChat file, its title and copies of the manager's files of that kind. */
class PellaNiaItem(val type: Int, @StringRes val titleRes: Int, val files: List<PellaNiaFile>) {

    val size: Long get() = files.sumOf { it.size }

    /** Chosen when all its files are. */
    val isSelected: Boolean get() = files.all { it.isSelected }
}
