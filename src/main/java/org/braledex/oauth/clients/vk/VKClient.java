package org.braledex.oauth.clients.vk;

import java.io.IOException;
import java.net.URI;
import java.security.SecureRandom;
import java.time.Clock;

import org.braledex.http.Handler;
import org.braledex.http.protocol.Form;
import org.braledex.http.protocol.Request;
import org.braledex.http.protocol.Response;
import org.braledex.http.protocol.Responses;
import org.braledex.http.util.Uris;
import org.braledex.json.JsonValue;
import org.braledex.oauth.DataStore;
import org.braledex.oauth.OAuthException;
import org.braledex.oauth.UserInfo;
import org.braledex.oauth.clients.oauth2.OAuth2Client;
import org.braledex.services.context.RootContext;
import org.braledex.util.AsyncFunction;
import org.braledex.util.CloseSilentlyAsyncFunction;
import org.braledex.util.Closeables;
import org.braledex.util.Function;
import org.braledex.util.Strings;
import org.braledex.util.promise.Promise;
import org.braledex.util.time.TimeService;

/**
 * A {@link OAuth2Client} for the VK API. Extends the current oauth2 client to allow reattaching the email
 * stored in the data store to the user info.
 */
public class VKClient extends OAuth2Client<VKClientConfiguration> {

    private static final String USER_ID = "user_id";
    private static final String EMAIL = "email";
    private static final String VERSION = "v";
    private static final String ERROR_MESSAGE = "error_msg";

    /**
     * Fails if the data store holds no user_id. toString() is used rather than asString(), so a
     * non-string value, such as a number, is accepted instead of rejected.
     */
    private static String getUserId(DataStore dataStore) throws OAuthException {
        JsonValue userId = dataStore.retrieveData().get(USER_ID);
        if(userId.isNull()) {
            throw new OAuthException("Cannot retrieve user_id from dataStore.");
        } else {
            return userId.toString();
        }
    }

    /**
     * Only the first element of the "response" array is kept as the profile. Any further elements
     * are dropped.
     */
    private final Function<JsonValue, JsonValue, OAuthException> getRawProfileFromResponse
            = userInfoEndpointResponse -> JsonValue.json(userInfoEndpointResponse.get("response").get(0));

    /**
     * Overwrites the id under the configured authentication id key with its string form, so later
     * mapping always sees a string whatever type the endpoint returned.
     */
    private final Function<JsonValue, JsonValue, OAuthException> convertIdToString
            = rawProfile -> rawProfile.put(getConfig().getAuthenticationIdKey(),
                rawProfile.get(getConfig().getAuthenticationIdKey()).toString());

    /**
     * The body is parsed as JSON before the status is checked. A non-JSON body therefore fails
     * with the parse error even on an error status. A successful status whose body has an "error"
     * member is also rejected.
     */
    protected static AsyncFunction<Response, JsonValue, OAuthException> mapToJsonValue() {
        return response -> {
            return response.getEntity()
                    .getJsonAsync()
                    .then(JsonValue::json,
                            e -> {
                                throw new OAuthException("Cannot read entity content as JSON", e);
                            })
                    .then(responseEntity -> {
                        if (!response.getStatus().isSuccessful()) {
                            throw new OAuthException("Unable to process request. ", response.getCause());
                        } else if (responseEntity.isDefined("error")) {
                            throw new OAuthException("Unable to process request. " + buildErrorString(responseEntity));
                        }
                        return responseEntity;
                    });
        };
    }

    /**
     * If error_msg is absent, the message reads "error_msg : null".
     */
    private static String buildErrorString(JsonValue responseErrorEntity) {
        return ERROR_MESSAGE + " : " + responseErrorEntity.get(ERROR_MESSAGE).asString();
    }

    /**
     * Constructs a new {@link VKClient} instance.
     *
     * @param httpHandler The {@link Handler} to use for http calls.
     * @param config The {@link VKClientConfiguration} for this client.
     * @param timeService The {@link TimeService}
     * @param random The {@link SecureRandom} used to generate state and nonce.
     *
     * @deprecated Use the other {@link VKClient#VKClient(Handler, VKClientConfiguration, Clock, SecureRandom)}
     *          constructor instead.
     */
    @Deprecated
    public VKClient(Handler httpHandler, VKClientConfiguration config, TimeService timeService, SecureRandom random) {
        super(httpHandler, config, timeService, random);
    }

    /**
     * Constructs a new {@link VKClient} instance.
     *
     * @param httpHandler The {@link Handler} to use for http calls.
     * @param config The {@link VKClientConfiguration} for this client.
     * @param clock The {@link Clock}
     * @param random The {@link SecureRandom} used to generate state and nonce.
     */
    public VKClient(Handler httpHandler, VKClientConfiguration config, Clock clock, SecureRandom random) {
        super(httpHandler, config, clock, random);
    }

    /**
     * Queries the VK API for the {@link UserInfo}.
     *
     * @return the {@link UserInfo}.
     */
    @Override
    public Promise<UserInfo, OAuthException> getUserInfo(DataStore dataStore) {
        // A failure while building the request, such as a missing user_id, becomes a failed
        // promise rather than an exception. The request is always closed, and the response is
        // closed once mapped. The email must be merged before mapToUserInfo so that it reaches the
        // UserInfo.
        try {
            Request request = createRequestForUserInfoEndpoint(dataStore);
            return httpHandler.handle(new RootContext(), request)
                    .thenAlways(Closeables.closeSilentlyAsync(request))
                    // map the Response object to a JsonValue object.
                    .thenAsync(CloseSilentlyAsyncFunction.closeSilently(mapToJsonValue()),
                            Responses.noopExceptionAsyncFunction())
                    .then(getRawProfileFromResponse)
                    .then(addEmailFrom(dataStore))
                    .then(convertIdToString)
                    .then(mapToUserInfo());
        } catch (OAuthException e) {
            return e.asPromise();
        }
    }


    /**
     * The email comes from the data store, not from the profile. The data store is read when the
     * step runs. If no email is stored, the profile is returned unchanged. Otherwise any email
     * already in the profile is replaced.
     */
    private Function<JsonValue, JsonValue, OAuthException> addEmailFrom(DataStore dataStore) {
        return rawProfile -> {
            JsonValue email = dataStore.retrieveData().get(EMAIL);
            if (email.isNull()) {
                return rawProfile;
            }
            return rawProfile.put(EMAIL, email.asString());
        };
    }

    /**
     * Builds the {@link Request Request} to obtain the {@link UserInfo UserInfo} from the VK API endpoint.
     *
     * @return the {@link Request Request} to query the VK API.
     * @throws OAuthException if the request cannot be built.
     */
    private Request createRequestForUserInfoEndpoint(DataStore dataStore) throws OAuthException {
        // The token, user id and API version are sent as query parameters of a GET. getUserId
        // throws if no user_id is stored.
        Form form = new Form();
        form.add("access_token", getAccessToken(dataStore.retrieveData()));
        form.add(USER_ID, getUserId(dataStore));
        form.add(VERSION, getConfig().getApiVersion());
        return new Request().setMethod("GET")
                .setUri(Uris.appendQuery(getConfig().getUserInfoEndpoint(), form));
    }

    /**
     * The API version is sent on the authorization request as well as the user info request. No
     * PKCE parameters are added, which matches the configuration's fixed NONE method.
     */
    @Override
    protected URI createAuthRedirectUri(String state) {
        Form query = new Form();
        query.add("response_type", "code");
        query.add("client_id", getConfig().getClientId());
        query.add("redirect_uri", getConfig().getRedirectUri().toString());
        // Scopes are joined with the configured delimiter, for example "email" and "friends" with
        // "," give "email,friends".
        query.add("scope",
                Strings.joinAsString(getConfig().getScopeDelimiter(), getConfig().getScope()));
        query.add(VERSION, getConfig().getApiVersion());
        query.add("state", state);
        return Uris.appendQuery(getConfig().getAuthorizationEndpoint(), query);
    }
}
