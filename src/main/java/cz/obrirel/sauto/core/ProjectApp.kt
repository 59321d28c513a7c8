/*
 * Sets up process-wide services once, when the application process starts. It enables crash
 * reporting, creates the analytics client, points the date utilities at the resource package,
 * configures the shared image loader and registers the notification channels. onCreate runs these
 * steps in order after the base App setup, and initStats is its only helper. The image loader is
 * initialised here because ImageLoader needs its configuration before it loads any image.
 */
package cz.obrirel.sauto.core

import android.graphics.Bitmap

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType

import cz.obrirel.sauto.BuildConfig
import cz.obrirel.sauto.R
import cz.obrirel.sauto.fcm.NotificationChannelType
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.wastatsclient.WAConfig
import cz.obrirel.stats.wastatsclient.WAStatsClient

import eu.inmite.android.fw.App
import eu.inmite.android.fw.utils.DateTimeUtils

class ProjectApp : App() {
    override fun onCreate() {
        super.onCreate()

        // Enables crash report collection at each start, so it does not depend on any earlier
        // setting.
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true

        initStats()

        // set package name for resources R.java. Format is {YOUR_PACKAGE}.{custom.package}
        DateTimeUtils.setPackageNameForResources(R::class.java.getPackage()?.name ?: "")

        // init lazy image loader
        val options = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build()

        // The disc cache is capped at 70 * 1024 * 1024 = 73,400,320 bytes. Two minimum-priority
        // threads load the images. WeakMemoryCache keeps bitmaps only through weak references, so
        // the garbage collector can reclaim them. RGB_565 in the default options stores 2 bytes
        // per pixel instead of 4.
        val config = ImageLoaderConfiguration.Builder(applicationContext)
            .defaultDisplayImageOptions(options)
            .discCacheSize(70 * 1024 * 1024)
            .threadPriority(Thread.MIN_PRIORITY)
            .threadPoolSize(2)
            .memoryCache(WeakMemoryCache())
            .build()
        // Installs the configuration into the singleton that every later ImageLoader.getInstance()
        // call shares.
        ImageLoader.getInstance().init(config)

        // Creates the push channel at startup, so it exists before any notification is posted to
        // its id.
        NotificationChannelType.registerNotificationChannels(this)
    }

    private fun initStats() {
        // The analytics client is configured with tracking switched off and with the host taken
        // from the build configuration.
        val config = WAConfig(
            "sauto",
            BuildConfig.WEB_ANALYTIKA_HOST,
            sendAppVisibleEvent = true,
            enableTracking = false
        )
        SznStats.withClients(this, WAStatsClient(this, config))
    }

    /**
     * The empty override skips whatever StrictMode setup the base App would run.
     */
    override fun initStrictMode() {}
}
