/*
 * Builds the Coil image loader from the application context, with automatic precision, a 100 ms
 * crossfade and an HTTP client supplied by the initializer.
 */
package app.imageloader;

import coil.ImageLoader;
import coil.size.Precision;
import coil.transition.CrossfadeTransition;

public final class ImageLoaderFactory implements coil.ImageLoaderFactory {
    public final ImageApp application;

    public ImageLoaderFactory(ImageApp imageApp) {
        application = imageApp;
    }

    @Override // coil.ImageLoaderFactory
    public final ImageLoader newImageLoader() {
        // Taking the application context keeps the loader from holding onto any shorter-lived
        // context.
        ImageLoader.Builder newImageLoaderBuilder = new ImageLoader.Builder(application.getApplicationContext());
        newImageLoaderBuilder.precision(Precision.AUTOMATIC);
        newImageLoaderBuilder.transition(new CrossfadeTransition(100, false));
        // Coil calls the initializer once, when it first needs the client.
        newImageLoaderBuilder.okHttpClient(new ImageLoaderInitializer(application));
        return newImageLoaderBuilder.build();
    }
}
