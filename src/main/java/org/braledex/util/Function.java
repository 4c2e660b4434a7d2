/*
 * Function that may throw checked E; Promise takes its callbacks as these.
 */
package org.braledex.util;

public interface Function<VALUE, RESULT, E extends Exception> {

    RESULT apply(VALUE value) throws E;
}
