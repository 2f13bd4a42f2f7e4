/*
 * Immutable holder for one drawer menu row: all six strings are fixed once by the constructor, and
 * getters expose only the name, image, link and type.
 */
package com.selrifen.v5.model;

/**
 * One entry of the browser's drawer menu.
 */
public class DrawerItem {
    private final String itemName;
    private final String imgResID;
    private final String link;
    private final String type;
    private final String category;
    private final String status;

    /**
     * Arguments are stored exactly as given, nulls included; nothing is checked, trimmed or
     * defaulted.
     */
    public DrawerItem(String itemName, String imgResID, String link, String type, String category, String status) {
        this.itemName = itemName;
        this.imgResID = imgResID;
        this.link = link;
        this.type = type;
        this.category = category;
        this.status = status;
    }

    public String getItemName() {
        return itemName;
    }

    public String getImgResID() {
        return imgResID;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
