/*
 * cancelAuthentication forwards to the Reprint library's ReprintInternal singleton. FailureFilter
 * gives a boolean verdict for each failure reason and status. ResultCallback reports success, or
 * an error, together with the module tag.
 */
package app.auth.fingerprint;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.ReprintInternal;

public class FingerprintHelper {
    public static void cancelAuthentication() {
        ReprintInternal reprintInternal = ReprintInternal.INSTANCE;
        reprintInternal.cancelAuthentication();
    }

    public interface FailureFilter {
        boolean accepts(AuthenticationFailureReason failureReason, int status);
    }

    public interface ResultCallback {
        void onError(Throwable error, String moduleTag);

        void onSuccess(String moduleTag);
    }
}
