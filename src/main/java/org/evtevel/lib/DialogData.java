/*
 * Pair of strings set once in the constructor; neither is checked for null.
 */
package org.evtevel.lib;

/**
 * Title and message of a dialog (MessageHandler codes 1 and 2).
 */
class DialogData {
    final String title;
    final String message;

    DialogData(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
