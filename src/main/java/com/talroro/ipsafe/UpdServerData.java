/*
 * Mutable pair of an int image value and a name string, read and written through plain getters and
 * setters.
 */
package com.talroro.ipsafe;

public class UpdServerData {

    int Image;
    String Name;

    public UpdServerData(int image, String name) {
        Image = image;
        Name = name;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
