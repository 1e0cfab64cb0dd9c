// Stand-in for the Audience Network SDK's banner AdView, an ad service that is not rebuilt here:
// a plain grey strip of the height its AdSize names, that loads nothing and reaches no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        int height = (int) (adSize.height * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * This is empty here, unlike the SDK, whose loadAd requests an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
