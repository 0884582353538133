package com.ixlefen.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.ixlefen.adapter.EmojiGridAdapter;
import com.ixlefen.adapter.EmojiPagerAdapter;
import com.ixlefen.model.EmojiItem;
import com.ixlefen.util.EmojiDataUtils;
import com.ixlefen.util.EmojiSpanUtils;
import com.ixlefen.util.UtilScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：每页7列3行，最后一格是删除；点表情把表情标记插入绑定的输入框（显示为图片）
 */
public class EmojiKeyboard extends LinearLayout {

    private static final int COLUMNS = 7;
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    private EditText editText;

    public EmojiKeyboard(Context context) {
        this(context, null);
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int emojiSize = UtilScreen.getScreenWidthPx(context) / COLUMNS;
        List<EmojiItem> emojis = new EmojiDataUtils(context).getEmojiData();
        List<View> pages = new ArrayList<View>();
        for (int start = 0; emojis != null && start < emojis.size(); start += PAGE_SIZE) {
            final List<EmojiItem> pageItems = new ArrayList<EmojiItem>(
                    emojis.subList(start, Math.min(start + PAGE_SIZE, emojis.size())));
            EmojiItem del = new EmojiItem();
            del.setDel(true);
            del.setEmojiId(R.drawable.emoji_del);
            pageItems.add(del);

            GridView grid = new GridView(context);
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new EmojiGridAdapter(context, pageItems, emojiSize));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onEmojiClick(pageItems.get(position));
                }
            });
            pages.add(grid);
        }
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new EmojiPagerAdapter(pages));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, emojiSize * 3));
    }

    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    private void onEmojiClick(EmojiItem item) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int cursor = Math.max(editText.getSelectionStart(), 0);
        if (item.isDel()) {
            if (cursor == 0) {
                return;
            }
            // 光标前是表情标记时整个删掉
            int start = cursor - 1;
            int open = text.toString().lastIndexOf('[', cursor - 1);
            if (text.charAt(cursor - 1) == ']' && open >= 0 && isEmojiMark(text.subSequence(open, cursor).toString())) {
                start = open;
            }
            text.delete(start, cursor);
            return;
        }
        text.insert(cursor, item.getEmojiMark());
        int end = cursor + item.getEmojiMark().length();
        editText.setText(EmojiSpanUtils.getSmiledText(getContext(), editText.getText(), editText));
        editText.setSelection(end);
    }

    private boolean isEmojiMark(String s) {
        for (EmojiItem item : new EmojiDataUtils(getContext()).getEmojiData()) {
            if (item.getEmojiMark().equals(s) || item.getEmojiMean().equals(s)) {
                return true;
            }
        }
        return false;
    }
}
