package org.braledex.oauth.clients.vk;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.braledex.oauth.clients.oauth2.OAuth2ClientConfiguration;
import org.braledex.oauth.clients.oauth2.PkceMethod;
import org.braledex.util.Reject;

/**
 * An {@link org.braledex.oauth.clients.oauth2.OAuth2ClientConfiguration} for the VK API.
 */
@JsonDeserialize(builder = VKClientConfiguration.Builder.class)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VKClientConfiguration extends OAuth2ClientConfiguration {

    private final String apiVersion;

    /**
     * Constructs a new instance of {@link VKClientConfiguration}.
     *
     * @param builder The {@link VKClientConfiguration.Builder}.
     */
    protected VKClientConfiguration(VKClientConfiguration.Builder builder) {
        super(builder);
        // The API version is mandatory. Setting it to null through withApiVersion makes building
        // fail with a NullPointerException.
        this.apiVersion = Reject.checkNotNull(builder.apiVersion);
    }

    @Override
    public Class<?> getClientClass() {
        return VKClient.class;
    }

    protected String getApiVersion() {
        return apiVersion;
    }

    /**
     * PKCE is always NONE for this client, whatever the builder was given.
     */
    @Override
    public PkceMethod getPkceMethod() {
        return PkceMethod.NONE;
    }

    /**
     * Create a new {@link VKClientConfiguration} builder.
     * @return The builder instance.
     */
    public static VKClientConfiguration.Builder vkClientConfiguration() {
        return new VKClientConfiguration.Builder();
    }

    /**
     * A Builder pattern for the {@link VKClientConfiguration} class.
     */
    public static final class Builder
            extends OAuth2ClientConfiguration.Builder<VKClientConfiguration.Builder, VKClientConfiguration> {

        /**
         * This default applies unless withApiVersion is called. It is sent as "v" on both the
         * authorization and user info requests.
         */
        private String apiVersion = "5.73";

        /**
         * See {@link OAuth2ClientConfiguration.Builder#Builder(Function)} for details.
         */
        private Builder() {
            // The parent builder calls this constructor reference to create the configuration.
            super(VKClientConfiguration::new);
        }

        /**
         * Sets the {@link #apiVersion} field.
         * @param apiVersion The {@link #apiVersion} field.
         * @return The {@link VKClientConfiguration.Builder}.
         */
        public VKClientConfiguration.Builder withApiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return self();
        }
    }
}
