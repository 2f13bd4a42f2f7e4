/*
 * Mutable bean for one floating-menu entry, created through the implicit no-argument constructor
 * and then filled field by field through its setters. Category and status can only be written
 * here, and every field stays null, or 0 for order, until its setter runs.
 */
package com.selrifen.v5.model;

/**
 * One entry of the floating menu; type is its two-letter code (ng, pr, fp, ne, re, lo, ...).
 */
public class FloatMenuModel {
    private String title;
    private String image;
    private String type;
    private String link;
    private String category;
    private String status;
    /**
     * A plain int, so an entry whose setter was never called reads 0 and cannot be told apart from
     * one explicitly set to 0.
     */
    private int order;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
