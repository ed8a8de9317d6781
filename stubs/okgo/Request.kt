// Stand-in for OkGo's requests (com.lzy.okgo.request): builds an OkHttp request, runs it off the
// main thread and delivers the outcome to the callback on the main thread.
package com.lzy.okgo.request

import android.os.Handler
import android.os.Looper
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class Request<T>(private val url: String, private val method: String) {
    private var body: RequestBody? = null
    private var params = HttpParams()

    fun upJson(json: JSONObject) = apply {
        body = RequestBody.create(MediaType.get("application/json;charset=utf-8"), json.toString())
    }

    /** Sent as the query of the URL. */
    fun params(params: HttpParams) = apply { this.params = params }

    fun execute(callback: StringCallback) {
        val url = HttpUrl.get(url).newBuilder()
        params.values.forEach { (key, value) -> url.addQueryParameter(key, value) }
        val request = okhttp3.Request.Builder().url(url.build()).method(method, body).build()
        thread {
            val response = try {
                OkGo.client.newCall(request).execute().use {
                    Response(it.body()?.string(), if (it.isSuccessful) null else IOException("HTTP ${it.code()}"))
                }
            } catch (e: IOException) {
                Response<String>(null, e)
            }
            Handler(Looper.getMainLooper()).post {
                if (response.exception == null) callback.onSuccess(response) else callback.onError(response)
            }
        }
    }
}
