package com.lx.baselibrary

import android.support.v4.app.DialogFragment

/**
 * Base of the app's dialogs; each subclass builds its own view.
 */
open class BaseDialogFragment : DialogFragment()
