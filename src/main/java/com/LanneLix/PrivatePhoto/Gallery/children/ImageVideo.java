/*
 * Pairs the url of one image or video with the name of the folder it belongs to; both fields are
 * set at construction and can be changed through setters.
 */
package com.LanneLix.PrivatePhoto.Gallery.children;

public class ImageVideo {
    private String url;
    private String nameFolder;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNameFolder() {
        return nameFolder;
    }

    public void setNameFolder(String nameFolder) {
        this.nameFolder = nameFolder;
    }

    public ImageVideo(String url, String nameFolder) {
        this.url = url;
        this.nameFolder = nameFolder;
    }
}
