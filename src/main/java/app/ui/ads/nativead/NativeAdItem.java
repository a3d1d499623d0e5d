/*
 * Fills in the native ad content that the base type only reads: setters store the headline, body,
 * price, caption, button text, image, extra data and tags, and attach the layout and group
 * listeners that bind and bindToGroup call. The view passed to setView or bindContainer becomes
 * the media view returned by getView.
 */
package app.ui.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.ui.ads.core.AdConfig;

import java.util.List;

import ads.mediation.base.AdRequest;

public class NativeAdItem extends NativeAdBase {
    public NativeAdItem(Context context, AdRequest controller) {
        super(context, controller);
    }

    public void setView(View view) {
        this.mediaView = view;
    }

    @Override
    public View getView() {
        return this.mediaView;
    }

    @Override
    public String getHeadline() {
        return this.headline;
    }

    /**
     * release sets this back to null.
     */
    public void setExtraData(Object obj) {
        this.extraData = obj;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void setLayoutListener(NativeAdBase.AdLayoutListener adLayoutListener) {
        this.layoutListener = adLayoutListener;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    /**
     * Returns the same request as getController.
     */
    public AdRequest getController2() {
        return this.controller;
    }

    public void setGroupLayoutListener(NativeAdBase.GroupLayoutListener groupLayoutListener) {
        this.groupLayoutListener = groupLayoutListener;
    }

    public void setCaption(String str) {
        this.caption = str;
    }

    public void setBody(String str) {
        this.body = str;
    }

    @Override
    public String getPrice() {
        return this.price;
    }

    /**
     * Appends to the current list, keeping earlier tags and any duplicates; after release the list
     * is null and this call throws NullPointerException.
     */
    public void addTags(List<String> list) {
        this.tags.addAll(list);
    }

    public void setHeadline(String str) {
        this.headline = str;
    }

    public Object getExtraData() {
        return this.extraData;
    }

    public void setButtonText(String str) {
        this.buttonText = str;
    }

    @Override
    public String getBody() {
        return this.body;
    }

    public NativeAdBase.VideoAdListener getVideoAdListener() {
        return this.videoAdListener;
    }

    /**
     * These two URLs have getters here but no setter, so they are filled through the public
     * fields.
     */
    public String iconUrl;
    public String mediaUrl;
    public AdConfig.AdViewListener bodyListener;

    // The template ad draws into this container; the views show it as the media view.
    public void bindContainer(View container) {
        setView(container);
    }

    public void setBodyListener(AdConfig.AdViewListener listener) {
        this.bodyListener = listener;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }
}
