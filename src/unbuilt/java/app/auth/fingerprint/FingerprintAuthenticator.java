/*
 * Contract for a fingerprint module: hardware and enrollment checks, a tag, and cancellable
 * authentication that reports through an AuthCallback.
 */
package app.auth.fingerprint;

import androidx.core.os.CancellationSignal;

public interface FingerprintAuthenticator {
    void authenticate(CancellationSignal cancellationSignal, AuthCallback authCallback, FingerprintHelper.FailureFilter failureFilter);

    boolean hasFingerprintRegistered();

    boolean isHardwarePresent();

    int tag();
}
