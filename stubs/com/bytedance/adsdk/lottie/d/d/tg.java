// Stands in for the bundled animation library's layer model (com.bytedance.adsdk.lottie.d.d.tg, not served; the served
// library's layer model keeps these getters package-private): the values a layer is built and drawn from.
package com.bytedance.adsdk.lottie.d.d;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.layer.Layer;

public class tg {
    private final LottieComposition composition;
    private final String name;
    private final long id;
    private final long parentId;
    private final Layer.MatteType matteType;
    private final float width;
    private final float height;
    private final float startProgress;
    private final float timeStretch;
    private final AnimatableFloatValue timeRemapping;

    public tg(LottieComposition composition, String name, long id, long parentId, Layer.MatteType matteType,
              float width, float height, float startProgress, float timeStretch, AnimatableFloatValue timeRemapping) {
        this.composition = composition;
        this.name = name;
        this.id = id;
        this.parentId = parentId;
        this.matteType = matteType;
        this.width = width;
        this.height = height;
        this.startProgress = startProgress;
        this.timeStretch = timeStretch;
        this.timeRemapping = timeRemapping;
    }

    public LottieComposition f() {
        return composition;
    }

    public String r() {
        return name;
    }

    public long h() {
        return id;
    }

    public long b() {
        return parentId;
    }

    public Layer.MatteType v() {
        return matteType;
    }

    public float q() {
        return width;
    }

    public float x() {
        return height;
    }

    public float d() {
        return startProgress;
    }

    public float a() {
        return timeStretch;
    }

    public AnimatableFloatValue m() {
        return timeRemapping;
    }
}
