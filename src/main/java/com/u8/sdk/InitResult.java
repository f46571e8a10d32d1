package com.u8.sdk;

/**
 * Handed to the listener when the SDK has initialized with the back end.
 */
public class InitResult {
}
