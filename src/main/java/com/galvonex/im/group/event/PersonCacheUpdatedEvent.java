package com.galvonex.im.group.event;

/** Cached persons changed; lists showing them bind again. */
public class PersonCacheUpdatedEvent {
}
