/*
 * Stand-in for the device-profiling SDK (com.threatmetrix.TrustDefender, not served by any registry).
 * How a profiling run ended.
 */
package com.threatmetrix.TrustDefender;

public enum TMXStatusCode {
    TMX_OK,
    /** profile() before a complete init (org id, server and context). */
    TMX_NotYet,
    /** Session id empty, longer than 128 or with characters outside [A-Za-z0-9_-]. */
    TMX_Invalid_Session,
    /** cancel() before the run finished. */
    TMX_Interrupted,
    /** The device attributes could not be read. */
    TMX_Internal_Error
}
