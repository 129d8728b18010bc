package com.fw.basemodules.ad.schedule.event;

/**
 * Stand-in for the base SDK's daily challenge event.
 */
public class DailyChallengeEvent {
    public Callback callback;

    public DailyChallengeEvent(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onShown();

        void onSkipped();
    }
}
