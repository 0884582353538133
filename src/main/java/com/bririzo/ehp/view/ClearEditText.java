/*
 * Extends the app-compat edit text with a clear icon at its right end, space removal, and paste
 * and shake helpers. init takes the right-hand compound drawable or a fallback image, sizes it,
 * hides it and registers the view as its own focus and text listener. onFocusChange and
 * onTextChanged then show the icon only for non-empty text, and onTouchEvent clears the text when
 * a touch is lifted over the icon. Spaces are removed on every text change, and a paste reports
 * the clipboard text without spaces to an optional callback before the normal paste runs.
 */
package com.bririzo.ehp.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.bririzo.ehp.R;

/**
 * 带一键删除功能的EditText
 *
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Optional; told after the clear icon empties the field.
     */
    private                ClearEditListener mClearEditListener;
    /**
     * 一键删除按钮
     */
    private                Drawable          mClearDrawable;
    private                Context           mContext;
    private ClipboardManager mClipboardManager;

    /**
     * Optional; receives the space-stripped clipboard text on each paste menu action.
     */
    private OnPasteCallback mOnPasteCallback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform edit text style attribute keeps the default edit-text look for
        // views built without a style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        //获取粘贴板管理器
        mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        //获得显示在EditText右侧的删除按钮图片
        mClearDrawable = getCompoundDrawables()[2];
        // Index 2 of getCompoundDrawables is the right-hand drawable; if the layout sets none, a
        // fallback image from resources is used.
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.medicine_cencel);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // its intrinsic size before the icon is ever shown.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        //设置焦点改变监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A right drawable is present only while the icon is visible, so taps where a hidden icon
        // would be do nothing special.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Hit test on the x axis only: with width 300, right padding 10 and a 40-pixel
                // icon, a lift at x strictly between 250 and 290 clears the field.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    setText("");
                    if (mClearEditListener != null) {
                        mClearEditListener.onclickClear();
                    }
                }
            }
        }
        // The event still goes to the base class, so focus and cursor handling carry on after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the icon; gaining it shows the icon only if text is present.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are read back and passed through unchanged so only
        // the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Splitting on single spaces and joining the pieces removes every space; setText fires
        // this method again, which then finds no space and stops. Typing a space after "abc" gives
        // start 3, text "abc" and the cursor back at 3.
        if(s.toString().contains(" ")){
            String[] str = s.toString().split(" ");
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<str.length;i++){
                sb.append(str[i]);
            }
            setText(sb.toString());
            setSelection(start);
        }
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface ClearEditListener {
        void onclickClear();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {


        // Only the paste action is intercepted; every id, paste included, still goes on to the
        // base class below.
        if (id == android.R.id.paste) {
            //获取剪切板的数据
            ClipData primaryClip = mClipboardManager.getPrimaryClip();
            // Only the first clip item is read, and the callback fires only when that item has
            // text.
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                //获取剪切板中的文本
                ClipData.Item item = primaryClip.getItemAt(0);
                CharSequence paste = item.getText();

                if (paste != null) {
                    Log.i("http", "复制、剪切的内容长度为：" + paste.length());

                    // The pattern is a single literal space, so every space is dropped before the
                    // callback.
                    String replaceStr = paste.toString().replaceAll(" ", "");
                    Log.i("http", "替换内容长度为：" + replaceStr.length());

                    if (mOnPasteCallback != null) {
                        mOnPasteCallback.onPaste(replaceStr);
                    }
                }
            }

        }

        // The base paste inserts the raw clipboard text, and onTextChanged then strips its spaces
        // in the field.
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        mOnPasteCallback = onPasteCallback;
    }

    public interface OnPasteCallback {
        void onPaste(String content);
    }

    public void setShakeAnimation() {
        // Five cycles over the 1000 ms duration give one swing every 200 ms.
        setAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int CycleTimes) {
        // Moves from 0 to 10 pixels on x; CycleInterpolator bends this into a sine wave, so the
        // view swings between -10 and +10 pixels once per cycle.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setClearEditListener(ClearEditListener clearEditListener) {
        mClearEditListener = clearEditListener;
    }
}
