/*
 * Callback interface with one method that receives an int key.
 */
package com.LanneLix.PrivatePhoto.Gallery.implement;

public interface IOnClickSeclect {
    void seleckFile(int key);
}
