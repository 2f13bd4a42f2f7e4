/*
 * Supplies ViewPager pages for a list of OnImageInfo entries; each page is a black FrameLayout
 * holding a preview view, a spinner and, if enabled, an original-image button. The preview type is
 * chosen per entry: GifImageView for .gif URLs, ZoomImageView for normal-size images,
 * SubsamplingScaleImageView otherwise. Remote images show any memory-cached bitmap first, then
 * load the compressed image through LargeImageLoader; local files are read from the compressed
 * path, and large views wait for their first layout. The helper listener classes call back into
 * applyLargeImage, loadLargeImage and notifyFirstLayout, and read the package-private context,
 * viewPager and loadListener fields.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.lib.image.ImageCacheManager;
import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.gif.GifImageView;
import com.zallarix.lib.gif.GifLoader;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.imageloader.ImageLoaderFactory;
import com.zallarix.lib.log.Logger;
import com.zallarix.lib.showlargeimage.loader.LargeImageLoader;
import com.zallarix.lib.util.BitmapUtils;
import com.zallarix.lib.util.ImageUrlUtils;
import com.lanrivex.dreamworld.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import photo.view.zoom.widget.OnPhotoTapListener;
import photo.view.zoom.widget.ZoomImageView;

public class ScaleImageAlbumAdapter extends PagerAdapter implements OnPhotoTapListener, OnClickListener, OnLongClickListener {

    private static final String TAG = "ScaleImageViewAlbumAdapter";
    /**
     * Package-private so the listeners can reach it; ImageLoadProgressListener casts it to
     * Activity.
     */
    Context context;
    private int screenHeight;
    private int screenWidth;
    /**
     * Static, so each new adapter replaces the loader that every instance uses.
     */
    private static ImageLoader imageLoader;
    private List<OnImageInfo> imageInfos;
    /**
     * Read by WeakImageLoadListener: while false, a failed load also hides the original button.
     */
    public boolean originalShown = false;

    /**
     * Optional; notified by notifyFirstLayout and by every PreviewEventListener error.
     */
    AlbumLoadListener loadListener;
    /**
     * Taken from the container in instantiateItem; GifMovieListener scans its children, so it is
     * null until the first page is created.
     */
    ViewPager viewPager;
    private int thumbSize;
    private Bitmap thumbBitmap;
    /**
     * Decides, together with each entry's isShowOriginalView, whether the original button is
     * added.
     */
    private boolean enableOriginal = true;
    /**
     * Pages handed back by destroyItem; takeRecycledLayout pulls one out by size class.
     */
    private List<FrameLayout> recycledLayouts = new ArrayList<FrameLayout>(3);
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    private AlbumCallback albumCallback;
    /**
     * Cleared by notifyFirstLayout, so loadListener.onFirstImageShown() fires at most once per adapter.
     */
    private boolean firstLayout = true;

    public ScaleImageAlbumAdapter(Context context, List<OnImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        this.context = context;
        imageLoader = ImageLoaderFactory.getLoader(context);
        // Fits four thumbnails and five 10dp gaps across the screen: a 1080px screen at 3x density
        // gives (1080 - 30*5) / 4 = 232 px. It is used only to build the thumbnail cache key.
        thumbSize = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0f) * 5) / 4.0f);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    /**
     * 自定义查看原始图片的View
     */
    private View createOriginalView() {
        // Child order matters: LoadProgressListener reads child 0 as the percent text and child 1
        // as the bar. The text gets a generated id so the 2dp bar can sit BELOW it, and the
        // container sits bottom-centred 20dp above the page edge.
        RelativeLayout originalView = new RelativeLayout(context);
        TextView percentText = new TextView(context);
        percentText.setText(R.string.view_original_image);
        percentText.setTextColor(Color.WHITE);
        percentText.setGravity(Gravity.CENTER);
        percentText.setPadding(ScreenUtils.dp2px(12.0f), ScreenUtils.dp2px(6.0f), ScreenUtils.dp2px(12.0f), ScreenUtils.dp2px(6.0f));
        percentText.setId(View.generateViewId());
        originalView.addView(percentText, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ProgressView progress = new ProgressView(context);
        progress.setMax(100);
        RelativeLayout.LayoutParams lpBar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(2.0f));
        lpBar.addRule(RelativeLayout.BELOW, percentText.getId());
        originalView.addView(progress, lpBar);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = ScreenUtils.dp2px(20.0f);
        originalView.setLayoutParams(lp);
        return originalView;
    }

    /**
     * get recycled layout : ImageView Widget must be known
     */
    public FrameLayout takeRecycledLayout(boolean isNormalImageView){
        // Removes and returns the first recycled page whose stored entry has the requested size
        // class per BitmapUtils.isNormalSize, or null when none matches or the pool is empty.
        // Every recycled layout's tag must be an OnImageInfo, which instantiateItem sets.
        FrameLayout recycledLayout = null;
        int size = recycledLayouts.size();
        for (int i = 0; i < size; i++) {
            OnImageInfo layoutInfo = (OnImageInfo) recycledLayouts.get(i).getTag();
            boolean normalSize = BitmapUtils.isNormalSize(layoutInfo.getWidth(), layoutInfo.getHeight());
            if (isNormalImageView == normalSize) {
                recycledLayout = recycledLayouts.remove(i);
                break;
            }
        }

        return recycledLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (Logger.isDebug()) {
            Logger.d(TAG, "destroyItem     : " + object);
        }
        FrameLayout frameLayout = (FrameLayout) object;
        // The page is kept for reuse as well as removed from the container, so its views stay
        // referenced.
        recycledLayouts.add(frameLayout);
        container.removeView(frameLayout);
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Remembers the pager so GifMovieListener can find the live pages.
        if (container instanceof ViewPager) {
            viewPager = (ViewPager) container;
        }
        OnImageInfo imageInfo = imageInfos.get(position);
        // The size class here comes from the entry's own flag, not from BitmapUtils.isNormalSize
        // as in takeRecycledLayout.
        boolean normalImageView = imageInfo.isUseNormalImageView();

        takeRecycledLayout(normalImageView);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundResource(android.R.color.black);
        //ImageView
        View preview = null;
        // A .gif suffix wins over the size flag; the test is case-sensitive, so a .GIF URL falls
        // to the other branches.
        if (imageInfo.getOriginalImageUrl().endsWith(".gif")) {
            preview = new GifImageView(context);
            // The screen-size params are then set to MATCH_PARENT, so a GIF fills the page.
            LayoutParams lpw = new LayoutParams(screenWidth, screenHeight);
            lpw.gravity = Gravity.CENTER;
            lpw.width = LayoutParams.MATCH_PARENT;
            lpw.height = LayoutParams.MATCH_PARENT;

            preview.setLayoutParams(lpw);
            ((GifImageView) preview).setLoadOrigGif(true);
            frameLayout.addView(preview);
        } else {

            if (normalImageView) {
                preview = new ZoomImageView(context);
                LayoutParams lpw = new LayoutParams(screenWidth, screenHeight);
                lpw.gravity = Gravity.CENTER;
                preview.setLayoutParams(lpw);
                frameLayout.addView(preview);
            } else {
                preview = new SubsamplingScaleImageView(context);
                LayoutParams lpw = new LayoutParams(screenWidth, screenHeight);
                lpw.gravity = Gravity.CENTER;
                preview.setLayoutParams(lpw);
                frameLayout.addView(preview);
            }
        }

        // GifMovieListener and takeRecycledLayout read this tag back.
        frameLayout.setTag(imageInfo);

        //Progress
        ProgressBar progressBar = new ProgressBar(context);

        LayoutParams lpProgress = new LayoutParams(ScreenUtils.dp2px(30.0f), ScreenUtils.dp2px(30.0f));
        lpProgress.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lpProgress);
        // Added second, so the spinner is child 1, the one GifMovieListener hides.
        frameLayout.addView(progressBar);

        View originalView = null;
        // 查看原图
        if (imageInfo.isShowOriginalView() && enableOriginal) {
            originalView = addOriginalView(frameLayout);
        }

        // The page is attached before loading starts, so large views get the layout pass that the
        // layout listeners wait for.
        container.addView(frameLayout);

        bindListeners(preview, normalImageView, imageInfo);

        // 绑定查看原图点击
        if (imageInfo.isShowOriginalView() && enableOriginal) {
            // tagViews lets the button's click handler find the preview and entry later.
            tagViews(originalView, normalImageView, preview, imageInfo);
            bindOriginalInfo(imageInfo, (RelativeLayout) originalView);
        }

        // 图片加载
        loadImage(preview, progressBar, originalView, position,normalImageView);

        if (Logger.isDebug()) {
            Logger.d(TAG, "instantiateItem : " + frameLayout + "  " + preview);
        }

        return frameLayout;
    }


    /**
     * 绑定原图信息
     */
    private void bindOriginalInfo(OnImageInfo imageInfo,RelativeLayout originalView) {
    }

    /**
     * 绑定原图按钮监听器
     */
    private View addOriginalView(FrameLayout frameLayout) {
        View originalView = createOriginalView();
        originalView.setOnClickListener(this);
        frameLayout.addView(originalView);
        return originalView;
    }

    private void tagViews(View originalView, boolean normalImageView, View preview, OnImageInfo imageInfo) {
        // The resource ids serve only as distinct tag keys; showOriginalImage reads the same three
        // keys back.
        originalView.setTag(R.color.primary_text_disabled_material_light, normalImageView);
        originalView.setTag(R.color.design_fab_stroke_top_inner_color, preview);
        originalView.setTag(R.color.gray, imageInfo);
    }

    private void bindListeners(View preview, boolean normalImageView, OnImageInfo imageInfo) {
        // ZoomImageView taps arrive through onPhotoTap, which forwards to onClick; other previews
        // use plain clicks.
        if (normalImageView) {
            ((ZoomImageView) preview).setOnPhotoTapListener(this);
        }else {
            preview.setOnClickListener(this);
        }
        preview.setOnLongClickListener(this);
    }

    /**
     * 加载图片
     */
    private void loadImage(View preview, View progressBar, View originalView, int position,boolean normalImageView) {
        OnImageInfo imageInfo = imageInfos.get(position);
        final String originalImageUrl = imageInfo.getOriginalImageUrl();

        // 动画图片直接加载
        if (originalImageUrl.endsWith(".gif")) {
            // GIFs skip the size and locality checks and go straight to GifLoader, which reports
            // decoded movies to GifMovieListener.
            GifLoader.load((GifImageView) preview, progressBar, imageInfo.getCacheUrlKey(), imageInfo.getOriginalImageUrl(),
                    new GifMovieListener(this));
            return;
        }

        // Locality picks the path: remote entries use the memory cache plus LargeImageLoader,
        // while local files are read from the compressed path.
        if (!FileUtils.isLocalFile(originalImageUrl)) {
            loadWithLayoutListener(preview, progressBar, originalView, imageInfo,normalImageView);
        } else {
            loadImageAt(preview, progressBar, position,normalImageView);
        }
    }

    /** 非本地图片：普通控件直接加载，大图控件等布局完成后加载 */
    private void loadWithLayoutListener(View preview, View progressBar, View originalView, OnImageInfo imageInfo,boolean normalImageView) {
        // Normal views load at once with no original button passed; large views wait until
        // PreviewLayoutListener sees their first layout.
        if (normalImageView) {
            loadNormalImage(((ZoomImageView) preview),((ProgressBar) progressBar)
                    ,null, imageInfo);
            return;
        }

        preview.getViewTreeObserver().addOnGlobalLayoutListener(
                new PreviewLayoutListener(this, preview, progressBar, imageInfo));
    }

    /** 使用普通图片控件加载图片 */
    private void loadNormalImage(ZoomImageView view,final ProgressBar progressBar,View originalView,OnImageInfo imageInfo){
        // Shows the best cached image at once, the medium bitmap from ImageCacheManager or else
        // the thumbnail, then requests the compressed image; WeakImageLoadListener hides the
        // spinner when that request ends.
        progressBar.setVisibility(View.VISIBLE);

        String cacheKey = imageInfo.getCacheUrlKey();
        Bitmap memoryBitmap = ImageCacheManager.getInstance().getBitmap(cacheKey);
        if(Logger.isDebug()) {
            Logger.d("ImageLoader", "memery bitmap 2 : " + memoryBitmap + " " + cacheKey);
        }
        if(memoryBitmap != null ){
            //先显示中等图
            view.setImageBitmap(memoryBitmap);
        }else{
            //显示缩略图
            loadThumbnail(view,imageInfo);
        }
        // Counted as the first image shown even if only a thumbnail, or nothing, is on screen yet.
        this.notifyFirstLayout();
        // 加载高清图
        LargeImageLoader.load(imageInfo.getCompressImageUrl(), view,0,new WeakImageLoadListener(this,view, progressBar,
                originalView,imageInfo),null);

    }

    /**
     * 加载大图
     */
    void loadLargeImage(final SubsamplingScaleImageView largeView, final ProgressBar progressBar, final View originalView, final OnImageInfo imageInfo) {
        // 先加载本地中等图
        String cacheKey = imageInfo.getCacheUrlKey();
        // The cached bitmap is shown tiled until WeakImageLoadListener receives the compressed
        // file and passes it to applyLargeImage with the size taken from the returned URI.
        progressBar.setVisibility(View.VISIBLE);
        Bitmap memoryBitmap = ImageCacheManager.getInstance().getBitmap(cacheKey);
        if(Logger.isDebug()) {
            Logger.d("ImageLoader", "memery bitmap 2 : " + memoryBitmap + " " + cacheKey);
        }
        if(memoryBitmap != null ) largeView.setImage(ImageSource.cachedBitmap(memoryBitmap).tiling(true));

        // originalView is null when this is reached from PreviewLayoutListener, so the button is
        // not touched by this request.
        notifyFirstLayout();
        // 加载高清图
        LargeImageLoader.load(imageInfo.getCompressImageUrl(), new ImageSize(Integer.MAX_VALUE,Integer.MAX_VALUE), 0, new WeakImageLoadListener
                (this, largeView, progressBar, originalView,
                imageInfo), null);
    }

    public void setLoadListener(AlbumLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** 加载缩略图：使用内存缓存 */
    private void loadThumbnail(ImageView preview,OnImageInfo imageInfo){
        //get imageURL
        String thumbUrl = imageInfo.getThumbUrl();
        thumbUrl = ImageUrlUtils.format(thumbUrl, ImageUrlUtils.FORMAT_LOADER_URI);

        //get memory imageCache
        String cacheKey = thumbUrl + "_size" + thumbSize + "x" + thumbSize;
        // The key is the formatted URI plus _size and thumbSize twice, e.g. ..._size232x232, so it
        // only finds bitmaps stored under that exact size. Only the memory cache is checked; on a
        // miss the view keeps whatever it showed.
        thumbBitmap = ImageCacheManager.getInstance().getBitmap(cacheKey);
        // Recycled bitmaps are skipped, since Android cannot draw a recycled bitmap.
        if(thumbBitmap != null&&!thumbBitmap.isRecycled()) preview.setImageBitmap(thumbBitmap);
    }

    /**
     * 加载本地图片
     */
    private void loadImageAt(final View preview, final View progressBar, final int position,boolean normalImageView) {
        if (normalImageView) {
            loadNormalImageAt(((ZoomImageView) preview),(ProgressBar) progressBar,position);
            return;
        }
        SubsamplingScaleImageView largeView = (SubsamplingScaleImageView) preview;
        loadLargeImageAt(largeView, (ProgressBar) progressBar, position);
    }

    private void loadNormalImageAt(final ImageView image,final  ProgressBar progressBar,int position){
        OnImageInfo imageInfo = imageInfos.get(position);
        String imageUrl = imageInfo.getCompressImageUrl();
        progressBar.setVisibility(View.VISIBLE);

        // The first request uses the entry's stored width and height with no listener, and runs
        // only on a cache miss or a recycled bitmap.
        Bitmap memoryBitmap = ImageCacheManager.getInstance().getBitmap(imageInfo.getCacheUrlKey());

        if(Logger.isDebug()) {
                Logger.d("ImageLoader", "memery bitmap 2 : " + memoryBitmap + " " + imageInfo.getCacheUrlKey());
            }
        if(memoryBitmap != null&&!memoryBitmap.isRecycled()){
            image.setImageBitmap(memoryBitmap);
            }else {
            imageLoader.displayImage(image, imageUrl, 0, ImageView.ScaleType.FIT_CENTER, imageInfo.getWidth(), imageInfo.getHeight(), imageInfo.getDateModified(), null, 0);
            }

        notifyFirstLayout();
        // Half the screen each way, e.g. 1080x1920 gives 540x960, is the target of the second
        // request; only that request carries the listener that hides the spinner.
        final int width = ScreenUtils.getScreenWidth()/2;
        final int height = ScreenUtils.getScreenHeight()/2;
        imageLoader.displayImage(image, imageUrl, 0,
                ImageView.ScaleType.FIT_CENTER, width, height, imageInfo.getDateModified(), new ImageLoadProgressListener(this, progressBar), ImageLoader.FLAG_KEEP_IMAGE);
    }

    private void loadLargeImageAt(final SubsamplingScaleImageView largeView, final ProgressBar progressBar, int position) {
        OnImageInfo imageInfo = imageInfos.get(position);
        String compressImageUrl = imageInfo.getCompressImageUrl();

        Bitmap memoryBitmap = ImageCacheManager.getInstance().getBitmap(imageInfo.getCacheUrlKey());
            if(Logger.isDebug()) {
                Logger.d("ImageLoader", "memery bitmap 2 : " + memoryBitmap + " " + imageInfo.getCacheUrlKey());
            }

        // Reads the local file's bounds now so applyLargeImage uses them as the real size.
        BitmapFactory.Options options = BitmapUtils.decodeBounds(compressImageUrl);
        imageInfo.setRealWidth(options.outWidth);
        imageInfo.setRealHeight(options.outHeight);
        // Sets the entry's show-original flag, which instantiateItem checks when it next builds
        // this entry's page.
        imageInfo.setIsShowOriginalView(true);

        ViewTreeObserver observer = largeView.getViewTreeObserver();

        // The spinner is handed to ImageReadyListener and then to PreviewEventListener, which
        // hides it once the image loads or fails.
        observer.addOnGlobalLayoutListener(new ImageReadyListener(this, largeView, progressBar, imageInfo, compressImageUrl, memoryBitmap));
    }

    /**
     * The event listener and notifyFirstLayout are set before any early return. Size is resolved
     * per dimension: real size, then stored size, then the file's decoded bounds. Example:
     * realWidth 0 with width 800, realHeight 600 gives 800x600. Nothing is set when the screen
     * size is zero or no positive size is found.
     */
    final void applyLargeImage(SubsamplingScaleImageView largeView, View originalView, OnImageInfo imageInfo, String compressImageUrl,boolean
            isRawImage,Bitmap rawBitmap,Bitmap compressBitmap) {
        // Each call replaces the view's event listener, so the view passed in now is the one that
        // gets hidden.
        largeView.setOnImageEventListener(new PreviewEventListener(this, originalView));
        notifyFirstLayout();

        // With a zero screen size no image is set, so the view keeps whatever it already showed.
        if (screenWidth == 0 || screenHeight == 0) return;

        int width, height;
        //1、使用真实尺寸加载|| 2、使用保存的尺寸加载 || 3、使用新计算出的尺寸加载
        if (imageInfo.getRealWidth() == 0) {
            width = imageInfo.getWidth();
        } else {
            width = imageInfo.getRealWidth();
        }
        if (imageInfo.getRealHeight() == 0) {
            height = imageInfo.getHeight();
        } else {
            height = imageInfo.getRealHeight();
        }

        // 当上述两个方法没有正确获取到图片大小时采取第三种方式
        if (width <= 0 || height <= 0) {
            // Reached only when one size is still zero or negative after the two lookups;
            // decodeBounds then supplies both values.
            BitmapFactory.Options options = BitmapUtils.decodeBounds(compressImageUrl);
            width = options.outWidth;
            height = options.outHeight;
        }

        // SubsamplingScaleImageView accepts a preview bitmap only when the main source has
        // dimensions, so the size must be resolved first.
        if (width > 0 && height > 0) {
            if (compressBitmap == null) {
                largeView.setImage(ImageSource.uri(compressImageUrl).dimensions(width, height));
            }else
                largeView.setImage(ImageSource.uri(compressImageUrl).dimensions(width, height),ImageSource.cachedBitmap(compressBitmap));
        }
    }

    /** 第一帧显示时回调一次 loadListener */
    private void notifyFirstLayout(){
        // The flag clears even with no listener set, so a listener attached afterwards never
        // receives this call.
        if(firstLayout){
            firstLayout = false;
            if(loadListener!=null){
                loadListener.onFirstImageShown();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is saved; pages are rebuilt from imageInfos.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


    /**
     * ClickListener
     */
    @Override
    public void onPhotoTap(View view,float x,float y) {
        // Tap coordinates are dropped; a ZoomImageView is an ImageView, never a RelativeLayout, so
        // this reaches clickListener.
        onClick(view);
    }

    @Override
    public void onClick(View v) {
        // Among the views this adapter registers, only the original button from createOriginalView
        // is a RelativeLayout, so this type test selects the download path.
        if (v instanceof RelativeLayout) {
            showOriginalImage(v);
        }else if(clickListener!=null){
            clickListener.onClick(v);
        }
    }

    /**
     * 加载原始图像
     */
    private void showOriginalImage(View v) {
        // Reads back the three tags set by tagViews. The preview's class picks the loader
        // overload; LoadProgressListener fills the button's percent text while
        // WeakImageLoadListener hides the button once the original arrives.
        OnImageInfo tag = (OnImageInfo) v.getTag(R.color.gray);
        tag.setIsShowOriginalView(true);
        boolean normalImageView = (boolean) v.getTag(R.color.primary_text_disabled_material_light);
        View preview = (View) v.getTag(R.color.design_fab_stroke_top_inner_color);
        if (tag != null) {

            if (preview instanceof ZoomImageView) {
                LargeImageLoader.load(tag.getOriginalImageUrl(), (ZoomImageView) preview,0, new
                        WeakImageLoadListener(this, preview, null,v,
                        tag),new LoadProgressListener(this, v, null,tag));
            }else
                LargeImageLoader.load(tag.getOriginalImageUrl(), new ImageSize(Integer.MAX_VALUE,Integer.MAX_VALUE),0, new WeakImageLoadListener
                        (this, preview, null,
                v,
                        tag),new LoadProgressListener(this, v, null,tag));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false without a listener, so the long press is not consumed.
        if(longClickListener!=null){
            return longClickListener.onLongClick(v);
        }
        return false;
    }

    /**
     * Other methods.
     */
    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setAlbumCallback(AlbumCallback callback) {
        this.albumCallback = callback;
    }
}
