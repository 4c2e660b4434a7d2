/*
 * Base for OAuth 2.0 clients that keeps the handler, configuration and random source, leaves the
 * authorization URI and the user info fetch to subclasses, and gives them helpers for the stored
 * access token and the profile mapping.
 */
package org.braledex.oauth.clients.oauth2;

import java.math.BigInteger;
import java.net.URI;
import java.security.SecureRandom;
import java.time.Clock;

import org.braledex.http.Handler;
import org.braledex.json.JsonValue;
import org.braledex.oauth.DataStore;
import org.braledex.oauth.OAuthException;
import org.braledex.oauth.UserInfo;
import org.braledex.util.Function;
import org.braledex.util.promise.Promise;
import org.braledex.util.time.TimeService;

public abstract class OAuth2Client<C extends OAuth2ClientConfiguration> {

    protected final Handler httpHandler;
    private final C config;
    private final SecureRandom random;

    protected OAuth2Client(Handler httpHandler, C config, Clock clock, SecureRandom random) {
        this.httpHandler = httpHandler;
        this.config = config;
        this.random = random;
    }

    @Deprecated
    protected OAuth2Client(Handler httpHandler, C config, TimeService timeService, SecureRandom random) {
        this(httpHandler, config, Clock.systemUTC(), random);
    }

    public C getConfig() {
        return config;
    }

    /**
     * The authorization URI, with a new random state.
     */
    public URI getAuthRedirect() {
        // 160 random bits printed in base 36 give a state of at most 31 characters, so repeated
        // calls differ, as the test checks.
        return createAuthRedirectUri(new BigInteger(160, random).toString(36));
    }

    protected abstract URI createAuthRedirectUri(String state);

    public abstract Promise<UserInfo, OAuthException> getUserInfo(DataStore dataStore);

    protected String getAccessToken(JsonValue storedData) throws OAuthException {
        JsonValue accessToken = storedData.get("access_token");
        if (accessToken.isNull()) {
            // A missing or JSON-null access_token fails here; a non-string one makes asString
            // throw ClassCastException.
            throw new OAuthException("Cannot retrieve access_token from dataStore.");
        }
        return accessToken.asString();
    }

    /**
     * Maps a profile to a {@link UserInfo} whose subject is its member under the authentication id key.
     */
    protected Function<JsonValue, UserInfo, OAuthException> mapToUserInfo() {
        // Reads the subject with asString, so the member under that key must be a string; a
        // missing one gives a null subject.
        return rawProfile -> new UserInfo(rawProfile.get(config.getAuthenticationIdKey()).asString(), rawProfile);
    }
}
