/*
 * Minimal request holding a method and URI, with setters that return this so calls can be chained;
 * close does nothing.
 */
package org.braledex.http.protocol;

import java.io.Closeable;
import java.net.URI;

public class Request implements Closeable {

    private String method;
    private URI uri;

    public Request setMethod(String method) {
        this.method = method;
        return this;
    }

    public Request setUri(URI uri) {
        this.uri = uri;
        return this;
    }

    public URI getUri() {
        return uri;
    }

    @Override
    public void close() {
    }
}
