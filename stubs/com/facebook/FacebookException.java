// Stand-in for the Facebook Login SDK (com.facebook), whose sign-in needs an app registered with Facebook: only the members this project calls.
package com.facebook;

/** The error that a sign-in reports; the stand-in's sign-in reports none. */
public class FacebookException extends RuntimeException {
}
