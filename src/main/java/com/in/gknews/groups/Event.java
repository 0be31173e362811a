/*
 * Single-method callback interface that passes a URL string to its implementer.
 */
package com.in.gknews.groups;

public interface Event {
    void OnClick(String url);
}
