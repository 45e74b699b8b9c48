/*
 * Dialog fragment offering rating the app, sharing its store link, opening a developer page, and a
 * "no more" choice. onCreateView inflates a full-size layout whose root dismisses on tap.
 * onViewCreated then wires the buttons to onClick. onClick launches the matching intent or stores
 * a preference, dismisses, and notifies the optional DialogCallback.
 */
package com.symedor.madrecipes.ideas.custom

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.prefs.Preferences
import com.ideas.madrecipes.ideas.R
import kotlinx.android.synthetic.main.layout_rate_invite_review.*

class RateInviteDialog : DialogFragment(), View.OnClickListener {

    private var callback: DialogCallback? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?): View? {
        // Inflated without attaching, then given MATCH_PARENT params so the layout fills the
        // dialog window.
        val v = inflater.inflate(R.layout.layout_rate_invite_review, container, false)
        v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A tap on the inflated root dismisses without notifying callback.
        v.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic button accessors resolve against the view, so this must run in
        // onViewCreated or later.
        setupButtons()
    }

    fun setupButtons(){
        btnDanhGia.setOnClickListener(this)
        btnChiaSe.setOnClickListener(this)
        btnLoadMoreApp.setOnClickListener(this)
        btnNoLoadMore.setOnClickListener(this)
        imvClose.setOnClickListener(this)
        // rootView has no case in onClick, so its clicks fall into the else branch, which returns
        // without dismissing or notifying.
        rootView.setOnClickListener(this)


    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title bar must be removed before the dialog's content is set, which DialogFragment
        // does after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.btnDanhGia -> {
                // Tries the market: scheme first. An ActivityNotFoundException means no app
                // handles it, so the web URL is opened instead.
                val uri = Uri.parse("market://details?id=" + activity?.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity?.packageName)))
                }
                dismiss()
            }

            R.id.btnChiaSe -> {
                val shareIntent = Intent(Intent.ACTION_SEND)

                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing App")
                // The shared text is the web store URL built from this app's package name; the
                // chooser lets the user pick the target app.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity?.packageName)

                startActivity(Intent.createChooser(shareIntent, "Share App"))
                dismiss()
            }

            R.id.btnLoadMoreApp -> {
                // Same market-then-web fallback as the rating button, pointed at a developer page.
                val uri2 = Uri.parse("market://developer?id=" + "Sample+Studio")
                val goToMarket2= Intent(Intent.ACTION_VIEW, uri2)
                goToMarket2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    startActivity(goToMarket2)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")))
                }
                dismiss()
            }

            R.id.btnNoLoadMore -> {
                // Writes 7 under checkRateCountKey, then dismisses.
                Preferences.instance.putInt(activity as BaseActivity, Preferences.instance.checkRateCountKey, 7)
                dismiss()
            }

            R.id.imvClose -> {
                dismiss()
            }
            else ->{
                // Unmatched ids leave early, so callback fires only for the handled buttons.
                return
            }
        }
        // callback is null unless set elsewhere, in which case this is a no-op.
        callback?.onComplete()
    }

    interface DialogCallback{
        fun onComplete()
    }
}
