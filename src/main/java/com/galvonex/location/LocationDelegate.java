package com.galvonex.location;

/**
 * What the location module asks of the app: the preferred type and where to report timings and errors.
 */
public interface LocationDelegate {
    int getLocationType();

    void reportLocationTime(int beginTime, int durationTime);

    void reportLocationError(int errorType);
}
