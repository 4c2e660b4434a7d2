package org.braledex.util;

import org.braledex.util.promise.Promise;

/**
 * A {@link Function} whose result comes as a {@link Promise}.
 */
public interface AsyncFunction<VALUE, RESULT, E extends Exception>
        extends Function<VALUE, Promise<? extends RESULT, ? extends E>, E> {
}
