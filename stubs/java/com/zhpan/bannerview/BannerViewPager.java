// Stand-in for BannerViewPager 3.1 (com.zhpan.bannerview): a FrameLayout hosting a ViewPager2 that turns to the next page
// every interval while started. Methods keep the short names the first-commit code calls (A0 stopLoop, z0 startLoop,
// j0 setLifecycleRegistry, m0 setOnPageClickListener, R setAdapter, i0 setInterval, o0 setPageMargin, p0 setRevealWidth,
// r create, r0 setPageTransformer).
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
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
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, pager.getCurrentItem() + 1 < count);
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** stopLoop */
    public void A0() {
        looping = false;
        removeCallbacks(next);
    }

    /** startLoop */
    public void z0() {
        if (looping || adapter == null || adapter.getItemCount() < 2) return;
        looping = true;
        postDelayed(next, interval);
    }

    /** setLifecycleRegistry: loops while the owner is resumed. */
    public BannerViewPager<T, VH> j0(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) z0();
        else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) A0();
    }

    /** setOnPageClickListener */
    public BannerViewPager<T, VH> m0(OnPageClickListener listener) {
        clickListener = listener;
        if (adapter != null) adapter.pageClickListener = listener;
        return this;
    }

    /** setAdapter */
    public BannerViewPager<T, VH> R(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        adapter.pageClickListener = clickListener;
        return this;
    }

    /** setInterval (ms) */
    public BannerViewPager<T, VH> i0(int interval) {
        this.interval = interval;
        return this;
    }

    /** setPageMargin (px) */
    public BannerViewPager<T, VH> o0(int margin) {
        pageMargin = margin;
        applyTransformer();
        return this;
    }

    /** setRevealWidth (px): how much of the neighbouring pages shows on each side */
    public BannerViewPager<T, VH> p0(int revealWidth) {
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        rv.setPadding(revealWidth, 0, revealWidth, 0);
        rv.setClipToPadding(revealWidth == 0);
        return this;
    }

    /** create: shows the pages and starts looping */
    public void r(List<? extends T> data) {
        if (adapter == null) throw new IllegalStateException("You must set adapter for BannerViewPager");
        adapter.setData(data);
        if (pager.getAdapter() != adapter) pager.setAdapter(adapter);
        A0();
        z0();
    }

    /** setPageTransformer */
    public BannerViewPager<T, VH> r0(ViewPager2.PageTransformer transformer) {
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
        z0();
    }

    @Override
    protected void onDetachedFromWindow() {
        A0();
        super.onDetachedFromWindow();
    }
}
