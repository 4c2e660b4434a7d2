/*
 * Abstracts sending one HTTP request as a single-method interface, so tests and the example can
 * supply a lambda that returns a prepared response.
 */
package org.braledex.http;

import org.braledex.http.protocol.Request;
import org.braledex.http.protocol.Response;
import org.braledex.services.context.Context;
import org.braledex.util.promise.NeverThrowsException;
import org.braledex.util.promise.Promise;

/**
 * Sends a {@link Request}; a failure comes back as a {@link Response}, never as an exception.
 */
public interface Handler {

    Promise<Response, NeverThrowsException> handle(Context context, Request request);
}
