/*
 * Callback interface that receives a PhotoFilter from the photo editor library and a position.
 */
package com.LanneLix.PrivatePhoto.Gallery.implement;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface IOnClickSelectEffect {
    void iOnClickSelectEffect(PhotoFilter filter, int position);
}
