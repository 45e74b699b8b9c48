package com.symedor.madrecipes.ideas

import a.b.e_2
import android.support.v4.app.Fragment
import android.view.View
import c.ad
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppUtils
import com.symedor.madrecipes.ideas.prefs.Preferences
import com.ideas.madrecipes.ideas.R
import e.k
import org.json.JSONObject
import java.io.IOException

/**
 * Base for screens that load data; subclasses override onLoadUrl, logResponse and logError, since
 * the defaults here only log or do nothing.
 */
open class ApiCallFragment: Fragment(), View.OnClickListener {

    /***
     * @param apiCall
     * @param useCache: true or false
     */
    fun fetchData(apiCall: e_2<k<ad?>>, useCache :Boolean = true) {
        // With the cache on, onLoadUrl gets the stored SOURCE_KEY value before any network work,
        // so it runs even when offline.
        if (useCache) {
            onLoadUrl(Preferences.instance.getString(activity as BaseActivity, Preferences.instance.SOURCE_KEY))
        }

        // Offline, no request is made and the else branch reports the error with code 404 instead.
        if (AppUtils.isNetworkConnected(activity as BaseActivity)) {
            (activity as BaseActivity)?.let{ act->
                act.getPresenter()?.a(
                    apiCall!!.b(a.b.h.a_2.a()).a(a.b.a.b.a_2.a()).c(object: a.b.f.a_2<k<ad?>>() {
                        override fun b_() {

                        }

                        override fun a_(responseBodyResponse: k<ad?>) {
                            // The response can arrive after the fragment is detached; getString
                            // and the activity cast would fail then, so results are dropped.
                            if (activity != null && isAdded) {
                                val fetch = responseBodyResponse.a().a().a().toString()
                                try {
                                    if (responseBodyResponse.d()) {
                                        if (responseBodyResponse.e() != null) {

                                            val data = responseBodyResponse.e()?.e()

                                            if (data != null) {
                                                try {
                                                    // A body is taken as success only with msgCode 1 and
                                                    // a "result" field; any other msgCode is passed on
                                                    // as an error along with msgContent.
                                                    val msgCode = JSONObject(data).getInt("msgCode")
                                                    val msgContent = JSONObject(data).getString("msgContent")
                                                    val responseObject = JSONObject(data).get("result")

                                                    if (msgCode == 1 && responseObject != null) {
                                                        logResponse(fetch, responseObject.toString())
                                                    } else {
                                                        logError(fetch, msgContent.toString(), msgCode)
                                                    }
                                                } catch (ex: Exception) {
                                                    // A body that is not this JSON shape still counts as
                                                    // a response when the requested URL ends in ".txt",
                                                    // so plain text files load as raw data.
                                                    if(fetch.endsWith(".txt")){
                                                        logResponse(fetch, data)
                                                    }else{
                                                        logError(fetch, getString(R.string.title_load_data_error), -1)
                                                    }
                                                }
                                            }else{
                                                logError(fetch, getString(R.string.title_load_data_error), -1)
                                            }

                                        } else {
                                            // The body is null, so the HTTP status is reported
                                            // with the generic load error text.
                                            logError(fetch, getString(R.string.title_load_data_error), responseBodyResponse.b())
                                        }
                                    } else {
                                        val errorMessage = responseBodyResponse.c()
                                        logError(fetch, errorMessage, responseBodyResponse.b())
                                    }

                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    logError(fetch, e.message!!, responseBodyResponse.b())
                                }

                            }
                        }

                        // On transport failure the shared Retrofit client is cleared, and the
                        // error reports the stored SOURCE_KEY value because no response URL
                        // exists.
                        override fun a(e: Throwable) {
                            if (activity != null && isAdded) {
                                // Setting this to null discards the client held in ApiClient.
                                ApiClient.retrofit = null
                                val fetch = Preferences.instance.getString(activity as BaseActivity, Preferences.instance.SOURCE_KEY)
                                logError(fetch, getString(R.string.title_load_data_error), -1)
                            }
                        }

                    })
                )
            }

        } else {
            if (activity != null && isAdded) {
                val fetch = Preferences.instance.getString(activity as BaseActivity, Preferences.instance.SOURCE_KEY)
                logError(fetch, getString(R.string.message_connection_fail), 404)
            }
        }
    }

    /**
     * Left empty on purpose; called with the cached source value before fetching.
     */
    open fun onLoadUrl(url: String){

    }

    open fun logResponse(url: String, data: String){
        AppUtils.logMessage("url : $url");
        AppUtils.logMessage("data : $data");
    }

    open fun logError(url: String, errorMessage : String, errorCode :Int){
        AppUtils.logMessage("getError code : $errorCode");
        AppUtils.logMessage("getError url : $url");
        AppUtils.logMessage("getError errorMessage : $errorMessage");
    }

    override fun onClick(view: View) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
