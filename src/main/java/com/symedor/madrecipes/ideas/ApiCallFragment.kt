/*
 * Base fragment that runs a Retrofit call through RxJava and reports each outcome to overridable
 * hooks. fetchData can first hand the stored source string to onLoadUrl. When online, it runs the
 * request on the IO scheduler and delivers results on the main thread. Each response is parsed as
 * a JSON envelope of msgCode, msgContent and result, then routed to logResponse or logError with
 * the request URL. Subclasses override onLoadUrl, logResponse, logError and onClick to show data;
 * each callback first checks that the fragment is still attached.
 */
package com.symedor.madrecipes.ideas

import io.reactivex.Observable
import android.support.v4.app.Fragment
import android.view.View
import okhttp3.ResponseBody
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppUtils
import com.symedor.madrecipes.ideas.prefs.Preferences
import com.ideas.madrecipes.ideas.R
import retrofit2.Response
import org.json.JSONObject
import java.io.IOException

open class ApiCallFragment: Fragment(), View.OnClickListener {

    /***
     * @param apiCall
     * @param useCache: true or false
     */
    fun fetchData(apiCall: Observable<Response<ResponseBody?>>, useCache :Boolean = true) {
        // With useCache true, onLoadUrl runs before any network work, so a subclass can show
        // stored content while the request is in flight.
        if (useCache) {
            onLoadUrl(Preferences.instance.getString(activity as BaseActivity, Preferences.instance.sourceKey))
        }

        // The host activity must be a BaseActivity; `as` throws when it is another type or null.
        // The request is subscribed only when act.disposables is non-null, because a safe call
        // skips evaluating its argument. Offline, nothing is requested and logError gets code 404.
        if (AppUtils.instance.isNetworkConnected(activity as BaseActivity)) {
            (activity as BaseActivity)?.let{ act->
                act.disposables?.add(
                    apiCall!!.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(object: io.reactivex.observers.DisposableObserver<Response<ResponseBody?>>() {
                        override fun onComplete() {

                        }

                        override fun onNext(responseBodyResponse: Response<ResponseBody?>) {
                            // Results arriving after the fragment is detached are dropped, since
                            // getString below needs an attached context.
                            if (activity != null && isAdded) {
                                // The final request URL from OkHttp is passed as the url argument
                                // to every hook call for this response.
                                val fetch = responseBodyResponse.raw().request().url().toString()
                                try {
                                    if (responseBodyResponse.isSuccessful) {
                                        if (responseBodyResponse.body() != null) {

                                            // string() consumes the body and can throw
                                            // IOException, which the outer catch handles.
                                            val data = responseBodyResponse.body()?.string()

                                            if (data != null) {
                                                try {
                                                    // Example:
                                                    // {"msgCode":1,"msgContent":"ok","result":[...]}
                                                    // calls logResponse with the result's text. msgCode
                                                    // 0 or a missing result calls logError with
                                                    // msgContent and msgCode. A missing msgCode or
                                                    // msgContent throws JSONException, handled below.
                                                    val msgCode = JSONObject(data).getInt("msgCode")
                                                    val msgContent = JSONObject(data).getString("msgContent")
                                                    val responseObject = JSONObject(data).opt("result")

                                                    if (msgCode == 1 && responseObject != null) {
                                                        logResponse(fetch, responseObject.toString())
                                                    } else {
                                                        logError(fetch, msgContent.toString(), msgCode)
                                                    }
                                                } catch (ex: Exception) {
                                                    // A body that fails JSON parsing counts as success
                                                    // only when the URL ends in ".txt", and the raw text
                                                    // is passed through. Any other URL reports code -1.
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
                                            // A successful status with no body reports the HTTP
                                            // status code.
                                            logError(fetch, getString(R.string.title_load_data_error), responseBodyResponse.code())
                                        }
                                    } else {
                                        // For non-2xx responses, the HTTP reason phrase and status
                                        // code go to logError.
                                        val errorMessage = responseBodyResponse.message()
                                        logError(fetch, errorMessage, responseBodyResponse.code())
                                    }

                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    // Falls back to the string resource when the exception has no
                                    // message.
                                    logError(fetch, e.message ?: getString(R.string.title_load_data_error), responseBodyResponse.code())
                                }

                            }
                        }

                        // No response exists here, so the stored source string stands in as the
                        // url, with code -1. ApiClient.setRetrofit(null) is called before
                        // reporting.
                        override fun onError(e: Throwable) {
                            if (activity != null && isAdded) {
                                ApiClient.setRetrofit(null)
                                val fetch = Preferences.instance.getString(activity as BaseActivity, Preferences.instance.sourceKey)
                                logError(fetch, getString(R.string.title_load_data_error), -1)
                            }
                        }

                    })
                )
            }

        } else {
            if (activity != null && isAdded) {
                val fetch = Preferences.instance.getString(activity as BaseActivity, Preferences.instance.sourceKey)
                logError(fetch, getString(R.string.message_connection_fail), 404)
            }
        }
    }

    open fun onLoadUrl(url: String){

    }

    /**
     * The default implementation sends both values to AppUtils.logMessage.
     */
    open fun logResponse(url: String, data: String){
        AppUtils.instance.logMessage("url : $url");
        AppUtils.instance.logMessage("data : $data");
    }

    open fun logError(url: String, errorMessage : String, errorCode :Int){
        AppUtils.instance.logMessage("getError code : $errorCode");
        AppUtils.instance.logMessage("getError url : $url");
        AppUtils.instance.logMessage("getError errorMessage : $errorMessage");
    }

    /**
     * Left empty; subclasses can override it because override members stay open unless marked
     * final.
     */
    override fun onClick(view: View) {

    }

    /**
     * The fragment's root view; throws when there is none yet or any more.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Looks the id up on the current root view on every call. Returns null before the view exists
     * or after onDestroyView.
     */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
