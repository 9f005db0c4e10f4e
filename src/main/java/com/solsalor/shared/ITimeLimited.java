package com.solsalor.shared;

/**
 * An action whose execution has a time limit, in seconds.
 */
public interface ITimeLimited {

    int getTimeoutInSeconds();

    void setTimeoutInSeconds(int timeout);
}
