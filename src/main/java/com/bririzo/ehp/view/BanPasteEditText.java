/*
 * Text field that blocks clipboard use by suppressing the selection toolbar, long press and text
 * suggestions.
 */
package com.bririzo.ehp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 禁止粘贴
 *
 */

public class BanPasteEditText extends EditText {

    public BanPasteEditText(Context context) {
        super(context);
        init();
    }

    public BanPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BanPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The callback refuses to create its action mode, so the cut, copy and paste toolbar never
        // appears for selected text. Disabling long click removes the usual way to start a
        // selection.
        setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
        setLongClickable(false);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    boolean canPaste() {
        return false;
    }

    /**
     * Every callback method declines, so no action from the action mode reaches the text.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        private final String TAG = BanPasteEditText.class.getSimpleName();

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {

        }
    }
}
