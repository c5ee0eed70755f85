/*
 * Provides app-wide UI feedback helpers: a single no-internet alert, MaterialDialog confirm and
 * auto-closing dialogs, colored snackbars, centered toasts and a window styler. The resource-ID
 * and shorter showDialog overloads all funnel into the String version with cancelable defaulting
 * to true, and the shorter setDialogThemes overloads fill in a 0.7 dim, centered gravity and the
 * bottom-middle animation. The only shared state is noNetDialog, which the no-internet helper
 * reads and writes to keep one such alert on screen. As with any Android view work, these must be
 * called on the main thread.
 */
package com.torratro.domain.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.DialogTitle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.torratro.R

object D {

    /**
     * Holds the last no-internet alert; it is read only to skip building another while that one is
     * showing, and a new one is built on every later call.
     */
    private var noNetDialog: AlertDialog? = null
    private const val TAG = "D"

    fun showNoInternetDialog(context: Context, retryNoNet: (() -> Unit)?) {
        if (noNetDialog != null && noNetDialog!!.isShowing) {
            return
        }
        try {
            val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            builder.setMessage("No internet! Please connect to internet ...")
            builder.setNegativeButton("Settings") { dialog, which ->
                dialog.dismiss()
                // Opens the system location-source settings screen, started from the caller's
                // context.
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            // Retry appears only when a callback is given, and it dismisses the alert before
            // running the callback.
            retryNoNet?.let {
                builder.setPositiveButton("Retry") { dialog, which ->
                    dialog.dismiss()
                    it()
                }
            }
            noNetDialog = builder.create()
            // Styled before show() with the default dim, gravity and animation, which also makes
            // the alert close on an outside touch.
            setDialogThemes(noNetDialog!!)
            noNetDialog!!.show()
        } catch (e: Exception) {
            // Lg discards the message, so a failure here leaves no trace and no alert.
            Lg.e(TAG, "Exception during showing the No-Internet-Dialog.", e)
        }
    }

    @JvmStatic
    fun showDialog(
        context: Context,
        title: Int,
        message: Int,
        okText: Int?,
        cancelText: Int?,
        okListener: DialogActor?,
        cancelListener: DialogActor?,
        cancelable: Boolean = true
    ) {
        // Resource IDs are resolved here; a null button ID stays null, so that button is left off.
        showDialog(
            context,
            context.getString(title),
            context.getString(message),
            okText?.let { context.getString(it) },
            cancelText?.let { context.getString(it) },
            okListener,
            cancelListener,
            cancelable
        )
    }

    @JvmStatic
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        okText: String?,
        cancelText: String?,
        okListener: DialogActor?,
        cancelListener: DialogActor?,
        cancelable: Boolean = true
    ) {
        val dialog: MaterialDialog = MaterialDialog(context)
            .title(text = title)
            .message(text = message)
            .cancelOnTouchOutside(cancelable)
        // The same flag gates both back-press cancel and outside-touch cancel.
        dialog.setCancelable(cancelable)
        okText?.let {
            dialog.positiveButton(text = it) {
                // The listener receives the dialog itself and is optional; the button is still
                // added when the listener is null.
                okListener?.onAction(dialog)
            }
        }
        cancelText?.let {
            dialog.negativeButton(text = it) {
                cancelListener?.onAction(dialog)
            }
        }
        dialog.show()
    }

    @JvmStatic
    fun showDialog(
        context: Context,
        title: Int,
        message: Int,
        okText: Int?,
        cancelText: Int?,
        okListener: DialogActor?,
        cancelListener: DialogActor?
    ) {
        // @JvmStatic alone does not generate Java overloads for default arguments, so these
        // seven-argument versions give Java callers the cancelable=true default.
        showDialog(context, title, message, okText, cancelText, okListener, cancelListener, true)
    }

    @JvmStatic
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        okText: String?,
        cancelText: String?,
        okListener: DialogActor?,
        cancelListener: DialogActor?
    ) {
        showDialog(context, title, message, okText, cancelText, okListener, cancelListener, true)
    }

    @JvmStatic
    fun showDialogForSubmit(
            context: Context,
            title: String,
            message: String,
            cancelListener: DialogActor?
    ) {
        val dialog: MaterialDialog = MaterialDialog(context)
            .title(text = title)
            .message(text = message)
            .cancelOnTouchOutside(false)
        // Back and outside touch cannot close it; it closes through the timer below unless code
        // dismisses or cancels it first.
        dialog.setCancelable(false)

        // Closes the dialog by itself after 3 seconds and notifies the listener
        Handler(Looper.getMainLooper()).postDelayed({
            // After 3000 ms the listener runs and then the dialog is dismissed; dismiss() does not
            // fire the cancel listener, so this path notifies only once.
            cancelListener?.onAction(dialog)
            dialog.dismiss()
        }, 3000)
        // Covers a cancel() made on the dialog elsewhere; the posted timer is not removed and
        // still runs after 3 seconds.
        dialog.setOnCancelListener(DialogInterface.OnCancelListener {
            cancelListener?.onAction(dialog)
        })

        dialog.show()
    }

    /*
     ******************************************************************
     SnackBar and Toast Helpers
     *******************************************************************
     */
    @JvmStatic
    fun showWarningSnackBar(col: CoordinatorLayout, message: String) {
        try {
            // Indefinite length, so the bar stays until it is dismissed or replaced by another
            // snackbar.
            val snackbar = Snackbar.make(col, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(col.context, R.color.white))

            snackbar.view.setBackgroundColor(ContextCompat.getColor(col.context, R.color.warning_color))
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showErrorSnackBar(col: CoordinatorLayout, message: String) {
        try {
            val snackbar = Snackbar.make(col, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(U.getColor(col.context, R.color.white))

            snackbar.view.setBackgroundColor(ContextCompat.getColor(col.context, R.color.error_color))
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showShortErrorSnackBar(col: CoordinatorLayout, message: String) {
        try {
            // Same as the error snackbar, but it disappears after the short duration.
            val snackbar = Snackbar.make(col, message, Snackbar.LENGTH_SHORT)
                .setActionTextColor(U.getColor(col.context, R.color.white))

            snackbar.view.setBackgroundColor(ContextCompat.getColor(col.context, R.color.error_color))
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showSnackMsg(col: CoordinatorLayout, message: String, duration: Int = Snackbar.LENGTH_INDEFINITE) {
        try {
            Snackbar.make(col, message, duration).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showToastShort(ctx: Context, message: String) {
        val toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT)
        // On Android versions where text toasts have no view, view is null and centering is
        // skipped.
        toast.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
        toast.show()
    }

    @JvmStatic
    fun showToastLong(ctx: Context, message: String) {
        val toast = Toast.makeText(ctx, message, Toast.LENGTH_LONG)
        toast.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
        toast.show()
    }

    /*
* ******************************************************************
    * Dialog Helpers
    ********************************************************************
    */
    @JvmStatic
    fun setDialogThemes(dialog: Dialog?, dimPercentage: Float = .7f, gravity: Int = Gravity.CENTER, themeResId: Int = R.style.DialogAnimation_BottomMiddle) {
        try {
            // Forces outside-touch cancel on every dialog passed in, overriding earlier settings.
            dialog!!.setCanceledOnTouchOutside(true)

            val window = dialog.window!!

            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            window.setGravity(gravity)

            val windowsParams = window.attributes
            windowsParams.dimAmount = dimPercentage
            // This assignment replaces all existing window flags with only FLAG_DIM_BEHIND, which
            // makes dimAmount (0 to 1, 0.7 by default) take effect.
            windowsParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            windowsParams.windowAnimations = themeResId

            window.attributes = windowsParams


            if (dialog is AlertDialog) {
                // Looks up the platform alert title by name; if no view matches, the title color
                // is left unchanged.
                val textViewId = dialog.context.resources.getIdentifier("android:id/alertTitle", null, null)
                val tv = dialog.findViewById<View>(textViewId)
                if (tv != null) {
                    (tv as DialogTitle).setTextColor(ContextCompat.getColor(dialog.context, R.color.black_87_percent))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recolors a snackbar's background with fixed packed color ints; these helpers do not show the
     * snackbar, so the caller still calls show().
     */
    object ColoredSnackBar {

        private val red = -0xbbcca
        private val green = -0xb350b0
        private val blue = -0xde6a0d
        private val orange = -0x3ef9

        private fun getSnackBarLayout(snackbar: Snackbar?): View? {
            return snackbar?.view
        }

        private fun colorSnackBar(snackbar: Snackbar, colorId: Int) {
            val snackBarLayout = getSnackBarLayout(snackbar)
            // Only the snackbar's view could be null here, since the parameter itself is non-null.
            if (snackBarLayout != null) {
                snackBarLayout.setBackgroundColor(colorId)
            }
        }

        fun info(snackbar: Snackbar) {
            colorSnackBar(snackbar, blue)
        }

        fun warning(snackbar: Snackbar) {
            colorSnackBar(snackbar, orange)
        }

        fun error(snackbar: Snackbar) {
            colorSnackBar(snackbar, red)
        }

        fun confirm(snackbar: Snackbar) {
            colorSnackBar(snackbar, green)
        }
    }

    @JvmStatic
    fun setDialogThemes(dialog: Dialog?) {
        // Java-facing overloads that supply the remaining defaults of the full version.
        setDialogThemes(dialog, .7f, Gravity.CENTER, R.style.DialogAnimation_BottomMiddle)
    }

    @JvmStatic
    fun setDialogThemes(dialog: Dialog?, dimPercentage: Float) {
        setDialogThemes(dialog, dimPercentage, Gravity.CENTER, R.style.DialogAnimation_BottomMiddle)
    }

    @JvmStatic
    fun setDialogThemes(dialog: Dialog?, dimPercentage: Float, gravity: Int) {
        setDialogThemes(dialog, dimPercentage, gravity, R.style.DialogAnimation_BottomMiddle)
    }

    interface DialogActor {
        /**
         * Receives the dialog so the handler can act on it, for example by dismissing it.
         */
        fun onAction(dialog: Dialog)
    }
}
