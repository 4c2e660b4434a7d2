/*
 * Builds a Runnable that closes the given Closeable only when run, discarding an IOException but
 * not unchecked exceptions.
 */
package org.braledex.util;

import java.io.Closeable;
import java.io.IOException;

public class Closeables {

    public static Runnable closeSilentlyAsync(Closeable closeable) {
        return () -> {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Closing silently.
            }
        };
    }
}
