package com.fw.basemodules.ad.schedule.event;

/**
 * Stand-in for the base SDK's reminder event.
 */
public class ReminderEvent {
    public Callback callback;

    public ReminderEvent(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onShown();
    }
}
