// Stand-in for OkGo's models (com.lzy.okgo.model).
package com.lzy.okgo.model

class Response<T>(private val body: T?, val exception: Exception? = null) {
    fun body() = body
}

class HttpParams {
    val values = LinkedHashMap<String, String>()

    fun put(key: String, value: String) {
        values[key] = value
    }
}
