/*
 * Receives authentication errors as a plain code, or as a failure with reason, fatal flag,
 * message, tag and error code.
 */
package app.auth.fingerprint;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;

public interface AuthCallback {
    void onErrorCode(int code);

    void onFailure(AuthenticationFailureReason authenticationFailureReason, boolean fatal, CharSequence message, int tag, int errorCode);
}
