/*
 * Final-field OAuth 2.0 client settings made through a self-typed builder: a subclass pairs its
 * builder with a constructor function, the with methods return the subclass builder for chaining,
 * and build passes the builder to that function, whose result copies every field here. Subclasses
 * add the client class and the PKCE method.
 */
package org.braledex.oauth.clients.oauth2;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public abstract class OAuth2ClientConfiguration {

    private final String clientId;
    private final URI authorizationEndpoint;
    private final URI userInfoEndpoint;
    private final URI redirectUri;
    private final List<String> scope;
    private final String scopeDelimiter;
    private final String authenticationIdKey;

    /**
     * A subclass constructor calls this with its builder; the scope list is kept by reference, not
     * copied.
     */
    protected OAuth2ClientConfiguration(Builder<?, ?> builder) {
        this.clientId = builder.clientId;
        this.authorizationEndpoint = builder.authorizationEndpoint;
        this.userInfoEndpoint = builder.userInfoEndpoint;
        this.redirectUri = builder.redirectUri;
        this.scope = builder.scope;
        this.scopeDelimiter = builder.scopeDelimiter;
        this.authenticationIdKey = builder.authenticationIdKey;
    }

    public abstract Class<?> getClientClass();

    public abstract PkceMethod getPkceMethod();

    public String getClientId() {
        return clientId;
    }

    public URI getAuthorizationEndpoint() {
        return authorizationEndpoint;
    }

    public URI getUserInfoEndpoint() {
        return userInfoEndpoint;
    }

    public URI getRedirectUri() {
        return redirectUri;
    }

    /**
     * Defaults to an empty list, so callers that never set a scope still get a list to join.
     */
    public List<String> getScope() {
        return scope;
    }

    /**
     * Defaults to a space; the test's VK JSON sets a comma, which shows as %2C between email and
     * friends in the redirect.
     */
    public String getScopeDelimiter() {
        return scopeDelimiter;
    }

    /**
     * Defaults to id, the member mapToUserInfo reads the subject from.
     */
    public String getAuthenticationIdKey() {
        return authenticationIdKey;
    }

    /**
     * Builds a configuration; Jackson reads a JSON configuration through its with methods and build().
     */
    public abstract static class Builder<B extends Builder<B, C>, C extends OAuth2ClientConfiguration> {

        private final Function<B, C> constructor;
        private String clientId;
        private URI authorizationEndpoint;
        private URI userInfoEndpoint;
        private URI redirectUri;
        private List<String> scope = Collections.emptyList();
        private String scopeDelimiter = " ";
        private String authenticationIdKey = "id";

        /**
         * Subclasses pass the function that turns their finished builder into their configuration.
         */
        protected Builder(Function<B, C> constructor) {
            this.constructor = constructor;
        }

        public B withClientId(String clientId) {
            this.clientId = clientId;
            return self();
        }

        public B withAuthorizationEndpoint(URI authorizationEndpoint) {
            this.authorizationEndpoint = authorizationEndpoint;
            return self();
        }

        public B withUserInfoEndpoint(URI userInfoEndpoint) {
            this.userInfoEndpoint = userInfoEndpoint;
            return self();
        }

        public B withRedirectUri(URI redirectUri) {
            this.redirectUri = redirectUri;
            return self();
        }

        public B withScope(List<String> scope) {
            // Keeps the caller's list itself, so later changes to it show through getScope of
            // configurations built from it.
            this.scope = scope;
            return self();
        }

        public B withScopeDelimiter(String scopeDelimiter) {
            this.scopeDelimiter = scopeDelimiter;
            return self();
        }

        public B withAuthenticationIdKey(String authenticationIdKey) {
            this.authenticationIdKey = authenticationIdKey;
            return self();
        }

        @SuppressWarnings("unchecked")
        protected B self() {
            return (B) this;
        }

        public C build() {
            return constructor.apply(self());
        }
    }
}
