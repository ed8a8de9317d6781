// Stand-in for OkGo's HttpLoggingInterceptor (com.lzy.okgo.interceptor): logs each request and
// response through java.util.logging under the tag, bodies included at Level.BODY.
package com.lzy.okgo.interceptor

import java.util.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class HttpLoggingInterceptor(tag: String) : Interceptor {
    enum class Level { NONE, BODY }

    private val logger = Logger.getLogger(tag)
    private var printLevel = Level.NONE
    private var colorLevel = java.util.logging.Level.FINE

    fun setPrintLevel(level: Level) {
        printLevel = level
    }

    fun setColorLevel(level: java.util.logging.Level) {
        colorLevel = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (printLevel == Level.NONE) return chain.proceed(request)
        val sent = Buffer().also { request.body()?.writeTo(it) }.readUtf8()
        logger.log(colorLevel, "--> ${request.method()} ${request.url()}\n$sent")
        val response = chain.proceed(request)
        logger.log(colorLevel, "<-- ${response.code()} ${request.url()}\n${response.peekBody(Long.MAX_VALUE).string()}")
        return response
    }
}
