/*
 * Carries four plain strings through getters and setters with no checks, so any field left unset
 * reads as null; implementing Item lets a list hold it next to a Footer.
 */
package com.brarolor.bollywoodtrailer.model;

/**
 * One listed item: a series, film, album, artist, episode or video.
 */
public class ContentData implements Item {

    String id, name, image, secid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSecid() {
        return secid;
    }

    public void setSecid(String secid) {
        this.secid = secid;
    }
}
