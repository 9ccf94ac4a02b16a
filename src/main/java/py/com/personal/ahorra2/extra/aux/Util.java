/*
 * Builds and shows a spinner progress dialog in one call.
 */
package py.com.personal.ahorra2.extra.aux;

import android.app.ProgressDialog;
import android.content.Context;

public class Util {

    public static class OVERLAY {
        /**
         * Call on the UI thread with a Context that can host a window, normally an Activity; the
         * dialog is already showing on return and the caller keeps it to dismiss.
         */
        public static ProgressDialog loadingDialog(Context cntx, String message) {
            ProgressDialog mProgressDialog = new ProgressDialog(cntx);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user can close it with back, so callers cannot assume it is still showing.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            return mProgressDialog;
        }

    }
}
