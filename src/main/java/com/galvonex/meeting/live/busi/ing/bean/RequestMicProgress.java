package com.galvonex.meeting.live.busi.ing.bean;

/**
 * How far the wait for an answer to a mic request went: a percentage and the text with the
 * seconds left; none when no request waits.
 */
public class RequestMicProgress {
    private static final RequestMicProgress NONE = new RequestMicProgress(-1, null);

    private final int progress;
    private final String text;

    private RequestMicProgress(int progress, String text) {
        this.progress = progress;
        this.text = text;
    }

    public static RequestMicProgress of(int progress, String text) {
        return new RequestMicProgress(Math.max(0, Math.min(100, progress)), text);
    }

    public static RequestMicProgress none() {
        return NONE;
    }

    /** 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }
}
