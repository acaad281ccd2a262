package com.dornemex.eas.eclite.support.net;

/**
 * Outcome of BaseJsonResponse.validate: a reply is either usable or not.
 */
public enum ValidationResult {
    VALID,
    INVALID
}
