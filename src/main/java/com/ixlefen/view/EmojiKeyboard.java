package com.ixlefen.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixlefen.adapter.EmojiGridAdapter;
import com.ixlefen.adapter.EmojiPagerAdapter;
import com.ixlefen.model.EmojiItem;
import com.ixlefen.util.EmojiDataUtils;
import com.ixlefen.util.EmojiSpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘: 每页 3 行 7 列, 最后一格为删除; 点选的表情插入绑定的输入框
 */
public class EmojiKeyboard extends LinearLayout {

    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    private EditText editText;
    private final ViewPager viewPager;

    public EmojiKeyboard(Context context) {
        this(context, null);
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
        List<EmojiItem> emojis = new EmojiDataUtils(context).getEmojiData();
        viewPager.setAdapter(new EmojiPagerAdapter(createPages(emojis == null ? new ArrayList<EmojiItem>() : emojis)));
    }

    private List<View> createPages(List<EmojiItem> emojis) {
        List<View> pages = new ArrayList<>();
        int emojiSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (int start = 0; start < emojis.size(); start += PAGE_SIZE) {
            final List<EmojiItem> page = new ArrayList<>(emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            EmojiItem del = new EmojiItem();
            del.setDel(true);
            del.setEmojiId(android.R.drawable.ic_input_delete);
            page.add(del);
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(COLUMNS);
            gridView.setAdapter(new EmojiGridAdapter(getContext(), page, emojiSize));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEmojiClick(page.get(position));
                }
            });
            pages.add(gridView);
        }
        return pages;
    }

    private void onEmojiClick(EmojiItem item) {
        if (editText == null) {
            return;
        }
        if (item.isDel()) {
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        text.insert(start, item.getEmojiMark());
        editText.setText(EmojiSpanUtils.getSmiledText(getContext(), text, editText));
        editText.setSelection(start + item.getEmojiMark().length());
    }

    /**
     * 绑定输入框
     */
    public void bindEditText(EditText editText) {
        this.editText = editText;
    }
}
