/*
 * Carries a status, an entity created with the response, and an optional cause that a handler can
 * attach to report a failure without throwing; close does nothing.
 */
package org.braledex.http.protocol;

import java.io.Closeable;

public class Response implements Closeable {

    private final Status status;
    private final Entity entity = new Entity();
    private Exception cause;

    public Response(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public Entity getEntity() {
        return entity;
    }

    public Exception getCause() {
        return cause;
    }

    public void setCause(Exception cause) {
        this.cause = cause;
    }

    @Override
    public void close() {
    }
}
