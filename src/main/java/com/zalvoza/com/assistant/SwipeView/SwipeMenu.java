/*
 * Holds the ordered list of items that a SwipeMenuCreator fills for one row. SwipeMenuListView's
 * MenuRow turns each item into a white-titled TextView of that width, in insertion order, and
 * reports a tap by the item's index in this list.
 */
package com.zalvoza.com.assistant.SwipeView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu a swiped SwipeMenuListView row shows: items with a title, a background colour and a
 * width in pixels, left to right.
 */
public class SwipeMenu {
    private Context mContext;
    /**
     * getMenuItems returns this list itself rather than a copy.
     */
    private List<Item> mItems = new ArrayList<Item>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The width becomes the LayoutParams width of the item's view, so the open menu's width is the
     * sum of all item widths.
     */
    public void addMenuItem(String title, int backgroundColor, int width) {
        mItems.add(new Item(title, backgroundColor, width));
    }

    public List<Item> getMenuItems() {
        return mItems;
    }

    /**
     * An item is fixed once built, since it has getters only.
     */
    public static class Item {
        private String title;
        private int backgroundColor;
        private int width;

        public Item(String title, int backgroundColor, int width) {
            this.title = title;
            this.backgroundColor = backgroundColor;
            this.width = width;
        }

        public String getTitle() {
            return title;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getWidth() {
            return width;
        }
    }
}
