/*
 * Starts Koin dependency injection with appModule when the Android application process is created.
 */
package com.app

import android.app.Application
import com.app.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class CoreApp : Application() {
    override fun onCreate() {
        super.onCreate()
        setupDI()
        setupDesk360()
    }

    private fun setupDI() {
        startKoin {
            // Koin's Android logger reports only ERROR-level messages.
            androidLogger(Level.ERROR)
            // Registers this Application as the Android context that Koin definitions can use.
            androidContext(this@CoreApp)
            modules(appModule)
        }
    }

    private fun setupDesk360() { }
}
