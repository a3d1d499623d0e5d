package ads.nativead.listener;

import app.ui.ads.nativead.NativeAdItem;

/**
 * 广告视图监听
 */
public interface
AdViewListener {
    /**
     * 设置广告关闭监听
     *
     * @param listener 监听器
     */
    void setOnCloseListener(OnCloseListener listener);

    /**
     * 关闭广告
     */
    void close();

    /**
     * 绑定广告数据
     *
     * @param nativeAdData 广告数据
     */
    void bind(NativeAdItem nativeAdData);

    /**
     * 广告点击
     */
    void onClick();
}
