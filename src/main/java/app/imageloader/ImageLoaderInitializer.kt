package app.imageloader

import coil.util.CoilUtils
import okhttp3.OkHttpClient

/** Builds the image loader's OkHttp client, with coil's default disk cache for the app. */
class ImageLoaderInitializer(private val application: ImageApp) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient.Builder().cache(CoilUtils.createDefaultCache(application)).build()
}
