// Small replacement for the Brightcove Media API video model (com.brightcove.mobile.mediaapi):
// the library can't be obtained. Holds only the fields the app asks for; unset fields are null.
package com.brightcove.mobile.mediaapi.model;

/**
 * A video as returned by ReadAPI.findVideoById.
 */
public class Video {

    private Long id;
    private String name;
    private String flvUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }
}
