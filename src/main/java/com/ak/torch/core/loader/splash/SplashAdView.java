/*
 * Builds a splash ad view in one of three layouts: a full-size video player, a full-size stretched
 * image, or a template. The template is made of a content image, a backdrop image, and title,
 * description and button texts placed by scaled offsets. Each constructor picks the layout by
 * writing the static SplashRenderMode.mode and then calls initView, which switches on that value.
 * The template branch reads the ad content, TaskConfig keys for the template name and backdrop
 * image, and the screen width. Every layout ends with an ad tag label; loadImage, playVideo and
 * pauseVideo act on the view the chosen layout created.
 */
package com.ak.torch.core.loader.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.image.BitmapLoader;
import com.ak.base.image.ImageLoader;
import com.ak.base.image.ImageWorker;
import com.ak.base.log.Logger;
import com.ak.base.utils.DisplayUtils;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.player.ViewController;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

public final class SplashAdView extends com.ak.torch.ui.base.BaseAdView implements ImageWorker.LoadListener

{
    /**
     * Set only by the ad-content constructor; it stays null for the video constructor, hence the
     * check in onLoadFinished.
     */
    private ImageLoadCallback callback;
    private ViewController videoController;
    // 开屏的广告大图
    private ImageView bigImageView;
    /**
     * The content image and the text views below are created only in the template branch.
     */
    private ImageView imageView;
    private TextView titleView, contentView, buttonView;
    private ImageView bottomImageView;

    private String imageUrl;
    private String videoUrl;
    private String appName;

    /**
     * -1 equals MATCH_PARENT, so the first layout params fill the parent's height; the template
     * branch replaces it with 1080 * scale.
     */
    private int containerHeight = -1;
    /**
     * Stays empty unless the template branch ran; getTemplate returns it as is.
     */
    private String template = "";
    private TorchNativeSplashAd nativeSplashAd;
    /**
     * Pixel values already multiplied by scale in setLayoutOffsets; they stay 0 when no template
     * case matches.
     */
    private int titleTopMargin = 0, imageTopMargin = 0, imageLeftMargin = 0, imageWidth = 0,
            imageHeight = 0, contentTopMargin = 0, contentMaxWidth = 0, buttonTopMargin = 0;
    /**
     * Screen width divided by 720, set only in the template branch; for example, a width of 1080
     * gives 1.5.
     */
    private float scale = 0;
    private String bottomImageUrl = "";
    private int titleColor = Color.parseColor("#252525"),
            contentColor = Color.parseColor("#191919"),
            buttonColor = Color.parseColor("#171717");

    /**
     * 模版或大图广告
     */
    public SplashAdView(Context context, TorchNativeSplashAd nativeSplashAd,
                        ImageLoadCallback callback) {
        super(context);
        this.callback = callback;
        setBackgroundColor(Color.WHITE);
        this.nativeSplashAd = nativeSplashAd;
        // 判断是否为模板开屏
        boolean isTemplate = false;

        // The template layout needs node 1, no video and one of three content sizes; for example,
        // 720x405 with node 1 and no video is a template, while 720x400 falls back to the big
        // image.
        if (nativeSplashAd.getINativeAdapter().getTkBean().getAdMaterial().node == 1 && !nativeSplashAd.getINativeAdapter().hasVideo()) {
            JSONObject contentObj = nativeSplashAd.getContent();

            int w = contentObj.optInt("w");
            int h = contentObj.optInt("h");

            // && binds tighter than ||, so each width/height pair is matched as a unit.
            isTemplate = w == 720 && h == 360 || w == 720 && h == 405 || w == 720 && h == 480;
        }

        if (isTemplate) {
            Logger.info("这是一条模版广告");
            // The static mode must be written before initView reads it, and it persists, so each
            // new instance overwrites the previous value.
            SplashRenderMode.mode = 3;
            // The app name becomes the template title; initView substitutes a fixed default when
            // it is empty.
            appName = nativeSplashAd.getAPPInfo().optString("app_name");
        } else {
            Logger.info("这是一条大图广告");
            SplashRenderMode.mode = 1;
        }

        final JSONObject contentObj = nativeSplashAd.getContent();


        // Kept for loadImage, which loads it into bigImageView in the big-image layout.
        imageUrl = contentObj.optString("contentimg");

        contentObj.optInt("w");
        contentObj.optInt("h");

        // ext_text is shown as the source name in the ad tag; this constructor passes no video,
        // listener or autoplay.
        initView(contentObj.optString("ext_text"), null, null, false);
    }

    /**
     * 开屏广告
     */
    public SplashAdView(Context context, String sourceName/*由谁提供的广告*/,
                        String videoUrl,
                        com.ak.torch.player.PlayerListener adListener, boolean autoPlay) {
        super(context);
        // No nativeSplashAd, callback or imageUrl is set on this path, so only the video branch
        // and the tag use instance state.
        SplashRenderMode.mode = 2;
        initView(sourceName, videoUrl, adListener, autoPlay);
    }

    // 视图在 initView 中按广告内容创建
    @Override
    protected void initViews() {
    }

    // 父类是 FrameLayout：子视图的 RelativeLayout 规则（水平居中、靠底）换成 gravity
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // The cast relies on the superclass returning its own LayoutParams type, which carries a
        // gravity field.
        LayoutParams params = (LayoutParams) super.generateLayoutParams(lp);
        if (lp instanceof RelativeLayout.LayoutParams) {
            int[] rules = ((RelativeLayout.LayoutParams) lp).getRules();
            // If both rules are set, horizontal centring wins; for example, the title view gets
            // CENTER_HORIZONTAL and the ad tag gets BOTTOM.
            if (rules[RelativeLayout.CENTER_HORIZONTAL] != 0) {
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) {
                params.gravity = Gravity.BOTTOM;
            }
        }
        return params;
    }

    private void initView(String sourceName/*由谁提供的广告*/,
                          String videoUrl,
                          com.ak.torch.player.PlayerListener adListener, boolean autoPlay) {
        this.videoUrl = videoUrl;
        // containerHeight is still -1 at this point, so the view starts full width and full
        // height.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                containerHeight);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(rl);
        setId(hashCode());

        switch (SplashRenderMode.mode) {
            case 2: {

                // The controller fills the view with the given autoplay flag and listener; the
                // video URL itself is only passed on in playVideo.
                videoController = new ViewController(getContext(), '\0');
                videoController.setMode(1);
                videoController.setAutoPlay(autoPlay);
                addView(videoController, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoController.setListener(adListener);

            }
            break;

            case 1: {
                bigImageView = new ImageView(getContext());

                // FIT_XY stretches the image to the view's full size regardless of its aspect
                // ratio.
                bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                addView(bigImageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            break;
            case 3:

            {
                JSONObject contentObj = nativeSplashAd.getContent();
                // An empty or missing config value falls back to the "tool" template.
                template = com.ak.torch.core.task.config.TaskConfig.getString("template", "");

                if (TextUtils.isEmpty(template)) {
                    // 使用默认的模板
                    template = "tool";
                }

                int w = contentObj.optInt("w");
                int h = contentObj.optInt("h");

                scale = DisplayUtils.getWidth() / 720f;
                // Example: on a 1080-pixel-wide screen, scale is 1.5 and the container is 1620
                // pixels tall.
                containerHeight = (int) (1080 * scale);

                if (w == 720 && h == 360) {


                    // Each content size has its own backdrop key ("720-360", "720-405",
                    // "720-480"), with a built-in fallback image when the config value is empty.
                    bottomImageUrl = com.ak.torch.core.task.config.TaskConfig.getString("720-360", "");

                    if (TextUtils.isEmpty(bottomImageUrl)) {
                        bottomImageUrl = "http://img.example/t013f063705485ddf4a.png";
                    }

                    // A template name other than these three matches no case, leaving all offsets
                    // at 0 and the default colours.
                    switch (template) {
                        case "desktop":
                            // The arguments are title top, image top, content top, button top,
                            // image left, image width and content max width, in units of a
                            // 720-wide design.
                            setLayoutOffsets(140, 286, 640, 838, 58, 606, 548);
                            imageHeight = imageWidth / 2;
                            break;
                        case "news":
                            setLayoutOffsets(180, 311, 665, 810, 40, 640, 540);
                            imageHeight = imageWidth / 2;

                            titleColor = Color.parseColor("#f68429");
                            contentColor = Color.parseColor("#e97a22");
                            buttonColor = Color.parseColor("#171717");
                            break;
                        case "tool":
                            // Example at scale 1.5: the image is 876 wide and 438 tall, starting
                            // 421 from the top (281 * 1.5 = 421.5, truncated).
                            setLayoutOffsets(170, 281, 600, 875, 72, 584, 548);
                            imageHeight = imageWidth / 2;
                            break;
                    }
                }

                if (w == 720 && h == 405) {

                    bottomImageUrl = com.ak.torch.core.task.config.TaskConfig.getString("720-405", "");

                    if (TextUtils.isEmpty(bottomImageUrl)) {
                        bottomImageUrl = "http://img.example/t01ac551f91e028c75a.png";
                    }

                    switch (template) {
                        case "desktop":
                            setLayoutOffsets(140, 283, 667, 835, 60, 605, 569);
                            // For the 405-high content, image heights are scaled directly from
                            // design units rather than derived from the width.
                            imageHeight = (int) (scale * 382);
                            break;
                        case "news":
                            setLayoutOffsets(170, 280, 670, 815, 50, 620, 540);
                            imageHeight = (int) (scale * 350);
                            titleColor = Color.parseColor("#f68429");
                            contentColor = Color.parseColor("#e97a22");
                            buttonColor = Color.parseColor("#171717");
                            break;
                        case "tool":
                            setLayoutOffsets(170, 254, 615, 875, 72, 584, 548);
                            imageHeight = (int) (scale * 329);
                            break;
                    }
                }

                if (w == 720 && h == 480) {
                    bottomImageUrl = com.ak.torch.core.task.config.TaskConfig.getString("720-480", "");

                    if (TextUtils.isEmpty(bottomImageUrl)) {
                        bottomImageUrl = "http://img.example/t01b9ee1e05aabc0c66.png";
                    }

                    switch (template) {
                        case "desktop":
                            setLayoutOffsets(
                                    126,
                                    254,
                                    685,
                                    843,
                                    60,
                                    604,
                                    568);
                            // Division runs before the shift, so this is 2 * (imageWidth / 3); for
                            // example, the tool width 586 * 1.5 = 879 gives 293, then 586, close
                            // to the 3:2 content shape.
                            imageHeight = imageWidth / 3 << 1;
                            break;
                        case "news":
                            setLayoutOffsets(158, 255, 670, 815, 78, 570, 540);
                            imageHeight = imageWidth / 3 << 1;
                            titleColor = Color.parseColor("#f68429");
                            contentColor = Color.parseColor("#e97a22");
                            buttonColor = Color.parseColor("#171717");
                            break;
                        case "tool":
                            setLayoutOffsets(155, 234, 631, 875, 71, 586, 550);
                            imageHeight = imageWidth / 3 << 1;
                            break;
                    }
                }

                final JSONObject content = nativeSplashAd.getContent();
                if (TextUtils.isEmpty(appName)) {
                    appName = "今日热推";
                }
                // The ad's title goes into contentView, while titleView shows the app name.
                String title = content.optString("title");
                String imageUrl = content.optString("contentimg");
                String buttonText = content.optString("btntext");

                titleView = new TextView(AppContext.getContext());
                titleView.setMaxEms(6);
                titleView.setSingleLine();
                titleView.setPadding(15, 0, 15, 0);
                titleView.setTextColor(titleColor);
                titleView.setTextSize(28);
                titleView.setGravity(Gravity.CENTER);
                titleView.setEllipsize(TextUtils.TruncateAt.END);

                titleView.setText(appName);
                RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleLp.topMargin = titleTopMargin;
                titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titleView.setLayoutParams(titleLp);

                contentView = new TextView(AppContext.getContext());
                contentView.setMaxEms(16);
                contentView.setMaxLines(2);
                contentView.setMaxWidth(contentMaxWidth);
                contentView.setTextColor(contentColor);
                contentView.setTextSize(24);
                contentView.setGravity(Gravity.LEFT);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                contentView.setText(title);
                RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                contentLp.topMargin = contentTopMargin;
                contentLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contentView.setLayoutParams(contentLp);

                imageView = new ImageView(AppContext.getContext());
                if (imageUrl.startsWith("file://")) {
                    File file = new File(URI.create(imageUrl));
                    Bitmap bitmap = BitmapLoader.decode(file.getAbsolutePath());
                    imageView.setImageBitmap(bitmap);
                } else {
                    ImageLoader.load(imageUrl, imageView);
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The size comes from setLayoutOffsets and the size branch above; it is 0 by 0 if
                // no template case matched.
                RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                imageLp.topMargin = imageTopMargin;
                imageLp.leftMargin = imageLeftMargin;
                imageView.setLayoutParams(imageLp);

                buttonView = new TextView(AppContext.getContext());
                buttonView.setMaxEms(4);
                buttonView.setMaxLines(1);
                buttonView.setTextColor(buttonColor);
                buttonView.setTextSize(26);
                buttonView.setGravity(Gravity.CENTER);
                buttonView.setText(buttonText);
                RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLp.topMargin = buttonTopMargin;
                buttonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                buttonView.setLayoutParams(buttonLp);

                bottomImageView = new ImageView(AppContext.getContext());
                bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The backdrop is as tall as the container, so it spans the whole template area.
                RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (1080 * scale));
                bottomImageView.setLayoutParams(bottomLp);

                ImageLoader.load(bottomImageUrl, bottomImageView);

                // Add order sets drawing order: the content image first, the backdrop over it, and
                // the texts on top.
                addView(imageView);
                addView(bottomImageView);
                addView(titleView);
                addView(contentView);
                addView(buttonView);

                setBackgroundColor(Color.parseColor("#B2E2FC"));
                // Replaces the earlier params with ones of the computed container height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
                setLayoutParams(lp);
            }
            break;
        }

        // The tag is added last in every layout, so it draws above everything else.
        TextView tagTextView = new TextView(AppContext.getContext());

        if (TextUtils.isEmpty(sourceName)) {
            tagTextView.setText("广告");
        } else {
            // With a source name, the text is the ad label, a hyphen, then the name.
            tagTextView.setText("广告" + '-' + sourceName);
        }
        tagTextView.setTextColor(Color.parseColor("#FFFFFF"));
        // Sized in dp, while the template texts use setTextSize(float), which is in sp.
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagTextView.setMaxLines(1);
        tagTextView.setEllipsize(TextUtils.TruncateAt.END);
        tagTextView.setPadding(10, 5, 10, 5);
        RelativeLayout.LayoutParams trl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // generateLayoutParams turns this rule into bottom gravity.
        trl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        trl.setMargins(10, 10, 10, 10);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#B1858585"));
        gradientDrawable.setCornerRadius(5f);
        tagTextView.setBackgroundDrawable(gradientDrawable);
        addView(tagTextView, trl);
    }

    /**
     * 载入图片
     */
    public final void loadImage() {
        // bigImageView exists only in the big-image layout; the load result arrives in
        // onLoadFinished.
        ImageLoader.loadWithCallback(imageUrl, bigImageView, this);
    }

    /**
     * 开始播放视频广告
     */
    public final void playVideo() {
        // Does nothing unless the video layout was built with a non-null URL.
        if (videoController != null && videoUrl != null) {
            videoController.play(videoUrl);
        }
    }

    /**
     * 暂停视频广告
     */
    public final void pauseVideo() {
        if (videoController != null) {
            videoController.pause();
        }
    }

    /**
     * 视频广告是否正在播放
     */
    public final boolean isVideoPlaying() {
        // True only when a controller exists and getState() returns 1.
        return videoController != null && videoController.getState() == 1;
    }

    /**
     * 获取开屏模版
     */
    public final String getTemplate() {
        return template;
    }

    private void setLayoutOffsets(int titleTopMarginValue, int imageTopMarginValue,
                                  int contentTopMarginValue, int buttonTopMarginValue, int imageLeftMarginValue, int imageWidthValue,
                                  int contentMaxWidthValue) {
        // Each design value is multiplied by scale and truncated, so scale must be set first; for
        // example, 170 at scale 1.5 gives 255.
        titleTopMargin = (int) (titleTopMarginValue * scale);
        imageTopMargin = (int) (imageTopMarginValue * scale);
        contentTopMargin = (int) (contentTopMarginValue * scale);
        buttonTopMargin = (int) (buttonTopMarginValue * scale);
        imageLeftMargin = (int) (imageLeftMarginValue * scale);
        imageWidth = (int) (imageWidthValue * scale);
        contentMaxWidth = (int) (contentMaxWidthValue * scale);
    }

    interface ImageLoadCallback {
        void onResult(Boolean isSuccess);
    }

    @Override
    public final void onLoadFinished(boolean isSuccess) {
        // The callback is null when the view came from the video constructor.
        if (callback != null) {
            callback.onResult(isSuccess);
        }

        if (isSuccess) {
            Logger.info("render splash load content img success");
        } else {
            Logger.info("render splash load content img failure");
        }
    }
}
