// Stands in for the animation library's base layer (the served library's base layer can't be extended outside its own
// package: its constructor, drawLayer and setProgress are package-private). A layer for one model: its animations,
// parent, matte and visibility; a plain layer draws nothing of its own.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.KeyPathElement;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bytedance.adsdk.lottie.d.d.tg;
import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class BaseLayer implements BaseKeyframeAnimation.AnimationListener, KeyPathElement {

    /**
     * Every model, whatever its layer type, becomes a plain BaseLayer that draws nothing in this
     * stub, and the composition is ignored; Lottie's forModel instead builds a shape, solid,
     * image, text, precomp or null layer to match the model's type.
     */
    static BaseLayer forModel(CompositeLayer compositionLayer, tg layerModel, LottieDrawable drawable, LottieComposition composition) {
        return new BaseLayer(drawable, layerModel);
    }

    final LottieDrawable lottieDrawable;
    final tg layerModel;
    final Matrix matrix = new Matrix();
    private final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();
    private BaseLayer parentLayer;
    private BaseLayer matteLayer;
    private boolean visible = true;

    BaseLayer(LottieDrawable lottieDrawable, tg layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    tg getLayerModel() {
        return layerModel;
    }

    void setParentLayer(BaseLayer parentLayer) {
        this.parentLayer = parentLayer;
    }

    void setMatteLayer(BaseLayer matteLayer) {
        this.matteLayer = matteLayer;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        animations.add(animation);
    }

    @Override
    public void onValueChanged() {
    }

    public void setProgress(float progress) {
        for (BaseKeyframeAnimation<?, ?> animation : animations) {
            animation.setProgress(progress);
        }
    }

    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        bounds.set(0, 0, 0, 0);
        matrix.set(parentMatrix);
        if (applyParents && parentLayer != null) {
            matrix.preConcat(parentLayer.matrix);
        }
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (!visible || (matteLayer != null && !matteLayer.visible)) {
            return;
        }
        matrix.set(parentMatrix);
        drawLayer(canvas, matrix, parentAlpha);
    }

    void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        String name = layerModel.r();
        if (!keyPath.matches(name, depth)) {
            return;
        }
        KeyPath path = currentPartialKeyPath.addKey(name);
        if (keyPath.fullyResolvesTo(name, depth)) {
            accumulator.add(path.resolve(this));
        }
        if (keyPath.propagateToChildren(name, depth)) {
            resolveChildKeyPath(keyPath, depth + keyPath.incrementDepthBy(name, depth), accumulator, path);
        }
    }

    void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    /**
     * Value callbacks are dropped here; Lottie's BaseLayer hands them to the layer's transform, so
     * a callback changes its position, scale, rotation or opacity.
     */
    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    }
}
