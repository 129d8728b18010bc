package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting kit.
 */
public class a_2 {
}
