/*
 * Stand-in for StartApp's Ad (com.startapp.android.publish), not served as a usable jar: a plain
 * base class handed to AdEventListener.
 */
package com.startapp.android.publish;

public class Ad {
}
