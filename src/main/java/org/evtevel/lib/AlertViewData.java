/*
 * Holder filled once in the constructor; buttons keeps the caller's array itself, so later changes
 * to that array show through.
 */
package org.evtevel.lib;

/**
 * Title, message and button texts of an alert view (MessageHandler code 7).
 */
class AlertViewData {
    final String title;
    final String message;
    final String[] buttons;
    final boolean cancelable;

    AlertViewData(String title, String message, String[] buttons, boolean cancelable) {
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.cancelable = cancelable;
    }
}
