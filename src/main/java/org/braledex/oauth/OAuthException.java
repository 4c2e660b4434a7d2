/*
 * Checked error of the OAuth code; asPromise wraps it in an already failed promise for any result
 * type.
 */
package org.braledex.oauth;

import org.braledex.util.promise.Promise;

public class OAuthException extends Exception {

    public OAuthException(String message) {
        super(message);
    }

    public OAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    public <V> Promise<V, OAuthException> asPromise() {
        return Promise.newExceptionPromise(this);
    }
}
