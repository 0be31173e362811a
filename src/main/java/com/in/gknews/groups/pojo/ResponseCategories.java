/*
 * Gson fills both fields by key name; a key missing from the JSON leaves its getter returning
 * null.
 */
package com.in.gknews.groups.pojo;

/**
 * One category as the server's categories call returns it.
 */
public class ResponseCategories {
    private String catName;
    private String catImage;

    public String getCatName() {
        return catName;
    }

    public String getCatImage() {
        return catImage;
    }
}
