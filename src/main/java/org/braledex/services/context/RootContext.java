/*
 * Memberless Context implementation for callers that have no other context.
 */
package org.braledex.services.context;

public class RootContext implements Context {
}
