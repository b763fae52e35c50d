/*
 * Stand-in for ActiveAndroid's Application (com.michaelpardo:activeandroid), not served as a
 * usable jar. It is the framework Application; the app's subclass calls ActiveAndroid.initialize.
 */
package com.activeandroid.app;

public class Application extends android.app.Application {
}
