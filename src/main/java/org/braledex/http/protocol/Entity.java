/*
 * Holds a response body as text and parses it as JSON on demand, returning an already settled
 * promise.
 */
package org.braledex.http.protocol;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.braledex.util.promise.Promise;

public class Entity {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private String string = "";

    public void setString(String string) {
        this.string = string;
    }

    public Promise<Object, IOException> getJsonAsync() {
        try {
            return Promise.newResultPromise(MAPPER.readValue(string, Object.class));
        } catch (IOException e) {
            // Parse errors fail the promise instead of escaping, so callers handle them through
            // then.
            return Promise.newExceptionPromise(e);
        }
    }
}
