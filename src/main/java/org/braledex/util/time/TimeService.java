/*
 * Supplies the current time as a long; OAuth2Client's deprecated constructor accepts one.
 */
package org.braledex.util.time;

public interface TimeService {

    long now();
}
