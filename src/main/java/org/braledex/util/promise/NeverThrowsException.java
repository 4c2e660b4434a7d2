/*
 * Its private constructor keeps other classes from creating an instance.
 */
package org.braledex.util.promise;

/**
 * The exception type of a promise that never fails.
 */
public final class NeverThrowsException extends Exception {

    private NeverThrowsException() {
    }
}
