package com.bririzo.ehp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕上看得见的文字（空的输入框取hint），以及截图
 */
public class Screen {

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** 打印看得见的文字并把截图存到target/下 */
    public static List<String> show(Activity activity, String pngName) throws Exception {
        List<String> texts = texts(activity);
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", pngName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        return texts;
    }

    /**
     * 用户点一下：view要显示着、有大小、有文字或图（自己或里面的），滚到窗口里后按中间（或别处）能点到它自己，
     * 不然测试失败；然后 performClick
     */
    public static void tap(View view) {
        reachable(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 用户长按，检查同 tap */
    public static void longTap(View view) {
        reachable(view);
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点列表的第position项（头部也算）：先滚到它，那一行要看得见点得到 */
    public static void tapItem(AdapterView<?> list, int position) {
        View row = item(list, position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 长按列表的第position项 */
    public static void longTapItem(AbsListView list, int position) {
        View row = item(list, position);
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        assertTrue(name(list) + " has no long-click", l != null);
        l.onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 看得见、点得到的第一个带这个文字的view（它或它外面最近的可点的那个） */
    public static View find(View root, String text) {
        List<TextView> found = new ArrayList<>();
        withText(root, text, found);
        assertTrue("no \"" + text + "\" shown", !found.isEmpty());
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View && v.getParent() != root.getRootView()) {
            v = (View) v.getParent();
        }
        return v.isClickable() ? v : found.get(0);
    }

    /** 点带这个文字的view */
    public static void tap(Activity activity, String text) {
        tap(find(activity.getWindow().getDecorView(), text));
    }

    private static void withText(View view, String text, List<TextView> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static View item(AdapterView<?> list, int position) {
        list.setSelection(position);
        layout(list);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(name(list) + " has no row " + position + " shown", row != null);
        assertShown(row);
        View at = hitAnywhere(row);
        assertTrue(name(list) + " row " + position + " is covered", at == list || at == row || isInside(at, row));
        return row;
    }

    private static void reachable(View view) {
        assertShown(view);
        assertTrue(name(view) + " has no text or image", labelled(view));
        View at = hitAnywhere(view);
        assertTrue(name(view) + " is covered by " + (at == null ? "nothing that takes a tap" : name(at)), at == view);
    }

    /** 显示着、有大小，滚到窗口里后有看得见的部分 */
    private static void assertShown(View view) {
        assertTrue(name(view) + " is not shown", view.isShown());
        layout(view);
        assertTrue(name(view) + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layout(view);
        Rect visible = new Rect();
        assertTrue(name(view) + " lies outside the window", view.getGlobalVisibleRect(visible) && !visible.isEmpty());
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        if (root.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
    }

    /** 在view看得见的部分里（窗口里的坐标）找一点，点下去接住的是它；找不到时给中间那点接住的 */
    private static View hitAnywhere(View view) {
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        View center = hit(view.getRootView(), visible.exactCenterX(), visible.exactCenterY());
        for (int i = 1; i < 8 && center != view; i++) {
            for (int j = 1; j < 8; j++) {
                View at = hit(view.getRootView(), visible.left + visible.width() * i / 8f, visible.top + visible.height() * j / 8f);
                if (at == view) {
                    return at;
                }
            }
        }
        return center;
    }

    /** 像 ViewGroup 分发触摸那样：上面的子view先，接不住（不可点）就给下面的，最后是自己 */
    private static View hit(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View at = hit(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY());
                if (at != null) {
                    return at;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean labelled(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0
                || view instanceof CompoundButton
                || view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view.getBackground() != null && !(view.getBackground() instanceof ColorDrawable) && view.getBackground().getIntrinsicWidth() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (labelled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isInside(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // an id made at run time
        }
        return view.getClass().getSimpleName() + id;
    }
}
