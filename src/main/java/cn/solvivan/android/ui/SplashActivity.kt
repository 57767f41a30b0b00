/*
 * Splash screen that looks up the API domain, then loads the base settings. onCreate queries a
 * domain endpoint, taken from a system property or a built-in default, and stores the reply's
 * "msg" field in DomainConfig. loadBaseData runs after the lookup whether it fails, returns bad
 * data or succeeds. So the base-data request uses either the new domain or whatever DomainConfig
 * already held. BaseDataSubscriber then handles navigation.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.net.DomainConfig
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.utils.SpUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class SplashActivity : BaseActivity() {

    /**
     * Read lazily, once per activity instance, with false as the default; later changes to the
     * stored flag are not seen by this instance.
     */
    private val isFrist by lazy {
        SpUtils.getInstance().getBoolean("is_first", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadDomain()
    }

    private fun loadDomain() {
        val api = System.getProperty("party.domain.url", "http://203.0.113.10:5000/domain")
        val httpManager = OkHttpClient()
        val request = Request
            .Builder()
            .get()
            .url(api)
            .build()
        httpManager.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                loadBaseData()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The try block means a missing body, a non-JSON reply or a missing "msg" key
                    // leaves the previous domain in place.
                    val body = response.body!!.string()
                    val domain = JSONObject(body).get("msg").toString()
                    DomainConfig.instance.setDomain(domain)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                loadBaseData()
            }
        })

    }

    companion object {
        /**
         * Gives BaseDataSubscriber access to the private flag; false sends the user to the guide.
         */
        fun checkFirstLaunch(activity: SplashActivity): Boolean {
            return activity.isFrist
        }
    }

    fun loadBaseData() {
        val paramMap = mapOf(
            "resolver" to "initData",
            "method" to "query",
            "returns" to BaseData().baseSetting()
        )
        RequestManager
            .getBaseData(paramMap)
            .applySchedulers()
            .subscribe(BaseDataSubscriber(this, true,this,this))
    }
}
