/*
 * Initializes the database library and UserSession when the process starts, and hands out one
 * shared video cache proxy.
 */
package com.tellerel.core

import android.app.Application
import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.gushenge.core.common.UserSession
import org.litepal.LitePal

class MyApplication : Application() {
    companion object {
        /**
         * Created on the first getProxy call with the application context, so it holds no
         * activity.
         */
        private var proxy: HttpProxyCacheServer? = null

        /** The one video cache proxy of the app. */
        fun getProxy(context: Context): HttpProxyCacheServer =
            proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }
    }

    override fun onCreate() {
        super.onCreate()
        LitePal.initialize(this)
        UserSession.init(this)
    }
}
