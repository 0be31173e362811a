/*
 * Gson fills the three private fields by name from each JSON object of the groups call; with no
 * setters, the app only reads them.
 */
package com.in.gknews.groups.pojo;

/**
 * One group or channel of a category, as the server returns it.
 */
public class Data {
    private String groupName;
    private String image;
    private String groupLink;

    public String getGroupName() {
        return groupName;
    }

    public String getImage() {
        return image;
    }

    public String getGroupLink() {
        return groupLink;
    }
}
