package com.symedor.madrecipes.ideas

import android.support.v4.app.DialogFragment

/**
 * Base of the app's full-screen dialogs.
 */
open class BaseDialogFragment : DialogFragment()
