/*
 * Bitmap helpers: getBitmapWidthAndHeight decodes only the image header, showimageFull uses those
 * bounds to pick a power-of-two sample size before the real decode, and saveBitmap writes a JPEG
 * at quality 80.
 */
package com.company.haiyunapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.megvii.common.utils.LogModel;
import com.megvii.common.utils.LogWrite;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 图片的宽和高，读不出时为 {0, 0}
     */
    public static int[] getBitmapWidthAndHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For an unreadable file BitmapFactory leaves outWidth and outHeight at -1, and the clamp
        // turns them into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * 按采样率缩小读入，使图片不超过 maxWidth x maxHeight；读不出时返回 null
     */
    public static Bitmap showimageFull(String path, int maxWidth, int maxHeight) {
        int[] wh = getBitmapWidthAndHeight(path);
        int sampleSize = 1;
        // Doubles the sample size until both scaled sides fit. For 4000x3000 into 1080x1920:
        // 4000/2=2000 is too wide, 4000/4=1000 fits and 3000/4=750 fits, so sampleSize is 4. A 0x0
        // result stays at 1.
        while (wh[0] / sampleSize > maxWidth || wh[1] / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG（质量 80）保存
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogWrite.e("saveBitmap:" + e.getMessage(), LogModel.MODEL_COMMON);
            return false;
        }
    }
}
