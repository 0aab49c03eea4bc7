package app.offline;

import snackbar.OfflineSnackbar;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/** Shows the offline snackbar for kind 0 and hides it for any other kind. */
public final class OfflineStateObserver implements Observer {
    /**
     * Zero selects show; every other value, negative ones included, selects hide.
     */
    public final int kind;
    public final OfflineBannerHost owner;

    public OfflineStateObserver(OfflineBannerHost offlineBannerHost, int i4) {
        this.kind = i4;
        this.owner = offlineBannerHost;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                OfflineBannerHost this$0 = this.owner;
                // The value is cast but never read, so true and false alike show the snackbar, and
                // a non-Boolean value fails the cast.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                OfflineSnackbar offlineSnackbar = this$0.offlineSnackbar;
                // A snackbar not yet assigned on the owner ends in an exception instead of being
                // skipped.
                if (offlineSnackbar != null) {
                    offlineSnackbar.show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("offlineSnackbar");
                    throw null;
                }
            default:
                OfflineBannerHost this$02 = this.owner;
                Boolean bool2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                OfflineSnackbar offlineSnackbar2 = this$02.offlineSnackbar;
                if (offlineSnackbar2 != null) {
                    offlineSnackbar2.hide();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("offlineSnackbar");
                    throw null;
                }
        }
    }
}
