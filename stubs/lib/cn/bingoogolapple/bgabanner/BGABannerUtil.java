package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 替身：BGABanner-Android 的 BGABannerUtil，只有 getItemImageView。
 */
public class BGABannerUtil {

    /** 一个显示本地图片资源的 ImageView，图片按 localImageSize 缩小采样后解码 */
    public static ImageView getItemImageView(Context context, int drawableResId, BGALocalImageSize localImageSize, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= localImageSize.mMaxWidth
                && options.outHeight / (options.inSampleSize * 2) >= localImageSize.mMaxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(drawableResId);   // 不是位图（如 xml 图形）就直接用
        }
        imageView.setScaleType(scaleType);
        return imageView;
    }
}
