/*
 * Memberless marker interface passed along with every Handler call.
 */
package org.braledex.services.context;

public interface Context {
}
