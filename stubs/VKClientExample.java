// The example. Its Handler stands in for VK's users.get, which can't be reached here: it answers token-1
// with a profile for the user_id asked for, and any other token with VK's error.
import java.io.File;
import java.security.SecureRandom;
import java.time.Clock;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.braledex.http.Handler;
import org.braledex.http.protocol.Response;
import org.braledex.http.protocol.Status;
import org.braledex.json.JsonValue;
import org.braledex.oauth.clients.vk.VKClient;
import org.braledex.oauth.clients.vk.VKClientConfiguration;
import org.braledex.util.promise.Promise;

public class VKClientExample {

    public static void main(String[] args) throws Exception {
        Handler usersGet = (context, request) -> {
            String query = "&" + request.getUri().getQuery() + "&";
            Response response = new Response(new Status(200));
            // Unlike VK's users.get, whose profiles also carry last_name, this answer holds only
            // id and first_name, with the id copied from the query's user_id.
            response.getEntity().setString(query.contains("&access_token=token-1&")
                    ? query.replaceAll(".*&user_id=([^&]*)&.*", "{\"response\":[{\"id\":$1,\"first_name\":\"Pavel\"}]}")
                    : "{\"error\":5,\"error_msg\":\"User authorization failed: invalid access_token\"}");
            return Promise.newResultPromise(response);
        };
        VKClientConfiguration config = new ObjectMapper().readValue(new File(args[0]), VKClientConfiguration.class);
        VKClient client = new VKClient(usersGet, config, Clock.systemUTC(), new SecureRandom());
        System.out.println(client.getAuthRedirect());
        System.out.println(client.getUserInfo(() -> JsonValue.json(Map.of("access_token", args[1], "user_id", args[2],
                "email", args[3]))).getOrThrow().getRawProfile());
    }
}
