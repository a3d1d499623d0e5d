/*
 * Groups child layers of an animation composition into one layer: the constructor builds children
 * from layer models, pairs mattes and links parents, and drawing, bounds, visibility, key-path and
 * progress calls fan out to that child list. An optional time-remap animation, from the layer
 * model or a TIME_REMAP value callback, converts incoming progress into the children's progress.
 * Children are kept in model order and drawn from last to first, so the first child ends up on
 * top.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.airbnb.lottie.LottieDrawable;
import androidx.annotation.FloatRange;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CompositeLayer extends BaseLayer {

    /**
     * Child layers in model order, excluding layers consumed as mattes.
     */
    public final List<BaseLayer> layers = new ArrayList<>();
    public final RectF childBounds = new RectF();
    public final RectF clipBounds = new RectF();
    public BaseKeyframeAnimation<Float, Float> timeRemap;
    public final Paint mattePaint = new Paint();
    /**
     * Starts true, which disables the per-child clipping in drawLayer until setHidden(false) is
     * called.
     */
    public boolean hidden = true;

    public CompositeLayer(LottieDrawable lottieDrawable, tg layerModel,
                          List<tg> layerModels, LottieComposition composition) {
        super(lottieDrawable, layerModel);

        // When m() is present, the animation is registered and listened to so remapped time drives
        // setProgress; otherwise setProgress subtracts d().
        AnimatableFloatValue timeRemapping = layerModel.m();
        if (timeRemapping != null) {
            timeRemap = timeRemapping.createAnimation();
            addAnimation(timeRemap);
            timeRemap.addUpdateListener(this);
        } else {
            timeRemap = null;
        }

        LongSparseArray<BaseLayer> layerMap =
                new LongSparseArray<>(composition.getLayers().size());

        // Models are walked from last to first and each kept layer is inserted at index 0; a layer
        // whose v() is ADD or INVERT takes the next one built as its matte, which is not added.
        // Example: models [A, B(ADD), C] give layers [B, C] with A as B's matte.
        BaseLayer mattedLayer = null;
        for (int i = layerModels.size() - 1; i >= 0; i--) {
            tg lm = layerModels.get(i);
            BaseLayer layer = BaseLayer.forModel(this, lm, lottieDrawable, composition);

            if (layer != null) {
                layerMap.put(layer.getLayerModel().h(), layer);
                if (mattedLayer != null) {
                    mattedLayer.setMatteLayer(layer);
                    mattedLayer = null;
                } else {
                    layers.add(0, layer);
                    switch (lm.v()) {
                        case ADD:
                        case INVERT:
                            mattedLayer = layer;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // A second pass links parents after every layer exists, since a parent may come after its
        // child; layers whose b() key has no entry stay unparented.
        for (int i = 0; i < layerMap.size(); i++) {
            BaseLayer layerView = layerMap.get(layerMap.keyAt(i));
            if (layerView == null) {
                continue;
            }
            BaseLayer parentLayer = layerMap.get(layerView.getLayerModel().b());
            if (parentLayer != null) {
                layerView.setParentLayer(parentLayer);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        for (BaseLayer layer : layers) {
            layer.setVisible(visible);
        }
    }

    @Override
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(bounds, parentMatrix, applyParents);

        // Each child is measured through this layer's matrix with parents applied and merged into
        // the caller's rectangle.
        for (int i = layers.size()-1; i >= 0; i--) {
            childBounds.set(0, 0, 0, 0);
            layers.get(i).getBounds(childBounds, matrix, true);
            bounds.union(childBounds);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        L.beginSection(StringDecoder2.firstClassRef(new byte[]{}, 144));
        clipBounds.set(0, 0, layerModel.q(),
                layerModel.x());
        parentMatrix.mapRect(clipBounds);

        // An offscreen layer is used only with opacity-to-layers enabled, two or more children and
        // alpha below 255, so the children fade as one; one restore pairs with either save.
        boolean isDrawingWithOffscreenLayer =
                lottieDrawable.isApplyingOpacityToLayersEnabled() && layers.size() > 1 && parentAlpha != 255;

        int alpha = parentAlpha;
        if (isDrawingWithOffscreenLayer) {
            this.mattePaint.setAlpha(parentAlpha);
            Utils.saveLayerCompat(canvas, clipBounds, mattePaint);
        } else {
            canvas.save();
        }

        // The offscreen layer already carries the parent alpha
        if (isDrawingWithOffscreenLayer) {
            alpha = 255;
        }

        for (int i = layers.size()-1; i >= 0; i--) {
            // Clipping applies only when hidden is false and r() equals the decoded string; a
            // child is skipped when clipRect leaves an empty area.
            boolean newClip = !hidden && StringDecoder.decode(new byte[]{}, 4).equals(layerModel.r());
            if (!newClip || clipBounds.isEmpty() || canvas.clipRect(clipBounds)) {
                layers.get(i).draw(canvas, parentMatrix, alpha);
            }
        }

        canvas.restore();
        L.endSection(StringDecoder2.firstClassRef(new byte[]{}, 88));
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        for (int i = 0; i < layers.size(); i++) {
            BaseLayer layer = layers.get(i);
            layer.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
        }
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // A null callback clears the existing time remap's callback; a non-null one replaces
        // timeRemap with a callback-driven animation.
        if (property == LottieProperty.TIME_REMAP) {
            if (callback == null) {
                if (timeRemap != null) {
                    timeRemap.setValueCallback((LottieValueCallback<Float>) null);
                }
            } else {
                timeRemap = new ValueCallbackKeyframeAnimation<>((LottieValueCallback<Float>) callback);
                timeRemap.addUpdateListener(this);
                addAnimation(timeRemap);
            }
        }
    }

    @Override public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        super.setProgress(progress);
        if (timeRemap != null) {
            // Remapped time times the frame rate, minus the start frame, is divided by the
            // duration plus 0.01, which avoids dividing by zero. Example: value 1, rate 30, start
            // 0, duration 60 frames give 30 / 60.01 ≈ 0.49995.
            progress = 0.01f + lottieDrawable.getComposition().getDurationFrames();
            float compositionDelay = ((timeRemap.getValue().floatValue() * layerModel.f().getFrameRate())
                    - layerModel.f().getStartFrame());
            progress = compositionDelay / progress;
        }
        if (timeRemap == null) {
            progress -= layerModel.d();
        }
        // A nonzero a() divides progress unless r() equals the decoded string.
        if (layerModel.a() != 0) {
            if (!StringDecoder.decode(new byte[]{}, 122).equals(layerModel.r())) {
                progress /= layerModel.a();
            }
        }
        for (int i = layers.size()-1; i >= 0; i--) {
            layers.get(i).setProgress(progress);
        }
    }
}
