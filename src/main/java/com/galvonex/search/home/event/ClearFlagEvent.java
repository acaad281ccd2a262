package com.galvonex.search.home.event;

/**
 * Posted on the EventBus when the search box is cleared: the result pages clear and reload.
 */
public class ClearFlagEvent {
}
