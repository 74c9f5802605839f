/* Stand-in for the Facebook SDK's service error, which Facebook.DialogListener names. */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
