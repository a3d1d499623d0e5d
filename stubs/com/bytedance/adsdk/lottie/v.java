// Stands in for the bundled animation library's drawable (com.bytedance.adsdk.lottie.v, not served): the composition it
// plays and whether it applies its opacity to the layers as a whole.
package com.bytedance.adsdk.lottie;

import com.airbnb.lottie.LottieComposition;

public class v {
    private final LottieComposition composition;
    private final boolean applyingOpacityToLayers;

    public v(LottieComposition composition, boolean applyingOpacityToLayers) {
        this.composition = composition;
        this.applyingOpacityToLayers = applyingOpacityToLayers;
    }

    public boolean l() {
        return applyingOpacityToLayers;
    }

    public LottieComposition w() {
        return composition;
    }
}
