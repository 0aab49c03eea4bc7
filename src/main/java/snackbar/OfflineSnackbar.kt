/*
 * Shows or hides the wrapped view; GONE also gives up its layout space.
 */
package snackbar

import android.view.View

class OfflineSnackbar(private val view: View) {
    fun show() = view.setVisibility(View.VISIBLE)

    fun hide() = view.setVisibility(View.GONE)
}
