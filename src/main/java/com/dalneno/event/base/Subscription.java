package com.dalneno.event.base;

/**
 * A running job that its owner starts and stops, such as a repeating refresh.
 */
public interface Subscription {

    void start();

    /**
     * Cancels the job until start is called again.
     */
    void stop();
}
