// Stand-in for Facebook's game request (invite) content.
package com.selrifen.v5.libs.facebook.share.model;

/**
 * Extends ShareContent here; the Facebook SDK's GameRequestContent does not.
 */
public final class GameRequestContent extends ShareContent {
    private final String message;

    private GameRequestContent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static final class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message);
        }
    }
}
