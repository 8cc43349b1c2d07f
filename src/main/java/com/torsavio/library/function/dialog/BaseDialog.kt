package com.torsavio.library.function.dialog

import android.app.Dialog
import android.content.Context

/** The base of the app's own dialogs, held by the screens as one type to dismiss. */
open class BaseDialog(context: Context) : Dialog(context)
