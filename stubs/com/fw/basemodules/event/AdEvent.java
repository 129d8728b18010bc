package com.fw.basemodules.event;

/**
 * Stand-in for the base SDK's event that starts the ads.
 */
public class AdEvent {
}
