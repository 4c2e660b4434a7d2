/*
 * Appends a Form's parameters to a URI, URL-encoding each name and value as UTF-8.
 */
package org.braledex.http.util;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.braledex.http.protocol.Form;
import org.braledex.util.Strings;

public class Uris {

    /**
     * The URI with the form's URL-encoded values appended to its query.
     */
    public static URI appendQuery(URI uri, Form query) {
        List<String> parameters = new ArrayList<>();
        query.forEach((name, values) -> values.forEach(value -> parameters.add(
                URLEncoder.encode(name, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8))));
        // Picks ? when the URI has no query yet, else &; an empty form still leaves that separator
        // at the end.
        return URI.create(uri + (uri.getRawQuery() == null ? "?" : "&") + Strings.joinAsString("&", parameters));
    }
}
