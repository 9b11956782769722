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
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.tellerel.core.R;

/**
 * Variant whose sound starts at half level. muted selects silence, and start clicks are also
 * routed to this onClick.
 */
public class JzvdStdVolumeOpen extends JzvdStd {

    ImageView volumeImage;
    ImageView startImage;
    boolean muted;
    private int cornerRadius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    public JzvdStdVolumeOpen(Context context) {
        super(context);
    }

    public JzvdStdVolumeOpen(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The one-argument constructor skips this, so its radii stay 0 and the clip is the plain
        // bounds.
        readRadiusAttributes(context, attrs);

    }

    // refresh the enclosing recycler, then release if the view got detached
    private void refreshRecyclerAndRelease() {
        post(new Runnable() {
            @Override
            public void run() {

                // refresh recycler
                ViewParent parent = getParent();
                // Stops at the nearest RecyclerView ancestor. With none, only the delayed check
                // runs.
                while (parent != null) {
                    if (parent instanceof RecyclerView) break;
                    parent = parent.getParent();
                }
                if (parent != null) {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }

                // release once no longer attached
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked 500 ms after the notify, so only a detach that happens within
                        // that time is caught.
                        if (!isAttachedToWindow()) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }, 500);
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
                if (JzvdStdVolumeOpen.this.state == STATE_PLAYING || JzvdStdVolumeOpen.this.state == STATE_PAUSE) {
                    JzvdStdVolumeOpen.this.startProgressTimer();
                }
            }
        });
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        if (mediaInterface != null) {
            // muted is not consulted here, so the volume is set to 0.5 even while the flag is on.
            mediaInterface.setVolume(0.5f, 0.5f);
        }
        volumeImage.setImageResource(R.drawable.ic_volume_open);
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (mediaInterface != null) {
            // Only the muted case changes the volume; otherwise its current level is kept.
            if (muted) {
                mediaInterface.setVolume(0, 0);
            }
        }
        volumeImage.setImageResource(!muted ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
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
            // Each corner uses the same x and y radius, e.g. leftBottomRadius 10 gives a circular
            // 10 px arc at the bottom left.
            float[] radius =
                    new float[]{
                            leftTopRadius, leftTopRadius, // top left radius in px
                            rightTopRadius, rightTopRadius, // top right radius in px
                            rightBottomRadius, rightBottomRadius, // bottom right radius in px
                            leftBottomRadius, leftBottomRadius // bottom left radius in px
                    };

            path.addRoundRect(rect, radius, Path.Direction.CW);

            // anti-aliasing and bitmap filtering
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
            // The flag flips even when mediaInterface is null; onPrepared() applies it later.
            muted = !muted;
            if (mediaInterface != null) {
                // Unmuting restores 0.5, never 1.
                mediaInterface.setVolume(muted ? 0f : 0.5f, muted ? 0f : 0.5f);
                volumeImage.setImageResource(!muted ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
            }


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

        JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        refreshRecyclerAndRelease();
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();

        JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        refreshRecyclerAndRelease();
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
        volumeImage.setOnClickListener(this);
        // Start clicks now also reach this onClick, which passes them to super.onClick first. No
        // start-specific handling follows.
        startImage = findViewById(R.id.start);
        startImage.setOnClickListener(this);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (screen == SCREEN_FULLSCREEN) {
            // In full screen sound is full at 1, ignoring muted without clearing it. Otherwise the
            // level is 0.5, or 0 while muted.
            mediaInterface.setVolume(1f, 1f);
            volumeImage.setImageResource(R.drawable.ic_volume_open);
        } else {
            mediaInterface.setVolume(muted ? 0f : 0.5f, muted ? 0f : 0.5f);
            volumeImage.setImageResource(!muted ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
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
