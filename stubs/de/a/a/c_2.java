package de.a.a;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the SDK's event bus, on greenrobot's EventBus.
 */
public class c_2 {

    public static c_2 a() {
        return new c_2();
    }

    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }
}
