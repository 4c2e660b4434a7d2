/*
 * Wraps an async function so that its Closeable argument is closed, ignoring IOException, as soon
 * as its promise comes back.
 */
package org.braledex.util;

import java.io.Closeable;

public class CloseSilentlyAsyncFunction {

    public static <V extends Closeable, R, E extends Exception> AsyncFunction<V, R, E> closeSilently(
            AsyncFunction<V, R, E> function) {
        return value -> function.apply(value).thenAlways(Closeables.closeSilentlyAsync(value));
    }
}
