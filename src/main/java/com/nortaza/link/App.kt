/*
 * Initializes process-wide libraries at app start: Fresco for images, then OkGo, whose HTTP client
 * is replaced by one with 10-second read, write and connect timeouts and full body logging under
 * the tag OkGo.
 */
package com.nortaza.link

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.lzy.okgo.OkGo
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)

        OkGo.getInstance().init(this)
        //高级使用
        val builder = OkHttpClient.Builder()
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS)
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS)
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS)
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)
        // Because the client is set after init, OkGo requests made afterwards use these timeouts
        // and the logging interceptor.
        OkGo.getInstance().setOkHttpClient(builder.build())
    }
}
