/*
 * Animates a TextView counting from sum up to sum + num by posting a Runnable on the view that
 * shows one random intermediate value per step. startAnim first cancels any counter still running
 * for the same view. It then splits num into increasing steps with splitnum and posts a Counter
 * that reposts itself every time / steps milliseconds until sum + num is shown. RUNNING holds each
 * view's current counter weakly so that a later call can cancel it.
 */
package com.bririzo.ehp.util;

import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Random;
import java.util.WeakHashMap;

/**
 *
 * 数字动画
 */
public class NumAnim {
    private static final WeakHashMap<TextView, WeakReference<Counter>> RUNNING =
            new WeakHashMap<TextView, WeakReference<Counter>>();

    public static void startAnim(TextView view, long sum, float num, long time) {
        WeakReference<Counter> old = RUNNING.remove(view);
        if (old != null && old.get() != null) {
            view.removeCallbacks(old.get());
        }
        if (num == 0) {
            view.setText(sum + "");
        } else {
            // time / 10 sets the expected number of steps: 1000 ms gives 100. Under 10 ms it gives
            // 0, and splitnum then returns only 0 and num.
            Float[] floats = splitnum(num, (int) (time / 10));
            Counter counter = new Counter(view, sum, floats, time);
            RUNNING.put(view, new WeakReference<Counter>(counter));
            view.post(counter);
        }
    }

    static class Counter implements Runnable {
        private long sum;
        private Float[] nums;
        private final TextView view;
        private long perTime;
        private int index = 0;

        Counter(TextView view, long sum, Float[] nums, long time) {
            this.view = view;
            this.nums = nums;
            this.sum = sum;
            // Integer division: a time of 1000 with 102 values gives a 9 ms delay per frame.
            perTime = time / nums.length;
        }

        @Override
        public void run() {
            if (index <= nums.length - 1) {
                float f = sum + nums[index++];
                view.setText(NumUtil.decimalFormat("#,###", f + ""));
                view.removeCallbacks(this);
                view.postDelayed(this, perTime);
            } else {
                view.removeCallbacks(this);
            }
        }
    }

    /**
     * 把目标值拆成随机递增的若干步，首项为0，末项为目标值
     */
    private static Float[] splitnum(float target, int times) {
        float sum = 0.0f;
        float remain = target;
        Random random = new Random();
        LinkedList<Float> ret = new LinkedList<Float>();
        ret.add(0.0f);
        while (true) {
            // Each step is drawn uniformly from [0, 2 * target / times), so it averages target /
            // times. The negated test also stops on NaN, which times 0 can produce, and on a
            // negative target, where remain is below 0 from the start.
            float step = random.nextFloat() * target * 2 / times;
            remain -= step;
            if (!(remain >= 0)) {
                break;
            }
            sum += step;
            ret.add(sum);
        }
        ret.add(target);
        return ret.toArray(new Float[]{});
    }

}
