/*
 * Callback interface with one method that receives an int position.
 */
package com.LanneLix.PrivatePhoto.Gallery.implement;

public interface IOnClickSetColor {
    void setColorText(int pos);
}
