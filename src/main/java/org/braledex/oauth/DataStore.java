/*
 * Single-method source of stored data, so tests and the example supply a lambda.
 */
package org.braledex.oauth;

import org.braledex.json.JsonValue;

/**
 * Holds the provider's token response, such as access_token, user_id and email.
 */
public interface DataStore {

    JsonValue retrieveData() throws OAuthException;
}
