/*
 * Function object that builds an OkHttpClient whose HTTP cache is Coil's default disk cache for
 * the application.
 */
package app.imageloader

import coil.util.CoilUtils
import okhttp3.OkHttpClient

class ImageLoaderInitializer(private val application: ImageApp) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient.Builder().cache(CoilUtils.createDefaultCache(application)).build()
}
