/*
 * Callback interface whose single method receives a position and an int key.
 */
package com.LanneLix.PrivatePhoto.Gallery.implement;

public interface IOnClickIntent {
    void iOnClickIntent(int pos,int key);
}
