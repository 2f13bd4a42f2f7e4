/*
 * Immutable top-up package built from one entry of the payment config. All five values are kept as
 * the strings they arrived as, so amount and value are never parsed into numbers here.
 */
package com.selrifen.v5.model;

/**
 * A top-up package: amount of game currency (amount unit) for a price (value currency).
 */
public class PackagesModel {
    private String packageID;
    private String amount;
    private String unit;
    private String value;
    private String currency;

    /**
     * The argument order is id, amount, unit, value, currency, the same order UserAboutFragment
     * reads them from each package object.
     */
    public PackagesModel(String packageID, String amount, String unit, String value, String currency) {
        this.packageID = packageID;
        this.amount = amount;
        this.unit = unit;
        this.value = value;
        this.currency = currency;
    }

    public String getPackageID() {
        return packageID;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }
}
