package com.bridetra.platform.single.net.response;

/**
 * A reply of the payment server, read into the answer for its request type.
 */
public class ResponseData {
}
