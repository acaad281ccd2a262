package com.dornemex.xuntong.lightapp.runtime.core;

/**
 * A runtime feature the screen switches on for its page: asked by the web view client whether a
 * url is one the feature takes over (it is then not loaded).
 */
public interface Feature {
    boolean handleUrl(String url);
}
