/*
 * Holds a swipe row's scroll view and its content container, with no behaviour.
 */
package com.bririzo.ehp.view.SwipeLayout;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeViewHolder {

    public HorizontalScrollView hSView;
    public LinearLayout viewContainer;

}
