package com.galvonex.guide;

/**
 * Frame segments of a guide item's animation: the one played when its page is selected
 * (enterStart..enterEnd) and the one it rests in otherwise (restStart..restEnd). An empty segment
 * (end not after start) means the item's whole animation is used.
 */
public class PositionRange {
    final GuideItem item;
    final int enterStart;
    final int enterEnd;
    final int restStart;
    final int restEnd;

    public PositionRange(GuideItem item, int enterStart, int enterEnd, int restStart, int restEnd) {
        this.item = item;
        this.enterStart = enterStart;
        this.enterEnd = enterEnd;
        this.restStart = restStart;
        this.restEnd = restEnd;
    }

    boolean hasEnter() {
        return enterEnd > enterStart;
    }

    boolean hasRest() {
        return restEnd > restStart;
    }
}
