// Stand-in for the Audience Network SDK's AdSize (com.facebook.ads), which can't run here.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only one size is defined here; the SDK offers others.
     */
    BANNER_HEIGHT_50
}
