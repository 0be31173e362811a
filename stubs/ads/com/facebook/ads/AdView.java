// Stand-in for the Audience Network SDK's banner (com.facebook.ads), which can't run here:
// an empty view that never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * The placement id and the size are ignored here.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No ad is served: the banner stays empty. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
