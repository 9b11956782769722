package com.tellerel.core.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.tellerel.core.R;

/**
 * Variant that can be launched over the whole window. The volume button shows only between setScreenFullscreen and
 * setScreenNormal, and readyToStart gates repeated start clicks.
 */
public class JzvdStdVolumeFullscreen extends JzvdStd {

    ImageView volumeImage;
    boolean volumeOn;
    private int cornerRadius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    boolean readyToStart = true;

    public JzvdStdVolumeFullscreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor skips this, leaving every radius at 0.
        readRadiusAttributes(context, attrs);
    }

    // enter fullscreen
    public static void startFullscreen(Context context, Class jvdClass, JZDataSource jzDataSource) {
        // Runs before the try, so it takes effect even if creating the view then fails.
        JZUtils.setRequestedOrientation(context, Jzvd.FULLSCREEN_ORIENTATION);
        ViewGroup vp = (ViewGroup) JZUtils.scanForActivity(context).getWindow().getDecorView();

        try {
            // jvdClass must be a Jzvd subclass with a public constructor taking only a Context.
            // Otherwise the exception is printed and nothing is added.
            Jzvd jzdVideo = (Jzvd) jvdClass.getConstructor(Context.class).newInstance(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // MATCH_PARENT both ways, so the player covers the whole decor view.
            vp.addView(jzdVideo, lp);
            // If setUp or startVideo throws, the view stays added and the error is only printed.
            jzdVideo.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN);
            jzdVideo.startVideo();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startFullscreenWithUrl(Context context, Class jvdClass, String url, String title) {
        // Wraps url and title in JZDataSource and delegates to startFullscreen.
        JZDataSource jzDataSource = new JZDataSource(url, title);
        startFullscreen(context, jvdClass, jzDataSource);
    }

    /**
     * Unlike the other volume views, no delayed release follows this refresh.
     */
    private void refreshRecyclerView() {
        post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                // Stops at the nearest RecyclerView ancestor. With none, nothing is notified.
                while (parent != null) {
                    if (parent instanceof RecyclerView) {
                        break;
                    }
                    parent = parent.getParent();
                }
                if (parent != null) {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();

        post(new Runnable() {
            @Override
            public void run() {
                // state is read when the posted task runs, not when dissmissControlView returns.
                if (JzvdStdVolumeFullscreen.this.state == STATE_PLAYING || JzvdStdVolumeFullscreen.this.state == STATE_PAUSE) {
                    JzvdStdVolumeFullscreen.this.startProgressTimer();
                }
            }
        });
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        readyToStart = false; // a player already full screen does not go full screen again on a start tap
        // setScreenFullscreen shows the volume button and setScreenNormal hides it, so it is visible only between the two.
        volumeImage.setVisibility(VISIBLE);
        if (mediaInterface != null) {
            mediaInterface.setVolume(1f, 1f);
        }
        volumeImage.setImageResource(R.drawable.ic_volume_open);
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void setAllControlsVisiblity(int changed, int x1, int y1, int x2, int y2, int maxW, int maxH) {
        super.setAllControlsVisiblity(changed, x1, y1, x2, y2, maxW, maxH);
        topContainer.setVisibility(VISIBLE);
        // batteryLevel is hidden as well, on top of what the other variants do here.
        batteryLevel.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        volumeImage.setImageResource(volumeOn ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
        volumeImage.setVisibility(GONE);
    }

    @Override
    public void setSystemTimeAndBattery() {
        // In full screen the base setSystemTimeAndBattery is skipped and only batteryTimeLayout is hidden.
        if (screen == SCREEN_FULLSCREEN) {
            batteryTimeLayout.setVisibility(GONE);
        } else {
            super.setSystemTimeAndBattery();
        }
    }

    void readRadiusAttributes(Context context, AttributeSet attrs) {

        // read attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);

        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_radius, 0);
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_left_top_radius, 0);
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_right_top_radius, 0);
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_right_bottom_radius, 0);
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_left_bottom_radius, 0);
        typedArray.recycle();
    }

    // clip the rounded corners
    @Override
    protected void dispatchDraw(Canvas canvas) {

        // skip
        if (screen == SCREEN_FULLSCREEN) {
            // In full screen the children are drawn unclipped and no draw filter is set.
            super.dispatchDraw(canvas);
            return;
        }

        // clip the image
        final Path path = new Path();

        // A positive uniform radius wins; the per-corner values are used only when cornerRadius is
        // 0 or less.
        if (cornerRadius > 0) {

            RectF rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        } else {

            // customize by topLeft, topRight, bottomRight, bottomLeft
            RectF rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            // Each corner uses the same x and y radius, e.g. rightTopRadius 8 gives a circular 8
            // px arc at the top right.
            float[] radius =
                    new float[]{
                            leftTopRadius, leftTopRadius, // top left radius in px
                            rightTopRadius, rightTopRadius, // top right radius in px
                            rightBottomRadius, rightBottomRadius, // bottom right radius in px
                            leftBottomRadius, leftBottomRadius // bottom left radius in px
                    };

            path.addRoundRect(rect, radius, Path.Direction.CW);

            //Paint.ANTI_ALIAS_FLAG 抗锯齿 Paint.FILTER_BITMAP_FLAG 用于过滤位图
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }

        // clip image
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_std_with_volume_button;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.volume) {
            volumeOn = !volumeOn;
            // The flag flips even when mediaInterface is null; onPrepared() applies it later.
            if (mediaInterface != null) {
                mediaInterface.setVolume(volumeOn ? 1f : 0, volumeOn ? 1f : 0);
                volumeImage.setImageResource(volumeOn ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
            }
        }
        if (v.getId() == R.id.poster || v.getId() == R.id.start) {
            // Cleared on the first poster or start click (and by setScreenFullscreen), so further clicks skip gotoFullscreen() until back, gotoNormalCompletion
            // or gotoNormalScreen set it true again.
            if (readyToStart) {
                readyToStart = !readyToStart;
                gotoFullscreen();
                // gotoFullscreen() already makes this same call with landscape, so it runs twice per accepted click.
                JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        if (v.getId() == R.id.back) {
            // Re-arms the start gate before releaseAllVideos, so the next poster or start click is accepted.
            readyToStart = true;
            JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void gotoNormalCompletion() {
        super.gotoNormalCompletion();
        // gotoNormalCompletion and gotoNormalScreen also re-arm the start gate, pairing with the portrait passed below.
        readyToStart = true;
        JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        refreshRecyclerView();
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        readyToStart = true;
        JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        refreshRecyclerView();
    }

    public void setLeftBottomRadius(int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        invalidate();
    }

    public void setLeftTopRadius(int leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        invalidate();
    }

    public void setRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setRightBottomRadius(int rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        invalidate();
    }

    public void setRightTopRadius(int rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        invalidate();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        volumeImage = findViewById(R.id.volume);
        // volumeImage is first assigned here. setScreenFullscreen, setScreenNormal, onClick and onPrepared use it unchecked, so the layout
        // must hold a view with id volume.
        volumeImage.setOnClickListener(this);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // In full screen sound is full, ignoring volumeOn without clearing it. Otherwise it stays
        // muted until the button is pressed.
        if (screen == SCREEN_FULLSCREEN) {
            mediaInterface.setVolume(1f, 1f);
            volumeImage.setImageResource(R.drawable.ic_volume_open);
        } else {
            mediaInterface.setVolume(volumeOn ? 1f : 0f, volumeOn ? 1f : 0f);
            volumeImage.setImageResource(volumeOn ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (bottomProgressBar != null) {
            // bottomProgressBar can be null, so progress is mirrored only when it exists.
            bottomProgressBar.setProgress(progress);
        }
    }
}
