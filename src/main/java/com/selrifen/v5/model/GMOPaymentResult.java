/*
 * Mutable holder for a purchase handed to the game, with its package id, receipt and signature.
 * Each field starts as an empty string, so a getter returns null only after a setter was given
 * null.
 */
package com.selrifen.v5.model;

/**
 * A confirmed purchase as the game receives it.
 */
public class GMOPaymentResult {
    private String packageID = "";
    private String receipt = "";
    private String signature = "";

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
