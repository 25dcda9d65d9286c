/*
 * Callback interface with one method that receives a String key.
 */
package com.LanneLix.PrivatePhoto.Gallery.implement;

public interface IOnClickSetFont {
    void clickSetFont(String key);
}
