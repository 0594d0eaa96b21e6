/*
 * Static helpers that start Glide requests to show images in ImageViews, optionally shaped
 * (rounded, circular, original or fixed size), with placeholder and error drawables, a chosen
 * disk-cache strategy, and GIF playback limited to a set number of loops. Many methods first call
 * isCanLoadGlideImg and return silently when the view is null or the Activity context is
 * destroyed. The short displayImage overloads chain into fuller variants. getStrategy maps
 * CacheMode ints to Glide disk strategies. ResultCallback, BitmapCallback and OnGifPlayEndListener
 * report the result, or the end of playback, back to callers.
 */
package com.pelnorex.thinkride.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelnorex.thinkride.annotation.NotProguard;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.AppResources;
import unnamed.BitmapCallback;
import unnamed.ResultCallback;

/**
 * 显示图片的通用类
 */
@NotProguard
public class ImageLoader {

	public @interface CacheMode {
		/** 只缓存最终的图片 */
		int RESOURCE = 1;
		/** 自动通过原图和资源的关系，无法处理服务器替换的情况 */
		int AUTOMATIC = 2;
		/** 缓存所有版本的图片 */
		int ALL = 3;
	}


	/**
	 * 显示图片
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 */
	public static void displayImage(Context context, Object imgUrl, ImageView iv) {
		displayImage(context, imgUrl, iv, false);
	}

	/**
	 * 显示图片
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param isLarge 是不是大图
	 */
	public static void displayImage(Context context, Object imgUrl, ImageView iv, boolean isLarge) {
		displayImage(context, imgUrl, iv, isLarge, null);
	}

	/**
	 * 显示imageView图片 获取到图片对象
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param isLarge  是不是大图
	 * @param callback
	 */
	public static void displayImage(Context context, Object imgUrl, ImageView iv, boolean isLarge, final ResultCallback<Drawable> callback) {
		// A placeholderRw of 0 makes the full variant pick the theme placeholder and fail
		// drawables according to isLarge.
		displayImage(context, imgUrl, iv, isLarge, 0, callback);
	}

	/**
	 * 显示图片gif图片
	 *
	 * @param context
	 * @param gifUrl
	 * @param iv
	 * @param placeholderDrawable
	 */
	public static void loadGif(Context context, Object gifUrl, ImageView iv, Drawable placeholderDrawable) {
		// Decodes only as an animated GIF and caches the decoded result on disk. No error drawable
		// is set.
		Glide.with(context)
				.asGif()
				.load(gifUrl)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.placeholder(placeholderDrawable)
				.into(iv);
	}

	/**
	 * 显示图片,并对外提供当前显示状态的回调函数
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param isLarge
	 * @param placeholderRw
	 * @param callback
	 */
	public static void displayImage(Context context, Object imgUrl, ImageView iv, boolean isLarge, @DrawableRes int placeholderRw, final ResultCallback<Drawable> callback) {
		// A skipped request never invokes the callback.
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// With isLarge true and placeholderRw 0, the large placeholder and large fail drawables
		// are used. Any nonzero placeholderRw replaces both, so loading and failure look the same.
		int defaultRid = isLarge ? AppResources.ThemeColorIds.img_layer_placeholder_large : AppResources.ThemeColorIds.img_layer_placeholder;
		int failRid = isLarge ? AppResources.ThemeColorIds.img_layer_placeholder_fail_large : AppResources.ThemeColorIds.img_layer_placeholder_fail;
		if (placeholderRw != 0) {
			defaultRid = placeholderRw;
			failRid = placeholderRw;
		}
		Glide.with(context).load(imgUrl)
				.placeholder(defaultRid)
				.error(failRid)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model,
												Target<Drawable> target, boolean isFirstResource) {
						if (callback != null) {
							// A failure is reported to the callback as a null drawable.
							callback.result(null);
						}
						// Returning false lets Glide go on with its own failure handling, so the
						// error drawable is still shown in iv.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
												   DataSource dataSource, boolean isFirstResource) {
						if (callback != null) {
							callback.result(resource);
						}
						// Returning false still lets Glide put the drawable into iv; the callback
						// only observes it.
						return false;
					}
				})
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(iv);
	}

	/**
	 * 显示原始尺寸图片，使用大图占位图
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 */
	public static void displayOriginSizeImage(Context context, Object imgUrl, ImageView iv) {
		displayOriginSizeImage(context, imgUrl, iv, AppResources.ThemeColorIds.img_layer_placeholder_large, AppResources.ThemeColorIds.img_layer_placeholder_fail_large);
	}

	/**
	 * 显示原始尺寸图片
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param placeholderRw
	 * @param errorRw
	 */
	public static void displayOriginSizeImage(Context context, Object imgUrl, ImageView iv, int placeholderRw, int errorRw) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// SIZE_ORIGINAL decodes at the source's full pixel size instead of the view's size, and
		// ARGB_8888 keeps full color depth, so large images use more memory here.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.override(Target.SIZE_ORIGINAL)
				.format(DecodeFormat.PREFER_ARGB_8888)
				.placeholder(placeholderRw)
				.error(errorRw);
		// These options apply to this request only, so later loads through the RequestManager for
		// this context keep its own defaults.
		Glide.with(context)
				.load(imgUrl)
				.apply(options)
				.into(iv);
	}

	/**
	 * 显示原始尺寸图片
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 */
	public static void displayImageSkip(Context context, Object imgUrl, ImageView iv) {
		// This method has no lifecycle check and sets no error drawable. placeholder(null) shows
		// nothing while loading.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.override(Target.SIZE_ORIGINAL)
				.format(DecodeFormat.PREFER_ARGB_8888)
				.skipMemoryCache(false)
				.placeholder(null);
		Glide.with(context)
				.load(imgUrl)
				.apply(options)
				.into(iv);
	}

	/**
	 * 显示圆角图片（等比例放大后自动居中裁剪）
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param radius        为-1时使用默认圆角20
	 * @param placeholderRw
	 * @param errorRw
	 */
	public static void displayRoundedImage(Context context, Object imgUrl, ImageView iv, int radius, int placeholderRw, int errorRw) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// CenterCrop runs first, so the image fills the view bounds before the corners are
		// rounded. A radius of -1 becomes 20 pixels, and 8 rounds by 8 pixels.
		Glide.with(context).load(imgUrl)
				.transform(new CenterCrop(), new RoundedCorners(radius == -1 ? 20 : radius))
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.placeholder(placeholderRw)
				.error(errorRw)
				.into(iv);
	}

	/**
	 * 显示圆角图片（图片全部显示出来）
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param radius        为-1时使用默认圆角20
	 * @param placeholderRw
	 * @param errorRw
	 */
	public static void displayRoundedImageInside(Context context, Object imgUrl, ImageView iv, int radius, int placeholderRw, int errorRw) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// FitCenter scales the whole image to fit inside the view, so the rounding applies to the
		// corners of the fitted image.
		Glide.with(context).load(imgUrl)
				.transform(new FitCenter(), new RoundedCorners(radius == -1 ? 20 : radius))
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.placeholder(placeholderRw)
				.error(errorRw)
				.into(iv);
	}

	/**
	 * 显示图片，占位图与加载失败图相同
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param resId   占位图及加载失败图
	 */
	public static void displayImage(Context context, Object imgUrl, ImageView iv, int resId) {
		// Passes the same resource for both the placeholder and the failure drawable.
		displayImage(context, imgUrl, iv, resId, resId);
	}

	/**
	 * 显示默认图片
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param resId     占位图
	 * @param defaultId 加载失败图
	 */
	public static void displayImage(Context context, Object imgUrl, ImageView iv, int resId, int defaultId) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// Uses AUTOMATIC, whereas most methods here use RESOURCE.
		Glide.with(context)
				.load(imgUrl)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(resId)    //占位图
				.error(defaultId)     //加载失败图
				.into(iv);
	}

	/**
	 * 显示圆形
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param placeholder 占位图
	 * @param error       加载失败图
	 */
	public static void displayCircleImage(Context context, Object imgUrl, ImageView iv, Drawable placeholder, Drawable error) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// CenterCrop runs before CircleCrop, so the circle is cut from the center-cropped image.
		Glide.with(context)
				.load(imgUrl)
				.transform(new CenterCrop(), new CircleCrop())
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.placeholder(placeholder)    //占位图
				.error(error)     //加载失败图
				.into(iv);
	}

	/**
	 * 以Bitmap形式加载并按指定尺寸显示图片
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 * @param imageSize
	 */
	public static void displayImageByBitmap(Context context, Object imgUrl, ImageView iv, int imageSize) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// The single-argument override requests an imageSize × imageSize target. For example, 200
		// asks Glide for 200×200, and the bitmap is downsampled to fit that size.
		Glide.with(context)
				.asBitmap()
				.override(imageSize)
				.load(imgUrl)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(iv);
	}

	/**
	 * Bitmap load with a selectable cache mode and a fixed target size. BitmapCallback's return
	 * values go straight back to Glide.
	 */
	public static void displayImage(Context context, Object imgUrl, ImageView iv,
									@CacheMode int cacheMode, int imageSize,
									@Nullable final BitmapCallback callback) {
		Glide.with(context)
				.asBitmap()
				.override(imageSize)
				.load(imgUrl)
				.placeholder(AppResources.ThemeColorIds.img_layer_placeholder)
				.error(AppResources.ThemeColorIds.img_layer_placeholder_fail)
				.diskCacheStrategy(getStrategy(cacheMode))
				.apply(new RequestOptions())
				.listener(new RequestListener<Bitmap>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
						if (callback != null) {
							// If the callback returns true, Glide does not apply the error
							// drawable itself.
							return callback.onLoadFailed(isFirstResource);
						}
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
						if (callback != null) {
							// If the callback returns true, Glide does not set the bitmap on iv,
							// so the callback must display it.
							return callback.onResourceReady(bitmap);
						}
						return false;
					}
				})
				.into(iv);
	}

	/**
	 * 缓存磁盘图片
	 *
	 * @param context 上下文
	 * @param url     资源url
	 */
	public static void cache(Context context, Object url) {
		// The result goes to a target that only logs, so nothing is displayed. The request serves
		// to fill the cache at full size, with both the source data and the decoded result written
		// to disk.
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
				.into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						LogWrapper.e("图片已经缓存");
					}
				});
	}

	/**
	 * 清除图片
	 *
	 * @param imageViews ImageView 数组
	 */
	public static void clear(ImageView... imageViews) {
		// Null entries are skipped. Clearing cancels any pending load for that view and releases
		// the resource it holds.
		for (ImageView iv : imageViews) {
			if (iv != null) {
				Glide.with(iv.getContext())
						.clear(iv);
			}
		}
	}

	/**
	 * 显示图片，不使用磁盘缓存
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 */
	public static void displayImageNoCache(Context context, Object imgUrl, final ImageView iv) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		// NONE writes nothing to disk, so each display fetches the source again unless the image
		// is still in the memory cache.
		Glide.with(context)
				.load(imgUrl)
				.placeholder(AppResources.ThemeColorIds.img_layer_placeholder)
				.error(AppResources.ThemeColorIds.img_layer_placeholder_fail)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(iv);
	}

	public static void loadGif(Context context, Object imgUrl, final ImageView iv) {
		// No loop count is set, so the GIF plays with GifDrawable's default looping, at its
		// original size.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.override(Target.SIZE_ORIGINAL)
				.format(DecodeFormat.PREFER_ARGB_8888);
		Glide.with(context)
				.asGif()
				.apply(options)
				.load(imgUrl)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(iv);
	}

	/**
	 * 加载gif并只播放一次
	 *
	 * @param context
	 * @param imgUrl
	 * @param iv
	 */
	public static void loadOncePlayGif(Context context, Object imgUrl, final ImageView iv) {
		// A CustomTarget receives the GifDrawable instead of letting Glide attach it to iv, so the
		// loop count can be set before start().
		CustomTarget<GifDrawable> target = new CustomTarget<GifDrawable>() {
			@Override
			public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
				iv.setImageDrawable(resource);
				resource.setLoopCount(1);
				resource.start();
			}

			@Override
			public void onStop() {
				super.onStop();
			}

			@Override
			public void onLoadCleared(@Nullable Drawable placeholder) {

			}
		};
		Glide.with(context)
				.asGif()
				.load(imgUrl)
				.into(target);
	}

	public static void loadOneTimeGif(Context context, Object imgUrl, final ImageView iv) {
		// Defaults to one loop and no end listener.
		loadOneTimeGif(context, imgUrl, iv, 1, null);
	}

	public static void loadOneTimeGif(Context context, Object imgUrl, final ImageView iv, final int loopCount,
									  final OnGifPlayEndListener listener) {
		//只播放一次或者指定次数
		Glide.with(context)
				.asGif()
				.load(imgUrl)
				.listener(new RequestListener<GifDrawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target,
												   DataSource dataSource, boolean isFirstResource) {
						// The per-frame delay is not exposed on GifDrawable, so reflection walks
						// GifDrawable.state.frameLoader.gifDecoder. This depends on those field
						// names existing in the Glide build in use. Each lookup failure is caught,
						// and the GIF still displays, only without the end callback.
						try {
							//通过反射获取GifDrawable中的GifDecoder
							Field gifFieldState = GifDrawable.class.getDeclaredField("state");
							gifFieldState.setAccessible(true);
							Class tStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
							Field gifStateFieldFrameLoader = tStateClass.getDeclaredField("frameLoader");
							gifStateFieldFrameLoader.setAccessible(true);
							Class tFramLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
							Field gifDecoderField = tFramLoaderClass.getDeclaredField("gifDecoder");
							gifDecoderField.setAccessible(true);
							Object gitDecoder = gifDecoderField.get(gifStateFieldFrameLoader.get(gifFieldState.get(resource)));

							Method getDelayMethod = GifDecoder.class.getDeclaredMethod("getDelay", int.class);
							getDelayMethod.setAccessible(true);

							//设置播放次数
							resource.setLoopCount(loopCount);

							//获取每一帧的时间总和
							int num = 0;
							//总帧数
							int count = resource.getFrameCount();
							for (int i = 0; i < count; i++) {
								//每帧的时间  单位ms
								int time = (int) getDelayMethod.invoke(gitDecoder, i);
								// For example, 10 frames of 100 ms each give num = 1000.
								num += time;
							}
							//播放结束后回调
							iv.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.onPlayEnd();
									}
								}
							}, num * loopCount);
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						// Returning false lets Glide set the GifDrawable on iv and start it as
						// usual, with the loop count already applied.
						return false;
					}
				})
				.into(iv);
	}

	/**
	 * Called once, from the delayed post scheduled in loadOneTimeGif, and only if the reflective
	 * timing succeeded.
	 */
	public interface OnGifPlayEndListener {
		/**
		 * gif播放完指定次数后回调
		 */
		void onPlayEnd();
	}

	private static DiskCacheStrategy getStrategy(@CacheMode int mode) {
		switch (mode) {
			case CacheMode.RESOURCE:
				return DiskCacheStrategy.RESOURCE;
			case CacheMode.AUTOMATIC:
				return DiskCacheStrategy.AUTOMATIC;
			case CacheMode.ALL:
				return DiskCacheStrategy.ALL;
			// Unknown modes, including 0, fall back to NONE, so nothing is written to disk.
			default:
				return DiskCacheStrategy.NONE;
		}
	}

	public static void displayImage(Context context, Object imgUrl, ImageView iv,
									@CacheMode int cacheMode, int placeholderRw, int errorRw) {
		if (!isCanLoadGlideImg(context, iv)) {
			return;
		}
		Glide.with(context)
				.load(imgUrl)
				.diskCacheStrategy(getStrategy(cacheMode))
				.placeholder(placeholderRw)
				.error(errorRw)
				.into(iv);
	}

	public static void displayImage(Context context, Object imgUrl, final ImageView imageView, final ResultCallback<Pair<Integer, Integer>> callback) {
		if (!isCanLoadGlideImg(context, imageView)) {
			return;
		}
		// Decodes to a Bitmap so its pixel size can be read. CustomTarget's no-argument
		// constructor requests the original size, so a 640×480 image reports Pair(640, 480).
		// callback is called without a null check, so it must be non-null.
		Glide.with(context)
				.asBitmap()
				.load(imgUrl)
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						imageView.setImageBitmap(resource);
						callback.result(new Pair<>(resource.getWidth(), resource.getHeight()));
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {

					}
				});
	}

	/**
	 * A null view blocks the load just as an unusable context does.
	 */
	public static boolean isCanLoadGlideImg(Context context, View view) {
		return isCanLoadGlideImg(context) && view != null;
	}

	public static boolean isCanLoadGlideImg(Context context) {
		// Glide refuses to start a load for a destroyed Activity. Only that case, checked on the
		// main thread, returns false. Any other Context, such as the Application, and any call
		// from a background thread pass.
		return !(context instanceof Activity
				&& ((Activity) context).isDestroyed()
				&& Looper.myLooper() == Looper.getMainLooper());
	}
}
