package cn.bingoogolapple.bgabanner;

/**
 * 替身：BGABanner-Android 的 BGALocalImageSize：本地图片解码时的最大宽高（超过就按 2 的倍数缩小采样）。
 */
public class BGALocalImageSize {
    final int mMaxWidth;
    final int mMaxHeight;

    /**
     * Ignores minWidth and minHeight, which the library's class stores.
     */
    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }
}
