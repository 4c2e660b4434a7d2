/*
 * Wraps a status code; integer division makes exactly 200 through 299 successful.
 */
package org.braledex.http.protocol;

public class Status {

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public boolean isSuccessful() {
        return code / 100 == 2;
    }
}
