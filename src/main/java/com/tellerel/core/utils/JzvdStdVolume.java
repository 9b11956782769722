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
 * Video view whose sound starts off and is toggled by a volume button. Its children are clipped to
 * rounded corners read from the RoundCornerImageView attributes.
 */
public class JzvdStdVolume extends JzvdStd {

    ImageView volumeImage;
    boolean volumeOn;
    private int cornerRadius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    boolean startedOnce = true;

    public JzvdStdVolume(Context context) {
        // This constructor reads no attributes, so every radius stays 0 until a setter is called,
        // and the clip is then the plain bounds.
        super(context);
    }

    public JzvdStdVolume(Context context, AttributeSet attrs) {
        super(context, attrs);

        readRadiusAttributes(context, attrs);
    }

    // refresh the enclosing recycler, then release if the view got detached
    private void refreshRecyclerAndRelease() {
        post(new Runnable() {
            @Override
            public void run() {

                // refresh recycler
                ViewParent parent = getParent();
                // Stops at the nearest RecyclerView ancestor. With none, no adapter is notified
                // and only the delayed check below runs.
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
                        // Checked 500 ms after the notify, so a view that the rebind has detached
                        // by then is caught; one detached later is not.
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
                // state is read when the posted task runs, not when dissmissControlView returns, so a change made by
                // super.dissmissControlView is seen.
                if (JzvdStdVolume.this.state == STATE_PLAYING || JzvdStdVolume.this.state == STATE_PAUSE) {
                    JzvdStdVolume.this.startProgressTimer();
                }
            }
        });
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // volumeOn is left unchanged here, so the next volume click flips its stored value
        // whatever the icon shows.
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
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        volumeImage.setImageResource(volumeOn ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
    }

    @Override
    public void setSystemTimeAndBattery() {
        // In full screen the base setSystemTimeAndBattery is skipped entirely and only batteryTimeLayout is hidden.
        if (screen == SCREEN_FULLSCREEN) {
            batteryTimeLayout.setVisibility(GONE);
        } else {
            super.setSystemTimeAndBattery();
        }
    }

    void readRadiusAttributes(Context context, AttributeSet attrs) {

        // read attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);

        // Missing attributes default to 0 px.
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

        // A positive uniform radius wins; the four per-corner values are used only when
        // cornerRadius is 0 or less.
        if (cornerRadius > 0) {

            // Rebuilt from the measured size on every draw, so a resize needs no extra handling.
            RectF rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        } else {

            // customize by topLeft, topRight, bottomRight, bottomLeft
            RectF rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            // Each corner uses the same x and y radius, e.g. leftTopRadius 12 gives a circular 12
            // px arc at the top left.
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
            // The flag flips even when mediaInterface is null. Only the mediaInterface call and the icon are skipped, and
            // onPrepared() applies the flag later.
            volumeOn = !volumeOn;
            if (mediaInterface != null) {
                mediaInterface.setVolume(volumeOn ? 1f : 0, volumeOn ? 1f : 0);
                volumeImage.setImageResource(volumeOn ? R.drawable.ic_volume_open : R.drawable.ic_volume_close);
            }
        }
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        // gotoFullscreen turns to landscape while gotoNormalCompletion and gotoNormalScreen turn back to portrait; keep the values paired.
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
        // volumeImage is first assigned here. setScreenFullscreen, setScreenNormal, onClick and onPrepared use it unchecked, so they rely
        // on init having run and on the layout holding a view with id volume.
        volumeImage = findViewById(R.id.volume);
        volumeImage.setOnClickListener(this);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // In full screen sound is always full, ignoring volumeOn without clearing it. Otherwise the
        // stored choice applies, which is muted until the button is first pressed.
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
        // bottomProgressBar can be null, so progress is mirrored only when it exists.
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(progress);
        }
    }
}
