/*
 * Carries one message string, readable through getMessage or the public field.
 */
package com.LanneLix.PrivatePhoto.Gallery.children;

public class MessageEvent {
    public  String mMessage;
    public MessageEvent(String message) {
        mMessage = message;
    }
    public  String getMessage() {
        return mMessage;
    }
}
