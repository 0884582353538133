/*
 * Stand-in for RollViewPager (com.jude:rollviewpager), not served by any registry. Only the members the app calls:
 * a ViewPager that turns to the next page every playDelay ms (pause/resume), with an IconHintView at the bottom.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.hintview.IconHintView;

public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private IconHintView hintView;
    private int playDelay;
    private int animationDuration = -1;
    private boolean playing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (!playing || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // 动画时长为0时直接切换
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), animationDuration != 0);
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        initHint();
        resume();
    }

    /** 自动翻页的间隔，毫秒 */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        resume();
    }

    /** 翻页动画的时长，0为无动画 */
    public void setAnimationDurtion(int duration) {
        animationDuration = duration;
    }

    public void setHintView(IconHintView view) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(view, lp);
        initHint();
    }

    private void initHint() {
        if (hintView != null && viewPager.getAdapter() != null) {
            hintView.initView(viewPager.getAdapter().getCount());
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(next);
    }

    public void resume() {
        pause();
        if (playDelay > 0) {
            playing = true;
            handler.postDelayed(next, playDelay);
        }
    }
}
