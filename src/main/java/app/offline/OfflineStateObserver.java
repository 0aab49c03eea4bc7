/*
 * Reacts to each observed change by showing or hiding the owner's offline snackbar, picking the
 * action from the kind fixed at construction, not from the observed value.
 */
package app.offline;

import snackbar.OfflineSnackbar;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/** Shows the offline snackbar for kind 0 and hides it for any other kind. */
public final class OfflineStateObserver implements Observer {
    public final int kind;
    public final OfflineBannerHost owner;

    public OfflineStateObserver(OfflineBannerHost offlineBannerHost, int kind) {
        this.kind = kind;
        this.owner = offlineBannerHost;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException for a non-Boolean value, yet true and false
                // lead to the same call.
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this.owner, "owner");
                // The snackbar is read from the owner on every change rather than cached, so one
                // assigned after construction is still used.
                OfflineSnackbar offlineSnackbar = this.owner.offlineSnackbar;
                if (offlineSnackbar != null) {
                    offlineSnackbar.show();
                    return;
                } else {
                    // A null snackbar means the owner has not set it yet; this call throws
                    // UninitializedPropertyAccessException, so the following throw is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("offlineSnackbar");
                    throw null;
                }
            default:
                Boolean bool2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this.owner, "owner");
                OfflineSnackbar offlineSnackbar2 = this.owner.offlineSnackbar;
                // Same null rule as the show branch.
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
