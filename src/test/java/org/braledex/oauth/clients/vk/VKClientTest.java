/*
 * Exercises VKClient through a lambda handler that records the requested URI and answers with a
 * chosen status and body. client builds that client, userInfo runs getUserInfo on data from a
 * lambda store, and assertFails compares the message of the OAuthException that a failed promise
 * rethrows.
 */
package org.braledex.oauth.clients.vk;

import static org.braledex.oauth.clients.vk.VKClientConfiguration.vkClientConfiguration;
import static org.junit.Assert.*;

import java.net.URI;
import java.security.SecureRandom;
import java.time.Clock;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.Test;

import org.braledex.http.protocol.Response;
import org.braledex.http.protocol.Status;
import org.braledex.json.JsonValue;
import org.braledex.oauth.OAuthException;
import org.braledex.oauth.UserInfo;
import org.braledex.oauth.clients.oauth2.PkceMethod;
import org.braledex.util.promise.Promise;

public class VKClientTest {

    private static final String USERS_GET = "https://api.vk.com/method/users.get";
    /**
     * Single quotes become double quotes after concatenation; apiVersion is the only key beyond
     * the base builder's fields.
     */
    private static final String JSON = ("{'clientId':'51234567','authorizationEndpoint':'https://oauth.vk.com/authorize',"
            + "'userInfoEndpoint':'" + USERS_GET + "','redirectUri':'https://example.org/callback',"
            + "'scope':['email','friends'],'scopeDelimiter':',','apiVersion':'5.131'}").replace('\'', '"');

    /**
     * Set on each handler call, so a test reads it after getUserInfo to check the outgoing URI.
     */
    private URI requested;

    private VKClient client(VKClientConfiguration config, int status, String body) {
        return new VKClient((context, request) -> {
            requested = request.getUri();
            Response response = new Response(new Status(status));
            response.getEntity().setString(body);
            return Promise.newResultPromise(response);
        }, config, Clock.systemUTC(), new SecureRandom());
    }

    private Promise<UserInfo, OAuthException> userInfo(int status, String body, Map<String, Object> data) {
        // Only the endpoint is set, so the expected request carries the default v=5.73 rather than
        // the JSON's 5.131.
        return client(vkClientConfiguration().withUserInfoEndpoint(URI.create(USERS_GET)).build(), status, body)
                .getUserInfo(() -> JsonValue.json(data));
    }

    private void assertFails(String message, int status, String body, Map<String, Object> data) {
        assertEquals(message, assertThrows(OAuthException.class, () -> userInfo(status, body, data).getOrThrow()).getMessage());
    }

    @Test
    public void configurationIsReadFromJsonAndNeedsAnApiVersion() throws Exception {
        assertEquals(PkceMethod.NONE, new ObjectMapper().readValue(JSON, VKClientConfiguration.class).getPkceMethod());
        assertThrows(NullPointerException.class, () -> vkClientConfiguration().withApiVersion(null).build());
    }

    @Test
    public void authRedirectCarriesTheConfigurationAndANewState() throws Exception {
        VKClient client = client(new ObjectMapper().readValue(JSON, VKClientConfiguration.class), 200, "");
        String redirect = client.getAuthRedirect().toString();
        // Expects the parameters in this order, with the redirect URI URL-encoded and the
        // comma-joined scope as email%2Cfriends.
        assertTrue(redirect.startsWith("https://oauth.vk.com/authorize?response_type=code&client_id=51234567&redirect_uri="
                + "https%3A%2F%2Fexample.org%2Fcallback&scope=email%2Cfriends&v=5.131&state="));
        assertNotEquals(redirect, client.getAuthRedirect().toString());
    }

    @Test
    public void userInfoIsTheFirstProfileWithTheStoredEmail() throws Exception {
        UserInfo info = userInfo(200, "{\"response\":[{\"id\":7,\"email\":\"old\"},{\"id\":8}]}",
                Map.of("access_token", "t", "user_id", 7, "email", "a@b.c")).getOrThrow();
        assertEquals(URI.create(USERS_GET + "?access_token=t&user_id=7&v=5.73"), requested);
        // The numeric id 7 must come back as the string subject 7.
        assertEquals("7", info.getSubject());
        assertEquals("{id=7, email=a@b.c}", info.getRawProfile().toString());
    }

    @Test
    public void userInfoFailures() {
        Map<String, Object> data = Map.of("access_token", "t", "user_id", 7);
        // A missing access_token or user_id fails with a message naming the absent member.
        assertFails("Cannot retrieve access_token from dataStore.", 200, "{}", Map.of("user_id", 7));
        assertFails("Cannot retrieve user_id from dataStore.", 200, "{}", Map.of("access_token", "t"));
        // An error member fails even with status 200, and its error_msg is appended to the
        // message.
        assertFails("Unable to process request. error_msg : denied", 200, "{\"error\":5,\"error_msg\":\"denied\"}", data);
        assertFails("Unable to process request. ", 500, "{}", data);
        // A 500 with parsable JSON but no error_msg ends the message after the period; an
        // unparsable body gets its own message.
        assertFails("Cannot read entity content as JSON", 500, "<", data);
    }
}
