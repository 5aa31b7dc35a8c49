/*
 * Creates a Retrofit implementation of a service interface, using a base URL from
 * ApiEnvironmentManager unless one is passed. Every call builds a new OkHttp client with 24-second
 * connect, read and write timeouts. Interceptors run in the order added, so the header interceptor
 * changes the request before the later ones and Chucker see it.
 */
package com.zalvavel.tangandiet.network

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.GsonBuilder
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.manager.ApiEnvironmentManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit  Service 生产构建器
 */
object RetrofitServiceBuilder {
    fun <T> createService(clazz: Class<T>, baseUrl: String = ApiEnvironmentManager.retrofitBaseUrl()): T {
        val okHttpClient = OkHttpClient.Builder().apply {
            this.connectTimeout(24, TimeUnit.SECONDS)
            this.readTimeout(24, TimeUnit.SECONDS)
            this.writeTimeout(24, TimeUnit.SECONDS)
            this.addInterceptor(RequestHeadInterceptor())
            this.addInterceptor(UnauthorizedInterceptor())
            this.addInterceptor(ClientForceUpdateInterceptor())
            this.addInterceptor(ChuckerInterceptor(TangAnDietApplication.context))
        }.build()
        val retrofit = Retrofit.Builder().apply {
            this.baseUrl(baseUrl)
            this.client(okHttpClient)
            // Disabling HTML escaping keeps characters such as <, > and = literal in serialized
            // JSON.
            this.addConverterFactory(GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create()))
        }.build()
        return retrofit.create(clazz)
    }

}
