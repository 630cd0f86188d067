package com.zalvoza.com.assistant.SwipeView;

/**
 * Provide menu from ListView.
 */
public interface SwipeMenuCreator {
    /**
     * Fills the given menu with its items.
     */
    void create(SwipeMenu menu);
}
