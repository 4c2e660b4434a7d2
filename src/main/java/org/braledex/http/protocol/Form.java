/*
 * Insertion-ordered parameter map where add appends to a per-name list, so a repeated name keeps
 * every value.
 */
package org.braledex.http.protocol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Form extends LinkedHashMap<String, List<String>> {

    public void add(String name, String value) {
        computeIfAbsent(name, key -> new ArrayList<>()).add(value);
    }
}
