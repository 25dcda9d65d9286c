package com.LanneLix.PrivatePhoto.Gallery.children;

/**
 * Element type of MainListImagVideo's static delete lists.
 */
public class Delete {
}
