/*
 * Describes a folder of images by its name, its list of path strings and a file count, and orders
 * folders by name so a list of them can be sorted.
 */
package com.LanneLix.PrivatePhoto.Gallery.children;

import android.support.annotation.NonNull;

import java.util.List;

public class Folder implements Comparable<Folder> {
    private List<String> listImageFolder;
    private String nameFolder;
    /**
     * Stored as given and not derived from listImageFolder; the setters do not keep the two in
     * step.
     */
    private int numberFile;

    public List<String> getListImageFolder() {
        return listImageFolder;
    }

    public void setListImageFolder(List<String> listImageFolder) {
        this.listImageFolder = listImageFolder;
    }

    public String getNameFolder() {
        return nameFolder;
    }

    public void setNameFolder(String nameFolder) {
        this.nameFolder = nameFolder;
    }

    public int getNumberFile() {
        return numberFile;
    }

    public void setNumberFile(int numberFile) {
        this.numberFile = numberFile;
    }

    public Folder(List<String> listImageFolder, String nameFolder, int numberFile) {
        this.listImageFolder = listImageFolder;
        this.nameFolder = nameFolder;
        this.numberFile = numberFile;
    }


    /**
     * Uses String.compareTo, which is case-sensitive and orders by character code, so "Zoo" sorts
     * before "album". A null name on either folder throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Folder folder) {
        return nameFolder.compareTo(folder.nameFolder);
    }


}
