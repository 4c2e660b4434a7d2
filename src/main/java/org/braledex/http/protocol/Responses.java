/*
 * Exception callback for NeverThrowsException promises, a type with only a private constructor;
 * the callback just returns null.
 */
package org.braledex.http.protocol;

import org.braledex.util.AsyncFunction;
import org.braledex.util.promise.NeverThrowsException;

public class Responses {

    public static <V, E extends Exception> AsyncFunction<NeverThrowsException, V, E> noopExceptionAsyncFunction() {
        return e -> null;
    }
}
