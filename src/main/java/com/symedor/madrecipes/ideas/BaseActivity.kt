/*
 * Base activity that runs API calls with RxJava and sends each outcome to hooks that subclasses
 * can override. callApiAndHandle shows loading, checks connectivity, subscribes on the io
 * scheduler and delivers results on the main thread. The response body is read as a JSON envelope
 * with msgCode, msgContent and result. The handleErrorAction flag chooses between the ads path
 * (saveData or QC logging) and the subclass path (onDataLoaded or detailed error logging). It also
 * restores the ads model from preferences or the network, caches views by id, shows toasts and
 * hides the keyboard.
 */
package com.symedor.madrecipes.ideas

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import okhttp3.ResponseBody

import com.symedor.madrecipes.ideas.model.AdsModel
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppUtils
import com.symedor.madrecipes.ideas.prefs.Preferences
import com.ideas.madrecipes.ideas.R

import retrofit2.Response

import java.io.IOException
import java.util.HashMap

import org.json.JSONObject

open class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate and disposed in onDestroy, which cancels subscriptions still in flight.
     */
    var disposables: CompositeDisposable? = null
        private set
    /**
     * Created lazily on the first findViewCached call and maps view ids to found views.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        disposables = CompositeDisposable()
    }

    /**
     * Passes false for handleErrorAction, so successes reach onDataLoaded and failures reach
     * logError.
     */
    fun callApi(apiCall: Observable<Response<ResponseBody>>, loadAction: Boolean) {
        callApiAndHandle(apiCall, loadAction, false)
    }

    fun callApiAndHandle(apiCall: Observable<Response<ResponseBody>>, loadAction: Boolean, handleErrorAction: Boolean) {
        if (loadAction) {
            // onLoadStart receives the stored source string, not the request URL.
            onLoadStart(Preferences.instance.getString(this, Preferences.instance.getSourceKey()))
        }
        // When offline, no request is made, and handleError gets the connection-fail message with
        // code 404.
        if (AppUtils.instance.isNetworkConnected(this)) {
            disposables?.add(apiCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<Response<ResponseBody>>() {
                override fun onNext(responseBodyResponse: Response<ResponseBody>) {
                    // The URL comes from the raw request, so the handlers can tell which request
                    // answered.
                    val url = responseBodyResponse.raw().request().url().toString()
                    try {
                        if (responseBodyResponse.isSuccessful) {
                            if (responseBodyResponse.body() != null) {
                                // The body is read once as a string, and a null string falls
                                // through to the generic load error with code -1.
                                responseBodyResponse.body()?.string()?.let {
                                    try {
                                        // For example, {"msgCode":1,"result":{...}} passes result
                                        // as a string to handleResponse, while msgCode 0 sends
                                        // msgContent and 0 to handleError. A missing key or bad
                                        // JSON throws and lands in the catch below.
                                        val code = JSONObject(it).getInt("msgCode")
                                        val msgContent = JSONObject(it).getString("msgContent")
                                        val result = JSONObject(it).opt("result")

                                        if (code == 1 && result != null) {
                                            handleResponse(url, result.toString(), handleErrorAction)
                                        } else {
                                            handleError(url, msgContent, code, handleErrorAction)
                                        }
                                    } catch (e: Exception) {
                                        // a body that is not JSON is still accepted as data when the URL refers to a .txt file
                                        if (url.contains(".txt")) {
                                            handleResponse(url, it, handleErrorAction)
                                        } else {
                                            handleError(url, getString(R.string.title_load_data_error), -1, handleErrorAction)
                                        }
                                    }
                                } ?: handleError(url, getString(R.string.title_load_data_error), -1, handleErrorAction)
                            } else {
                                handleError(url, getString(R.string.title_load_data_error), responseBodyResponse.code(), handleErrorAction)
                            }
                        } else {
                            // A non-2xx HTTP reply reports the HTTP status message and status
                            // code.
                            handleError(url, responseBodyResponse.message(), responseBodyResponse.code(), handleErrorAction)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // An IOException without a message reports the generic load error text.
                        handleError(url, e.message ?: getString(R.string.title_load_data_error), responseBodyResponse.code(), handleErrorAction)
                    }

                }

                override fun onError(e: Throwable) {
                    // Resets ApiClient by passing null, then reports code -1 with the stored
                    // source string as the URL.
                    ApiClient.setRetrofit(null)
                    handleError(Preferences.instance.getString(this@BaseActivity, Preferences.instance.getSourceKey()), getString(R.string.title_load_data_error), -1, handleErrorAction)
                }

                override fun onComplete() {}
            })
            )
        } else {
            handleError(Preferences.instance.getString(this, Preferences.instance.getSourceKey()), getString(R.string.message_connection_fail), 404, handleErrorAction)
        }
    }

    open fun onLoadStart(url: String) {
    }

    open fun onDataLoaded(url: String, data: String) {

    }

    /**
     * With handleAction true only a QC line is logged; otherwise code, URL and message are logged
     * through logError.
     */
    open fun handleError(url: String, errorMessage: String, code: Int, handleAction: Boolean) {
        if (handleAction) {
            logQcError()
        } else {
            logError(url, errorMessage, code)
        }
    }

    open fun logQcError() {
        AppUtils.instance.logMessage("$localClassName getErrorQC")
    }

    open fun logError(url: String, errorMessage: String, code: Int) {
        AppUtils.instance.logMessage("$localClassName getError code : $code")
        AppUtils.instance.logMessage("$localClassName getError url : $url")
        AppUtils.instance.logMessage("$localClassName getError errorMessage : $errorMessage")
    }

    /**
     * Both paths log the URL and data first; handleAction true stores the data as the ads config,
     * false hands it to subclasses.
     */
    open fun handleResponse(url: String, data: String, handleAction: Boolean) {
        AppUtils.instance.logMessage("$localClassName url : $url")
        AppUtils.instance.logMessage("$localClassName data : $data")

        if (handleAction) {
            saveData(url, data)
        } else {
            onDataLoaded(url, data)
        }
    }

    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        // On a cache miss, the view is looked up with findViewById and then stored under its id.
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun onClick(view: View) {

    }

    open fun showToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Parses data into an AdsModel on the application instance, stores the raw JSON under the ads
     * key, then calls initAds. Any exception, such as a parse failure, is swallowed and the
     * remaining steps are skipped.
     */
    open fun saveData(url: String, data: String) {
        try {
            MyAppication.instance?.let {
                it.adsModel = com.google.gson.Gson().fromJson(data, AdsModel::class.java)
            }
            Preferences.instance.putString(this@BaseActivity, Preferences.instance.getSaveAdsKey(), data)
            MyAppication.instance?.let {
                it.initAds(this.applicationContext)
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables?.dispose()
    }

    /**
     * Fetches ApiClient's file with handleErrorAction true, so success goes to saveData and
     * failures only log a QC line.
     */
    fun loadData() {
        callApiAndHandle(ApiClient.getApiService(this).getByUrl(ApiClient.getFileName()), false, true)
    }

    /**
     * Acts only when the application holds no ads model. It rebuilds the model from JSON saved in
     * preferences when present, and otherwise fetches it with loadData.
     */
    fun restoreAdsModel() {
        if (MyAppication.instance?.adsModel == null) {
            if (Preferences.instance.getString(this, Preferences.instance.getSaveAdsKey()).isNullOrEmpty()) {
                loadData()
            } else {
                MyAppication.instance?.let {
                    it.adsModel = com.google.gson.Gson().fromJson(Preferences.instance.getString(this, Preferences.instance.getSaveAdsKey()), AdsModel::class.java)
                }
                MyAppication.instance?.let {
                    it.initAds(this.applicationContext)
                }
            }
        }
    }

    open fun hideKeyboard() {
        // Does nothing when no view has focus; otherwise it hides the soft keyboard using that
        // view's window token.
        val view: View? = getCurrentFocus()
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
