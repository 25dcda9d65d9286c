/*
 * Callback whose method returns the boxed Void type, so implementations can only return null.
 */
package com.LanneLix.PrivatePhoto.Gallery.implement;

public interface IOnLongClick {
    Void onlongClick(int key);
}
