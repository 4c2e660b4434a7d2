/*
 * Immutable pair of a subject, taken from a profile member, and the raw profile it came from.
 */
package org.braledex.oauth;

import org.braledex.json.JsonValue;

public class UserInfo {

    private final String subject;
    private final JsonValue rawProfile;

    public UserInfo(String subject, JsonValue rawProfile) {
        this.subject = subject;
        this.rawProfile = rawProfile;
    }

    public String getSubject() {
        return subject;
    }

    public JsonValue getRawProfile() {
        return rawProfile;
    }
}
