package snackbar

import android.view.View

/** The bar that says the device is offline. */
class OfflineSnackbar(private val view: View) {
    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }
}
