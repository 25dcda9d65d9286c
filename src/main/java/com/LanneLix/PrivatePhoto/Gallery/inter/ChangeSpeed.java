/*
 * Callback interface that passes a single float value to its implementer.
 */
package com.LanneLix.PrivatePhoto.Gallery.inter;

public interface ChangeSpeed {
    void speed(float value);
}
