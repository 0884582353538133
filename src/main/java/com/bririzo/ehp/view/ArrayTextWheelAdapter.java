package com.bririzo.ehp.view;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * 滚轮的数据: 一组文字
 */
public class ArrayTextWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> items;

    public ArrayTextWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }
}
