/*
 * Immutable record pairing an int id with a receipt and its signature, all set once by the
 * constructor and only read afterwards.
 */
package com.selrifen.v5.model;

/**
 * A purchase receipt kept until the server has confirmed it.
 */
public class LogReceipt {
    private final int id;
    private final String receipt;
    private final String signature;

    public LogReceipt(int id, String receipt, String signature) {
        this.id = id;
        this.receipt = receipt;
        this.signature = signature;
    }

    public int getId() {
        return id;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }
}
