/*
 * Wraps Glide to load images into ImageViews, resolve relative paths against HttpUrls.SERVER_URL,
 * download image files and time GIF playback. Most public loaders first pass the address through
 * handImageUrl, then build a Glide request with optional placeholder, fallback and error
 * drawables, or with a circle or rounded-corner transform. loadGifImage attaches a listener that
 * reads per-frame delays through reflection once a GIF is ready, then posts the caller's callback
 * after one pass. Failures are mostly caught and printed rather than thrown to the caller.
 */
package com.megvii.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.company.haiyunapp.R;
import com.company.haiyunapp.utils.callback.IBaseCallback;
import com.megvii.common.http.HttpUrls;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ImageLoad {
    /**
     * Uses the album default drawable for every state.
     */
    private static RequestOptions getOptions() {
        return getOptions(R.mipmap.album_img_default_nor);
    }

    /**
     * A zero id is replaced by the album default, and the same drawable serves as placeholder
     * while loading, as fallback for a null model and as error image.
     */
    private static RequestOptions getOptions(int imgDef) {
        if (imgDef == 0) {
            imgDef = R.mipmap.album_img_default_nor;
        }
        return new RequestOptions()
                .placeholder(imgDef)// 设置图片（用以url为空、图片加载中、等情况）
                .fallback(imgDef).error(imgDef);
    }

    /**
     * Checks in order: an empty input gives "", anything starting with "http" (which also covers
     * https) and any path that exists on disk are returned as is, and everything else is joined to
     * SERVER_URL with exactly one slash between. For example "/img/a.png" loses its leading slash,
     * and if SERVER_URL has no trailing slash it becomes SERVER_URL + "/" + "img/a.png".
     */
    public static String handImageUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        // This existence test touches the file system on the calling thread.
        if (new File(url).exists()) {//本地文件
            return url;
        }
        if(url.startsWith("/")){
            url=url.substring(1);
        }
        String split="";
        if(!HttpUrls.SERVER_URL.endsWith("/")){
            split="/";
        }
        url=HttpUrls.SERVER_URL+split+url;
        return url;
    }

    public static void loadImage(Context context, String url, ImageView target) {
        loadImage(context, url, target, 0);
    }

    /**
     * With imgDef 0 no options are applied, so no placeholder or error drawable is shown; any
     * exception raised while building the request is printed and swallowed.
     */
    public static void loadImage(Context context, String url, ImageView target, int imgDef) {
            try{
            String sendurl = handImageUrl(url);
            if (imgDef == 0) {
                Glide.with(context)
                        .load(sendurl)
                        .into(target);
            } else {
                Glide.with(context)
                        .load(sendurl)
                        .apply(getOptions(imgDef))
                        .into(target);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 加载gif图片的方法
     */
    public static void loadGifImage(Context context, int drawableRes, ImageView target) {
        // Loops as many times as Glide allows and passes no completion callback.
        loadGifImage(context, drawableRes, target, Integer.MAX_VALUE, null);
    }

    public static void loadGifImage(Context context, int drawableRes, final ImageView target, final int loopCount, final IBaseCallback callback) {
        try{
        Glide.with(context)
                .load(drawableRes)
                .listener(new RequestListener<Drawable>() {
                    //监听图片加载的listener，必须监听到图片加载完成的事情，才能获取到真实的图片总时长
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling,
                        // such as showing an error drawable; the callback is not invoked on
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> glideTarget,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Static images are not GifDrawable, so no timing happens and the callback
                        // never fires for them.
                        if (resource instanceof GifDrawable) {
                            //再利用反射获取图片总时长，单位ms
                            try {
                                GifDrawable gifDrawable = (GifDrawable) resource;

                                //获取gifState
                                Field fState = GifDrawable.class.getDeclaredField("state");
                                fState.setAccessible(true);

                                //gifState
                                Object gifState = fState.get(resource);

                                //获取frameLoader
                                Class<?> gifState_Class = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                                Field fFrameLoader = gifState_Class.getDeclaredField("frameLoader");
                                fFrameLoader.setAccessible(true);

                                //frameLoader
                                Object frameLoader = fFrameLoader.get(gifState);

                                //获取decoder
                                Class<?> frameLoader_Class = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                                Field fDecoder= frameLoader_Class.getDeclaredField("gifDecoder");
                                fDecoder.setAccessible(true);

                                //decoder
                                Object decoder = fDecoder.get(frameLoader);

                                Class<?> decoder_Class = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                                //获取单帧时长的方法
                                Method getDelay = decoder_Class.getDeclaredMethod("getDelay",int.class);
                                getDelay.setAccessible(true);

                                //设置播放次数
                                gifDrawable.setLoopCount(loopCount);

                                //获取gif的总帧数
                                int totalFrameCount = gifDrawable.getFrameCount();

                                //获取图片总时长
                                int totalDuration = 0;
                                // Sums the delay of every frame in one cycle, e.g. 10 frames of
                                // 100 ms give 1000 ms. loopCount is not multiplied in, so with 3
                                // loops the callback still fires after 1000 ms.
                                for (int i = 0; i < totalFrameCount; i++) {
                                    //计算出总时间
                                    int duration = (int)getDelay.invoke(decoder, i);
                                    totalDuration += duration;
                                }

                                // Posting through the view runs the callback on the UI thread once
                                // totalDuration milliseconds have passed; the callback receives an
                                // empty string.
                                target.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess("");
                                        }
                                    }
                                }, totalDuration);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        // Returning false lets Glide still set the drawable on the ImageView.
                        return false;
                    }
                })
                .into(target);
        } catch (Exception e) {}
    }


    public static void loadCircleImg(Context context, String imgUrl, ImageView target) {
        loadCircleImg(context, imgUrl, target, 0);
    }

    /**
     * Only a positive imgDef adds placeholder, fallback and error drawables; 0 or a negative value
     * gives a plain circle crop with no default image.
     */
    public static void loadCircleImg(Context context, String imgUrl, ImageView target, int imgDef) {
        String url = handImageUrl(imgUrl);
        if (imgDef > 0) {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .placeholder(imgDef)
                            .fallback(imgDef)
                            .error(imgDef))
                    .into(target);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(target);
        }
    }

    public static void loadRoundImg(Context context, ImageView target, String imgUrl) {
        String url = handImageUrl(imgUrl);
        // RoundedCorners takes its radius in pixels, so 15 is not scaled by screen density.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into(target);
    }

    /**
     * imgUrl goes to Glide as given, without handImageUrl, so relative server paths are not
     * expanded here. callback must be non-null and is called only on success; a failed load
     * produces no call.
     */
    public static void loadBitmap(Context context, String imgUrl, final IBaseCallback<Bitmap> callback) {
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.onSuccess(resource);
                    }
                });
    }

    public static File downloadImage(Context context, String url) {
            try{
            url = handImageUrl(url);
            // get() blocks until the download ends, so this must run off the main thread. The
            // return value is the file Glide cached at original size, or null after any exception.
            return Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }
}
