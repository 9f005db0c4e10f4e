// Stand-in for AppScotch's event listener (an ad service, not rebuilt): only what the ads controllers call.
package com.appscotch;

public interface AppScotchEventListener {
    void onAdAvailable();

    void onAdUnavailable();

    void onAdStart();

    void onAdEnd();

    void onView(boolean finished);
}
