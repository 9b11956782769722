// Stand-in for BannerViewPager 3.1 (com.zhpan.bannerview): a FrameLayout hosting a ViewPager2 that turns to the next page
// every interval while started.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout implements LifecycleEventObserver {
    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager2 pager;
    private BaseBannerAdapter<T, VH> adapter;
    private OnPageClickListener clickListener;
    private long interval = 3000;
    private int pageMargin;
    private ViewPager2.PageTransformer transformer;
    private boolean looping;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            // After the last page the pager jumps back to the first page without animation. The
            // library loops by default and keeps turning forward through a repeated page list.
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, pager.getCurrentItem() + 1 < count);
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        // Only the pager is added. The library also shows a page indicator by default.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(next);
    }

    public void startLoop() {
        if (looping || adapter == null || adapter.getItemCount() < 2) return;
        looping = true;
        postDelayed(next, interval);
    }

    /** Loops while the owner is resumed. */
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) startLoop();
        else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) stopLoop();
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        clickListener = listener;
        if (adapter != null) adapter.pageClickListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        adapter.pageClickListener = clickListener;
        return this;
    }

    /** In ms. */
    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** In px. */
    public BannerViewPager<T, VH> setPageMargin(int margin) {
        pageMargin = margin;
        applyTransformer();
        return this;
    }

    /** Only the normal style (0: one page fills the pager) is drawn, the one the app asks for. */
    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    /** Shows the pages and starts looping. */
    public void create(List<? extends T> data) {
        if (adapter == null) throw new IllegalStateException("You must set adapter for BannerViewPager");
        adapter.setData(data);
        if (pager.getAdapter() != adapter) pager.setAdapter(adapter);
        stopLoop();
        startLoop();
    }

    public BannerViewPager<T, VH> setPageTransformer(ViewPager2.PageTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
        return this;
    }

    private void applyTransformer() {
        CompositePageTransformer all = new CompositePageTransformer();
        if (pageMargin > 0) all.addTransformer(new MarginPageTransformer(pageMargin));
        if (transformer != null) all.addTransformer(transformer);
        pager.setPageTransformer(all);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
