/*
 * Column name constants for badge records: id, package, class, badge count and icon.
 */
package com.zalvoza.com.assistant.custom;

interface BadgeColumns {
    static final String ID = "_id";
    static final String PACKAGE = "package";
    static final String CLASS = "class";
    static final String BADGE_COUNT = "badgecount";
    static final String ICON = "icon";
}
