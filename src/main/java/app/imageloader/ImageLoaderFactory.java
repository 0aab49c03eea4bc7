package app.imageloader;

import android.content.Context;

import coil.ImageLoader;
import coil.size.Precision;
import coil.transition.CrossfadeTransition;

public final class ImageLoaderFactory implements coil.ImageLoaderFactory {
    public final ImageApp $application;

    public ImageLoaderFactory(ImageApp imageApp) {
        $application = imageApp;
    }

    @Override // coil.ImageLoaderFactory
    public final ImageLoader newImageLoader() {
        // The application context is used, so the loader built here holds no shorter-lived
        // context.
        Context applicationContext = $application.getApplicationContext();
        ImageLoader.Builder newImageLoaderBuilder = new ImageLoader.Builder(applicationContext);
        Precision precision = Precision.AUTOMATIC;
        newImageLoaderBuilder.precision(precision);
        CrossfadeTransition transition = new CrossfadeTransition(100, false);
        newImageLoaderBuilder.transition(transition);
        ImageLoaderInitializer initializer = new ImageLoaderInitializer($application);
        // Coil calls the initializer once, when it first needs the client.
        newImageLoaderBuilder.okHttpClient(initializer);
        return newImageLoaderBuilder.build();
    }
}
