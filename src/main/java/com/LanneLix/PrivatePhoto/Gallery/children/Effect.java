/*
 * Holds one filter choice: a display name, an int image value, a PhotoFilter from the photoeditor
 * library, and a flag that marks whether this entry is selected.
 */
package com.LanneLix.PrivatePhoto.Gallery.children;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public class Effect {
    private String nameEffect;
    private int Image;
    private PhotoFilter photoFilter;
    /**
     * Starts false; only the four-argument constructor or setCheckSelectEffect changes it.
     */
    private boolean checkSelectEffect=false;

    public Effect(String nameEffect, int image, PhotoFilter photoFilter) {
        this.nameEffect = nameEffect;
        Image = image;
        this.photoFilter = photoFilter;
    }

    /**
     * Works like the three-argument constructor but also sets the selection flag to the value
     * given.
     */
    public Effect(String nameEffect, int image, PhotoFilter photoFilter,boolean checkSelectEffect) {
        this.nameEffect = nameEffect;
        Image = image;
        this.photoFilter = photoFilter;
        this.checkSelectEffect = checkSelectEffect;
    }

    public String getNameEffect() {
        return nameEffect;
    }

    public void setNameEffect(String nameEffect) {
        this.nameEffect = nameEffect;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public PhotoFilter getPhotoFilter() {
        return photoFilter;
    }

    public void setPhotoFilter(PhotoFilter photoFilter) {
        this.photoFilter = photoFilter;
    }

    public boolean isCheckSelectEffect() {
        return checkSelectEffect;
    }

    public void setCheckSelectEffect(boolean checkSelectEffect) {
        this.checkSelectEffect = checkSelectEffect;
    }
}
