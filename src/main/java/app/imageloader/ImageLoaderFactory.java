package app.imageloader;

import ag.u_2;

import android.content.Context;

import coil.size.Precision;

public final class ImageLoaderFactory implements o1.g_2 {
    public final ImageApp $application;

    public ImageLoaderFactory(ImageApp imageApp) {
        $application = imageApp;
    }

    @Override // o1.g_2
    public final o1.f_2 a() {
        // The application context is used, so the loader built here holds no shorter-lived
        // context.
        Context applicationContext = $application.getApplicationContext();
        o1.f_2.a_2 newImageLoaderBuilder = new o1.f_2.a_2(applicationContext);
        Precision precision = Precision.AUTOMATIC;
        // Each update copies the current options from b, so the transition set below keeps this
        // precision.
        newImageLoaderBuilder.b = y1.b_2.a(newImageLoaderBuilder.b, null, null, precision, null, false, false, null, null, null, null, null, null, 4091);
        c2.a_2 transition = new c2.a_2(100, false, 2);
        newImageLoaderBuilder.b = y1.b_2.a(newImageLoaderBuilder.b, null, transition, null, null, false, false, null, null, null, null, null, null, 4093);
        ImageLoaderInitializer initializer = new ImageLoaderInitializer($application);
        // The value is unused; reading it makes sure d2.c_2 is initialized.
        u_2 sharedDefault = d2.c_2.a;
        z9.c_2 lazyInstance = f7.a_2.s(initializer);
        newImageLoaderBuilder.c = new d2.b_2(lazyInstance);
        return newImageLoaderBuilder.a();
    }
}
