/* Stand-in for the Facebook SDK's dialog error, which Facebook.DialogListener names. */
package com.facebook.android;

public class DialogError extends Throwable {
}
