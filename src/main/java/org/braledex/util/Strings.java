/*
 * Joins String.valueOf of each value with the delimiter, so null items appear as null.
 */
package org.braledex.util;

import java.util.StringJoiner;

public class Strings {

    public static String joinAsString(String delimiter, Iterable<?> values) {
        StringJoiner joiner = new StringJoiner(delimiter);
        values.forEach(value -> joiner.add(String.valueOf(value)));
        return joiner.toString();
    }
}
