// Stand-in for the Audience Network SDK's Ad (com.facebook.ads), which can't run here: no ad is ever served.
package com.facebook.ads;

public interface Ad {
}
