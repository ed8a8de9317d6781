// Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry reached here serves:
// only the members that the app calls, handing the work on to OkHttp.
package com.lzy.okgo

import android.app.Application
import com.lzy.okgo.request.Request
import okhttp3.OkHttpClient

object OkGo {
    /** The client that every request uses. */
    var client = OkHttpClient()
        private set

    fun getInstance() = this

    /** Nothing in this stand-in needs the application. */
    fun init(app: Application) = this

    fun setOkHttpClient(client: OkHttpClient) = apply { this.client = client }

    fun <T> get(url: String) = Request<T>(url, "GET")

    fun <T> post(url: String) = Request<T>(url, "POST")
}
