/*
 * Stateless singleton of UI and system helpers: adding a RecyclerView divider, a logging hook, a
 * connectivity check, and dot splitting. instance returns the object itself.
 */
package com.symedor.madrecipes.ideas.prefs

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import com.ideas.madrecipes.ideas.R

object AppUtils {
    val instance: AppUtils get() = this

    fun addDivider(mRecyclerView: RecyclerView, mContext: Context, orientation: Int) {

        val dividerItemDecoration = DividerItemDecoration(mContext, orientation)
        val d: Drawable
        // On Lollipop and later the theme-aware getDrawable overload is used; older versions use
        // the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            d = mContext.resources.getDrawable(R.drawable.divider_bgr2,mContext.theme);
        else
            d = mContext.resources.getDrawable(R.drawable.divider_bgr2);
        dividerItemDecoration.setDrawable(d)
        // Adds the decoration to the list.
        mRecyclerView.addItemDecoration(dividerItemDecoration)
    }

    fun logMessage(msg : String){
    }

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which gives false. Reading
        // it needs the ACCESS_NETWORK_STATE permission.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected

    }

    fun splitByDot(string: String): List<String>{
        // Splits on a literal dot, not a regex: "a.b" gives ["a","b"], "a." gives ["a",""], and ""
        // gives [""].
        return string.split(".")
    }

}
