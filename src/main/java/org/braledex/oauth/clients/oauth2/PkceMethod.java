/*
 * The PKCE modes a configuration can report: none, plain or S256 code challenges.
 */
package org.braledex.oauth.clients.oauth2;

public enum PkceMethod {
    NONE, PLAIN, S256
}
