package com.galvonex.im.forward;

/**
 * Where a message can be forwarded: a chat (Group) or a person (PersonDetail). A fake target is
 * one that stands for a chat not yet created.
 */
public interface ForwardTarget {
    boolean isFake();

    String getTargetId();

    String getPhotoUrl();
}
