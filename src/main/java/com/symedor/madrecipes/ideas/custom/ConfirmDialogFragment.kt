/*
 * Shows a simple confirmation AlertDialog whose title, message and two button labels come from the
 * arguments bundle written by newInstance. onCreateDialog adds each part only when its text is
 * non-empty. It forwards button clicks to the ConfirmListener set through setListener, and with no
 * listener a click just closes the dialog. onStart then colors both buttons once the dialog is
 * shown.
 */
package com.symedor.madrecipes.ideas.custom

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

class ConfirmDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(title: String, message: String, positive: String, negative: String): ConfirmDialogFragment {
            val dialogFragment = ConfirmDialogFragment()

            val bundle = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("positive", positive)
                putString("negative", negative)
            }
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    interface ConfirmListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    private var listener: ConfirmListener? = null

    fun setListener(mFDialogFragmentListener: ConfirmListener) {
        this.listener = mFDialogFragmentListener
    }

    fun getListener() = listener

    /**
     * The strings come from the arguments, so the dialog can be rebuilt after recreation. A
     * missing or empty positive or negative label means that button is left out.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val positive = arguments?.getString("positive")
        val negative = arguments?.getString("negative")

        val builder = activity?.let { AlertDialog.Builder(it) }
        if (!title.isNullOrEmpty()) builder?.setTitle(title)
        if (!message.isNullOrEmpty()) builder?.setMessage(message)
        if (!positive.isNullOrEmpty()) builder?.setPositiveButton(positive, { dialog, which ->
            listener?.onPositiveClick()
        })
        if (!negative.isNullOrEmpty()) builder?.setNegativeButton(negative, { dialog , which ->
            listener?.onNegativeClick()
        })

        // The !! throws if the fragment is not attached to an activity.
        return builder!!.create()
    }

    override fun onStart() {
        super.onStart()

        // The buttons exist only once the dialog is shown, which super.onStart does, so the
        // recoloring comes after that call.
        val d = dialog as AlertDialog
        val positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(Color.parseColor("#3d0c0c"))
        val negativeButton = d.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton.setTextColor(Color.parseColor("#3d0c0c"))
    }
}
