/*
 * Builds Android view trees entirely in code, with no XML: a six-digit PIN pad with its own digit
 * keys, a fingerprint prompt, and three dialogs made of a title bar, a message and buttons. Each
 * public method creates a fresh tree from the given Context and returns its root. The class has no
 * fields, so calls share no state and may come in any order. Sizes come from the current display
 * in pixels. The dialogs use the short side as their base, and the PIN pad also uses the long
 * side. Views that callers may need later get fixed ids, and images load from the app's assets.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Groups static view factories. Nothing here keeps a reference to the views it returns, so the
 * caller owns each tree and must attach it to a window or dialog itself.
 */
public class LayoutUtil implements CoreConstsInterface.ParamConst {

	/**
	 * Returns a TextView used only as a solid blue bar. It has no text, so its size comes entirely
	 * from the LayoutParams the caller adds it with: 2 px high for the horizontal rules, or 2 px
	 * wide for the dividers between PIN cells.
	 */
	public static TextView getBlueLine(Context context) {
		TextView blueLine = new TextView(context);
		blueLine.setBackgroundColor(0xff0073C8);
		
		return blueLine;
	}
	
	/**
	 * Returns a white, centred, horizontal LinearLayout. It is the generic container for key rows,
	 * the logo slot, the close-button slot and the delete-key slot. Callers override orientation,
	 * gravity, id or colour afterwards where needed, as getNumLayout does for the vertical key
	 * grid.
	 */
	public static LinearLayout getKeyArea(Context context) {
		
		LinearLayout keyArea = new LinearLayout(context);
		keyArea.setBackgroundColor(0xffffffff);
		keyArea.setGravity(Gravity.CENTER);
		keyArea.setOrientation(LinearLayout.HORIZONTAL);
		return keyArea;
	}
	
	/**
	 * Returns a blue-on-white 20 sp button with the given id. getNumLayout uses it for the
	 * forgot-password link and then resets its gravity to END and its text size to 15 sp, so
	 * mainly the id and colours remain from here.
	 */
	public static Button getButton(Context context, int id) {
		
		Button button = new Button(context);
		button.setId(id);
		button.setBackgroundColor(0xffffffff);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xff0073C8);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		button.setVisibility(LinearLayout.VISIBLE);
		return button;
	}
	
	/**
	 * Same as getButton but with a light grey background and grey text. getSecondRowButton differs
	 * only in a slightly darker background, which gives the two key rows alternating shades.
	 */
	public static Button getFirstRowButton(Context context, int id) {
		
		Button button = new Button(context);
		button.setId(id);
		button.setBackgroundColor(0xfff5f5f5);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xff999999);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		button.setVisibility(LinearLayout.VISIBLE);
		return button;
	}
	
	public static Button getSecondRowButton(Context context, int id) {
		
		Button button = new Button(context);
		button.setId(id);
		button.setBackgroundColor(0xffeaeaea);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xff999999);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		button.setVisibility(LinearLayout.VISIBLE);
		return button;
	}
	
	/**
	 * Builds the PIN entry pad as a vertical stack: a thin spacer, an operation bar with a hidden
	 * logo and a close button, a prompt, six one-character password cells between blue rules, a
	 * forgot-password link, and two rows of keys. Heights are fractions of the long screen side
	 * and widths are fractions of the short side, so the layout keeps its shape in either
	 * orientation. No listeners are attached here; code holding the tree must find the cells and
	 * keys by id.
	 */
	public static LinearLayout getNumLayout(Context context) {
		/************************************************获取按键安全键盘主页面布局************************************************/
		LinearLayout numLayout = new LinearLayout(context);

		// The Context must be able to provide WINDOW_SERVICE. The display size is read in pixels
		// at call time, so it reflects the current rotation.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		
		// Swaps the values so that from here on 'height' holds the short side and 'width' holds
		// the long side, whatever the rotation. A 1920x1080 landscape read gives height 1080 and
		// width 1920, the same as a portrait read. Every size below relies on this reversed
		// naming.
		if (height > width) {
			int temp = height;
			height =  width;
			width = temp;
		}
		
		// LayoutParams take (width, height), so the root is short-side wide and long-side tall,
		// for example 1080x1920 px. The sections added below use 0.01 + 0.06 + 0.05 + 0.19 + 0.18
		// = 0.49 of that height, and CENTER gravity places the group in the middle.
		numLayout.setLayoutParams(new LinearLayout.LayoutParams(height, width));
		numLayout.setBackgroundColor(0xffffffff);
		numLayout.setGravity(Gravity.CENTER);
		numLayout.setOrientation(LinearLayout.VERTICAL);
		numLayout.setVisibility(LinearLayout.VISIBLE);
		
		// One AssetManager serves all three icon loads in this method.
		AssetManager am = context.getAssets();
		/************************************************顶部空白布局区域************************************************/
		LinearLayout topEmptyTip = new LinearLayout(context);
		topEmptyTip.setBackgroundColor(0xffffffff);
		// The spacer is 1% of the long side high, for example (int)(1920*0.01) = 19 px.
		numLayout.addView(topEmptyTip, new LayoutParams(height, (int)(width*0.01)));
		/************************************************获取操作区布局************************************************/
		//操作区主布局  包含公司图片展示区和弹窗关闭按钮
		LinearLayout operationLayout = new LinearLayout(context);
		operationLayout.setGravity(Gravity.CENTER);
		operationLayout.setOrientation(LinearLayout.HORIZONTAL);
		operationLayout.setBackgroundColor(0xffffffff);								
		
		//公司图片区域
		LinearLayout imageLayout = getKeyArea(context);
		imageLayout.setBackgroundColor(0xffffffff);
		TextView imageView = new TextView(context);
		Drawable drawable = null;
		InputStream ims = null;
		// If the asset cannot be opened, the stack trace is printed and ims stays null. That null
		// is still passed to createFromStream on the next line.
		try {
			ims = am.open("MsspClient/icons/ywqlogo.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		drawable = Drawable.createFromStream(ims, null);
		imageView.setBackground(drawable);
		// INVISIBLE rather than GONE keeps the logo's slot reserved, so the blank area and the
		// close button sit in the same place whether or not the image is shown.
		imageView.setVisibility(LinearLayout.INVISIBLE);
		imageLayout.addView(imageView, new LinearLayout.LayoutParams((int) (height*0.25), (int) (width*0.06)));
		
		// The operation bar splits its width into a logo slot (0.25 of the short side), a blank
		// area (0.56 of the short side) and a close slot (0.06 of the long side). On 1080x1920
		// that is 270 + 604 + 115 = 989 px; the bar's CENTER gravity leaves the rest as margin
		// around the group.
		operationLayout.addView(imageLayout, new LinearLayout.LayoutParams((int) (height*0.25), (int) (width*0.06)));
		//空白区域
		LinearLayout emptyTip = getKeyArea(context);
		operationLayout.addView(emptyTip, new LinearLayout.LayoutParams((int) (height*0.56), (int) (width*0.06)));
		//关闭弹窗按钮
		LinearLayout closeBtnLayout = getKeyArea(context);
		// The fixed id lets code holding the returned tree find the close-button slot with
		// findViewById. END gravity pushes the button to the slot's far edge.
		closeBtnLayout.setId(537067527);
		closeBtnLayout.setGravity(Gravity.END);
		Button btn_close = new Button(context);
		// The close button is a square 3% of the long side (57 px on a 1920 px side) inside a slot
		// 6% of the long side (115 px). The asset image is drawn as its background at that size.
		btn_close.setId(536879104);
		btn_close.setBackgroundColor(0xfff2f2f2);
		btn_close.setGravity(Gravity.END);
		InputStream imStream = null;
		try {
			// Failure is handled the same way as for the logo: the stack trace is printed and a
			// null stream reaches createFromStream.
			imStream = am.open("MsspClient/icons/btn_close.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		btn_close.setBackground(Drawable.createFromStream(imStream, null));
		closeBtnLayout.addView(btn_close, new LinearLayout.LayoutParams((int) (width*0.03), (int) (width*0.03)));
		operationLayout.addView(closeBtnLayout, new LinearLayout.LayoutParams((int) (width*0.06), (int) (width*0.06)));
		

		//将操作区主布局添加到LinearLayout中
		numLayout.addView(operationLayout, new LinearLayout.LayoutParams(height, (int) (width*0.06)));
		/************************************************提示标题布局************************************************/
		//提示标题布局
		TextView tipInfo = new TextView(context);
		// The prompt asks for the credential's six-digit signing password. Its fixed id lets code
		// holding the tree change the text.
		tipInfo.setId(536870912);
		tipInfo.setBackgroundColor(0xffffffff);
		tipInfo.setGravity(Gravity.CENTER);
		tipInfo.setTextColor(0xff999999);
		tipInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		// The two leading spaces shift the centred prompt slightly to the right.
		tipInfo.setText("  请输入您凭证的六位签名密码");
		tipInfo.setVisibility(LinearLayout.VISIBLE);
		//将提示标题布局添加到父LinearLayout布局
		numLayout.addView(tipInfo, new LayoutParams(height, (int) (width*0.05)));
		/************************************************获取输入内容显示区布局************************************************/
		//输入内容显示区布局
		LinearLayout showNumberLayout = new LinearLayout(context);
		showNumberLayout.setBackgroundColor(0xffffffff);
		showNumberLayout.setGravity(Gravity.CENTER);
		showNumberLayout.setOrientation(LinearLayout.VERTICAL);
		//顶部分割线
		TextView topLine = getBlueLine(context);
		// The rule width is (int)(short*0.72) + 12. For 1080 that is 777 + 12 = 789 px, while the
		// cell row below holds six 129 px cells and seven 2 px dividers (788 px), so the rules
		// span the row.
		showNumberLayout.addView(topLine, new LinearLayout.LayoutParams((int) (height*0.72)+12, 2));
		//输入内容显示布局
		LinearLayout numberAreaLayout = new LinearLayout(context);
		numberAreaLayout.setBackgroundColor(0xffffffff);
		numberAreaLayout.setGravity(Gravity.CENTER);
		numberAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
		//输入内容分割线
		TextView line0 = getBlueLine(context);
		// The cell row alternates 2 px blue dividers and cells, starting and ending with a
		// divider: seven dividers around six cells.
		numberAreaLayout.addView(line0, new LayoutParams(2, (int) (height*0.12)));
		//输入区域文本框
		EditText et0 = new EditText(context);
		// The six cells take consecutive ids from 553648128 to 553648133, left to right, so cell i
		// has id 553648128 + i. Keep this order if cells are added or moved.
		et0.setId(553648128);
		et0.setBackgroundColor(0xffffffff);
		et0.setGravity(Gravity.CENTER);
		et0.setScrollX(5);
		et0.setScrollY(5);
		et0.setSingleLine();
		// A maximum of one em plus a LengthFilter of 1 hold each cell to a single character. The
		// filter also truncates a longer string passed to setText.
		et0.setMaxEms(1);
		et0.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
		et0.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The cell is not focusable, so the user cannot focus it and type into it with the system
		// keyboard. Its text changes only when code sets it.
		et0.setFocusable(false);
		et0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		et0.setTextColor(0xff333333);
		
		// Both dimensions use the short side, so cells stay square: 129x129 px when the short side
		// is 1080.
		numberAreaLayout.addView(et0, new LinearLayout.LayoutParams((int) (height*0.12), (int) (height*0.12)));
		//输入内容分割线
		TextView line1 = getBlueLine(context);
		numberAreaLayout.addView(line1, new LinearLayout.LayoutParams(2, (int) (height*0.12)));
		//输入区域文本框
		EditText et1 = new EditText(context);
		et1.setId(553648129);
		et1.setBackgroundColor(0xffffffff);
		et1.setGravity(Gravity.CENTER);
		et1.setScrollX(5);
		et1.setScrollY(5);
		et1.setSingleLine();
		et1.setMaxEms(1);
		et1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
		et1.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		et1.setFocusable(false);
		et1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		et1.setTextColor(0xff333333);
		
		numberAreaLayout.addView(et1, new LinearLayout.LayoutParams((int) (height*0.12), (int) (height*0.12)));
		//输入内容分割线
		TextView line2 = getBlueLine(context);
		numberAreaLayout.addView(line2, new LinearLayout.LayoutParams(2, (int) (height*0.12)));
		//输入区域文本框
		EditText et2 = new EditText(context);
		et2.setId(553648130);
		et2.setBackgroundColor(0xffffffff);
		et2.setGravity(Gravity.CENTER);
		et2.setScrollX(5);
		et2.setScrollY(5);
		et2.setSingleLine();
		et2.setMaxEms(1);
		et2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
		et2.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		et2.setFocusable(false);
		et2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		et2.setTextColor(0xff333333);
		
		numberAreaLayout.addView(et2, new LinearLayout.LayoutParams((int) (height*0.12), (int) (height*0.12)));
		//输入内容分割线
		TextView line3 = getBlueLine(context);
		numberAreaLayout.addView(line3, new LinearLayout.LayoutParams(2, (int) (height*0.12)));
		//输入区域文本框
		EditText et3 = new EditText(context);
		et3.setId(553648131);
		et3.setBackgroundColor(0xffffffff);
		et3.setGravity(Gravity.CENTER);
		et3.setScrollX(5);
		et3.setScrollY(5);
		et3.setSingleLine();
		et3.setMaxEms(1);
		et3.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
		et3.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		et3.setFocusable(false);
		et3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		et3.setTextColor(0xff333333);
		
		numberAreaLayout.addView(et3, new LinearLayout.LayoutParams((int) (height*0.12), (int) (height*0.12)));
		//输入内容分割线
		TextView line4 = getBlueLine(context);
		numberAreaLayout.addView(line4, new LinearLayout.LayoutParams(2, (int) (height*0.12)));
		//输入区域文本框
		EditText et4 = new EditText(context);
		et4.setId(553648132);
		et4.setBackgroundColor(0xffffffff);
		et4.setGravity(Gravity.CENTER);
		et4.setScrollX(5);
		et4.setScrollY(5);
		et4.setSingleLine();
		et4.setMaxEms(1);
		et4.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
		et4.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		et4.setFocusable(false);
		et4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		et4.setTextColor(0xff333333);
		

		numberAreaLayout.addView(et4, new LinearLayout.LayoutParams((int) (height*0.12), (int) (height*0.12)));
		//输入内容分割线
		TextView line5 = getBlueLine(context);
		numberAreaLayout.addView(line5, new LinearLayout.LayoutParams(2, (int) (height*0.12)));
		//输入区域文本框
		EditText et5 = new EditText(context);
		et5.setId(553648133);
		et5.setBackgroundColor(0xffffffff);
		et5.setGravity(Gravity.CENTER);
		et5.setScrollX(5);
		et5.setScrollY(5);
		et5.setSingleLine();
		et5.setMaxEms(1);
		et5.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
		et5.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		et5.setFocusable(false);
		et5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		et5.setTextColor(0xff333333);
		
		numberAreaLayout.addView(et5, new LinearLayout.LayoutParams((int) (height*0.12), (int) (height*0.12)));
		//输入内容分割线
		TextView line6 = getBlueLine(context);
		numberAreaLayout.addView(line6, new LinearLayout.LayoutParams(2, (int) (height*0.12)));
		
		// The number row uses the same 789 px width as the rules and the cells' 129 px height.
		showNumberLayout.addView(numberAreaLayout, new LinearLayout.LayoutParams((int) (height*0.72)+12, (int) (height*0.12)));
		//底部分割线
		TextView bottomLine = getBlueLine(context);
		// The bottom rule mirrors the top one, so the cells are boxed above and below as well as
		// between.
		showNumberLayout.addView(bottomLine, new LinearLayout.LayoutParams((int) (height*0.72)+12, 2));
	
		//忘记口令布局
		LinearLayout bottomBtnLayout = new LinearLayout(context);
		bottomBtnLayout.setBackgroundColor(0xffffffff);
		// END gravity right-aligns the forgot-password link. The link and its row are 82% of the
		// short side wide (885 px on 1080) and 9% of the long side high (172 px on 1920).
		bottomBtnLayout .setGravity(Gravity.END);
		bottomBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// The link is built with getButton and then restyled with END gravity and 15 sp text. It
		// keeps blue text on white, which makes it read as a link.
		Button btn = getButton(context, 536870916);
		btn.setBackgroundColor(0xffffffff);
		btn.setGravity(Gravity.END);
		btn.setText("忘记口令?");
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		btn.setTextColor(0xff0073C8);
		
		bottomBtnLayout.addView(btn, new LinearLayout.LayoutParams((int) (height*0.82), (int) (width*0.09)));
		showNumberLayout.addView(bottomBtnLayout, new LinearLayout.LayoutParams((int) (height*0.82), (int) (width*0.09)));
		
		// The display block gets 19% of the long side (364 px on 1920). Its children use 2 + 129 +
		// 2 + 172 = 305 px of that.
		numLayout.addView(showNumberLayout, new LinearLayout.LayoutParams(height, (int) (width*0.19)));
		
		/************************************************按键区域设置布局************************************************/
		LinearLayout keysAreaLayout = new LinearLayout(context);
		keysAreaLayout.setBackgroundColor(0xffffffff);
		keysAreaLayout.setGravity(Gravity.CENTER);
		keysAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout keysLayout = getKeyArea(context);
		// The fixed id lets the whole key grid be found as one view. Its two rows stack
		// vertically, each 9% of the long side high, and the grid gets 18% (345 px on 1920).
		keysLayout.setId(537067525);
		keysLayout.setOrientation(LinearLayout.VERTICAL);
		
		//第一排布局
		LinearLayout keysLayoutTopRow = getKeyArea(context);
		keysLayoutTopRow.setOrientation(LinearLayout.HORIZONTAL);
		// The digit keys pair 536875008 with 0 and 536875009 to 536875017 with 1 to 9, so a key's
		// digit equals its id minus 536875008. The labels set here follow that mapping.
		Button btn1 = getFirstRowButton(context, 536875009);
		btn1.setText("1");
		// Key width uses int arithmetic: height*1/6 multiplies and then divides, so each key is
		// 180 px on a 1080 side and the cast changes nothing.
		keysLayoutTopRow.addView(btn1, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn2 = getFirstRowButton(context, 536875010);
		btn2.setText("2");
		keysLayoutTopRow.addView(btn2, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn3 = getFirstRowButton(context, 536875011);
		btn3.setText("3");
		keysLayoutTopRow.addView(btn3, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn4 = getFirstRowButton(context, 536875012);
		btn4.setText("4");
		keysLayoutTopRow.addView(btn4, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn5 = getFirstRowButton(context, 536875013);
		btn5.setText("5");
		keysLayoutTopRow.addView(btn5, new LinearLayout.LayoutParams((int) (height*1/5), (int) (width*0.09)));
		Button btn6 = getFirstRowButton(context, 536875014);
		btn6.setText("6");
		keysLayoutTopRow.addView(btn6, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		// Each key row is the full short side wide and 9% of the long side high (172 px on 1920).
		keysLayout.addView(keysLayoutTopRow, new LinearLayout.LayoutParams(height, (int) (width*0.09)));
		//第二排布局
		LinearLayout keysLayoutSecondRow = getKeyArea(context);
		// This key has empty text and an id outside the digit range, so it shows as a blank grey
		// cell. The rows read 1 to 6, then blank, 7, 8, 9, 0 and delete.
		Button btn7 = getSecondRowButton(context, 536879105);
		btn7.setText("");
		keysLayoutSecondRow.addView(btn7, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn8 = getSecondRowButton(context, 536875015);
		btn8.setText("7");
		keysLayoutSecondRow.addView(btn8, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn9 = getSecondRowButton(context, 536875016);
		btn9.setText("8");
		keysLayoutSecondRow.addView(btn9, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn10 = getSecondRowButton(context, 536875017);
		btn10.setText("9");
		keysLayoutSecondRow.addView(btn10, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		Button btn11 = getSecondRowButton(context, 536875008);
		btn11.setText("0");
		keysLayoutSecondRow.addView(btn11, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		
		// The delete key sits in its own grey container with a fixed id. The container fills a
		// one-sixth cell, while the image button inside is height/12 wide and 4.5% of the long
		// side high (90x86 px on 1080x1920), centred by getKeyArea's gravity.
		LinearLayout btn12Layout = getKeyArea(context);
		btn12Layout.setId(537067526);
		btn12Layout.setBackgroundColor(0xffeaeaea);
		Button btn12 = getSecondRowButton(context, 536879106);
		btn12.setGravity(Gravity.NO_GRAVITY);
		InputStream imStream1 = null;
		try {
			// A failed open here is swallowed without printing anything. imStream stays null and
			// is passed on, as in the earlier loads.
			imStream1 = am.open("MsspClient/icons/btn_delete.png");
		} catch (IOException e) {
		}
		btn12.setBackground(Drawable.createFromStream(imStream1, null));
		btn12Layout.addView(btn12, new LinearLayout.LayoutParams(height/12, (int) (width*0.045)));
		keysLayoutSecondRow.addView(btn12Layout, new LinearLayout.LayoutParams((int) (height*1/6), (int) (width*0.09)));
		// The second row ends with the delete slot, giving it six slots like the first row.
		keysLayout.addView(keysLayoutSecondRow, new LinearLayout.LayoutParams(height, (int) (width*0.09)));
		
		// keysAreaLayout wraps the grid in a horizontal row of the same size, so the keys are
		// centred by both the grid's own gravity and this wrapper.
		keysAreaLayout.addView(keysLayout, new LinearLayout.LayoutParams(height, (int) (width*0.18)));
		
		numLayout.addView(keysAreaLayout, new LinearLayout.LayoutParams(height, (int) (width*0.18)));

		// The caller receives only the root. Every child is reached through it by the ids set
		// above.
		return numLayout;
	}

	
	/**
	 * Builds a fingerprint prompt: a title, a centred icon, a status line, a thin rule and a
	 * cancel button, stacked vertically. Its size depends only on the short screen side, so it is
	 * the same in portrait and landscape.
	 */
	public static LinearLayout getFingerDlgLayout(Context context) {
		//指纹验证弹窗主布局
		LinearLayout dlgLayout = new LinearLayout(context);
        
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		
		// Only 'height' is replaced by the short side. 'width' is not read again in this method.
		if (height > width) {
			height =  width;
		}
		//弹窗宽度取屏幕短边的0.8,高度取弹窗宽度的0.8
		int dlgWidth = (int) (height*0.8);
		int dlgHeight = (int) (dlgWidth*0.8);
  		
		dlgLayout.setLayoutParams(new LinearLayout.LayoutParams(dlgWidth, dlgHeight));
		dlgLayout.setGravity(Gravity.CENTER);
		dlgLayout.setBackgroundColor(0xffffffff);
		dlgLayout.setOrientation(LinearLayout.VERTICAL);
		dlgLayout.setVisibility(LinearLayout.VISIBLE);
		
		TextView notice = new TextView(context);
		// The title and the status line have fixed ids, so code holding the tree can change their
		// text after the dialog is built.
		notice.setId(1610612737);
		notice.setGravity(Gravity.CENTER);
		notice.setText("验证指纹");
		notice.setTextColor(0xff656565);
		notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		notice.setVisibility(LinearLayout.VISIBLE);
		dlgLayout.addView(notice, new LayoutParams(dlgWidth, (int) (dlgHeight*0.2)));
				
		// The icon sits in a centred horizontal row inside a FrameLayout; both are 45% of the
		// dialog height. The icon is a square 20% of the dialog width (172 px for 864).
		FrameLayout dlgSubLayout = new FrameLayout(context);
	    dlgSubLayout.setBackgroundColor(0xffffffff);
		dlgSubLayout.setVisibility(LinearLayout.VISIBLE);
		
		AssetManager am = context.getAssets();
		InputStream ims = null;
		try {
			// On failure the exception is dropped and ims stays null before the decode below.
			ims = am.open("MsspClient/icons/finger_check.png");
		} catch (Exception e) {
		}
		Drawable succeedIcon = Drawable.createFromStream(ims, "");
		
		try {
			am.open("MsspClient/icons/finger_fail.png");
		} catch (Exception e) {
		}
		
		ImageView ivIcon = new ImageView(context);
		// The fixed id lets code swap the icon later. This method only sets the check image.
		ivIcon.setId(1610612738);
		ivIcon.setBackgroundDrawable(succeedIcon);
		ivIcon.setVisibility(LinearLayout.VISIBLE);
		
		LinearLayout dlgSubSubLayout = new LinearLayout(context);
		dlgSubSubLayout.setGravity(Gravity.CENTER);
		dlgSubSubLayout.setOrientation(LinearLayout.HORIZONTAL);
		dlgSubSubLayout.setVisibility(LinearLayout.VISIBLE);
		
		dlgSubSubLayout.addView(ivIcon, new LayoutParams((int) (dlgWidth*0.2), (int) (dlgWidth*0.2)));
		dlgSubLayout.addView(dlgSubSubLayout, new FrameLayout.LayoutParams(dlgWidth, (int) (dlgHeight*0.45)));
		dlgLayout.addView(dlgSubLayout, new LinearLayout.LayoutParams(dlgWidth, (int) (dlgHeight*0.45)));
		
		TextView ttvFailInfo = new TextView(context);
		ttvFailInfo.setId(1610612740);
		ttvFailInfo.setGravity(Gravity.CENTER);
		ttvFailInfo.setText("使用指纹来验证身份");
		ttvFailInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		ttvFailInfo.setTextColor(0xff656565);
		ttvFailInfo.setVisibility(LinearLayout.VISIBLE);
		// The status line gets 15% of the dialog height (103 px for 691).
		dlgLayout.addView(ttvFailInfo, new LayoutParams(dlgWidth, (int) (dlgHeight*0.15)));
		//分割线
		LinearLayout bottomLine = new LinearLayout(context);
		// A 2 px light grey rule separates the status text from the cancel button.
		bottomLine.setBackgroundColor(0xffE4E4E4);
		dlgLayout.addView(bottomLine, new LinearLayout.LayoutParams(dlgWidth, 2));
		//取消按钮
		Button btnCancel = new Button(context);
        btnCancel.setId(1610612741);
        // The background is fully transparent (alpha 00), so the dialog's white shows through and
        // only the blue label is visible.
        btnCancel.setBackgroundColor(0x00ffffff);
        btnCancel.setText("取消");
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        btnCancel.setTextColor(0xff1B6AA5);
        btnCancel.setVisibility(LinearLayout.VISIBLE);
        // The cancel button spans the full dialog width and takes 20% of its height, the last 138
        // px of 691.
        dlgLayout.addView(btnCancel, new LinearLayout.LayoutParams(dlgWidth, (int) (dlgHeight*0.2)));
        
		return dlgLayout;
	}
	
	
	/**
	 * Builds a two-choice dialog: a title bar with a text close mark, a message area, and confirm
	 * and back buttons split by a 1 px divider, with 1 px rules between the three bands. The
	 * message TextView is left empty, for code holding the tree to fill through its id.
	 */
	public static LinearLayout getSelectWindowLayout(Context context) {
        /************************************************认证选择弹窗页************************************************/
		LinearLayout selectWindow = new LinearLayout(context);

		/******************主界面布局*********************/
		//获取窗口管理器对象
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		//通过窗口管理器对象获取窗口宽高值
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		
		// Only the short side is kept: a 1080x1920 screen gives screenHeight 1080 in either
		// orientation.
		if (screenHeight > screenWidth) {
			screenHeight =  screenWidth;
		}

		//设置认证弹窗的宽高比例(宽度取屏幕短边,高度取弹窗宽度)
		double startLoginWinScaleWidth = 0.8;
		double startLoginWinScaleHeight = 0.618;
		
		// For a 1080 px short side, the width is (int)(1080*0.8) = 864 and the height is
		// (int)(864*0.618) = 533.
		int singleLoginWinWidth = (int) (screenHeight * startLoginWinScaleWidth);
		int singleLoginWinHeight = (int) (singleLoginWinWidth * startLoginWinScaleHeight);
		// The root's own params take effect only if a parent adds it without supplying params of
		// its own. The same holds for the other builders' roots.
		selectWindow.setLayoutParams(new LayoutParams(singleLoginWinWidth, singleLoginWinHeight));

		//子布局位置居中
		selectWindow.setGravity(Gravity.CENTER);
		//设置子布局背景色
		selectWindow.setBackgroundColor(0xffebebeb);
		//设置子布局方向为上下
		selectWindow.setOrientation(LinearLayout.VERTICAL);
		selectWindow.setVisibility(LinearLayout.VISIBLE);
		
		/******************认证弹窗的标题栏布局*********************/
		//标题栏布局
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xffebebeb);
		titleLayout.setVisibility(LinearLayout.VISIBLE);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//标题文本布局
		TextView ttv_login = new TextView(context);
		ttv_login.setId(1342177281);
		ttv_login.setBackgroundColor(0xffebebeb);
		// The 20 px left padding, combined with CENTER gravity, puts the title text slightly right
		// of its area's middle.
		ttv_login.setPadding(20,10,0,10);
		ttv_login.setGravity(Gravity.CENTER);
		ttv_login.setTextColor(0xff717171);
		ttv_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		ttv_login.setText("登录");
		ttv_login.setVisibility(LinearLayout.VISIBLE);
		
		//设置标题文本布局的高度比例
		double loginTitleScaleHeight = 0.25;
		//获取弹窗关闭按钮的尺寸
		double loginButtonSize = singleLoginWinHeight * 0.125;
		int loginTitleWidth = (int) (singleLoginWinWidth - loginButtonSize);
		int loginTitleHeight = (int) (singleLoginWinHeight * loginTitleScaleHeight);
		
		//关闭按钮布局
		LinearLayout buttonLayout = new LinearLayout(context);
		// TOP gravity pins the close mark to the top of its 133 px tall slot instead of centring
		// it.
		buttonLayout.setGravity(Gravity.TOP);
		buttonLayout.setBackgroundColor(0xffebebeb);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setVisibility(LinearLayout.VISIBLE);
		
		TextView ttv_close = new TextView(context);
		ttv_close.setId(1342177285);
		ttv_close.setGravity(Gravity.CENTER);
		ttv_close.setPadding(0,0,0,0);
		ttv_close.setText("X");
		ttv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		ttv_close.setBackgroundColor(0xffebebeb);
		ttv_close.setTextColor(0xff717171);
		// Casting loginButtonSize truncates it to 66 px here, while the title width used the
		// unrounded value. The two title-bar children therefore total 863 px in an 864 px bar.
		buttonLayout.addView(ttv_close, new LayoutParams((int) loginButtonSize, (int) loginButtonSize));
		//标题栏添加标题布局和关闭按钮布局
        titleLayout.addView(ttv_login, new LayoutParams(loginTitleWidth, loginTitleHeight));
        titleLayout.addView(buttonLayout, new LayoutParams((int) loginButtonSize, loginTitleHeight));

        selectWindow.addView(titleLayout, new LayoutParams(singleLoginWinWidth, loginTitleHeight));

		/******************认证弹窗的分割线*********************/
		//添加分割线
		TextView login_separate_line_window = new TextView(context);
		// The rule carries its own params, but addView below replaces them with an identical 864x1
		// pair.
		login_separate_line_window.setLayoutParams(new LayoutParams(singleLoginWinWidth, 1));
		login_separate_line_window.setBackgroundColor(0xffdddddd);
		selectWindow.addView(login_separate_line_window, new LayoutParams(singleLoginWinWidth, 1));
		
		/******************认证弹窗的提示布局*********************/
		//提示信息布局
		LinearLayout msgLayout = new LinearLayout(context);
		msgLayout.setGravity(Gravity.CENTER);
		msgLayout.setBackgroundColor(0xffebebeb);
		msgLayout.setVisibility(LinearLayout.VISIBLE);
		
		TextView ttv_msg = new TextView(context);
		ttv_msg.setId(1342177282);
		ttv_msg.setBackgroundColor(0xffebebeb);
		ttv_msg.setGravity(Gravity.CENTER);
		ttv_msg.setTextColor(0xff717171);
		ttv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		ttv_msg.setVisibility(LinearLayout.VISIBLE);
		
		// WRAP_CONTENT lets the message size itself to its text. msgLayout's CENTER gravity keeps
		// it in the middle of a band half the dialog height (266 px for 533).
		msgLayout.addView(ttv_msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		//设置提示布局的高度比例
		float loginMSGScaleHeight = 0.5f;

		int loginMsgHeight = (int) (singleLoginWinHeight * loginMSGScaleHeight);
		selectWindow.addView(msgLayout, new LayoutParams(singleLoginWinWidth, loginMsgHeight));
		
		/******************认证弹窗的分割线*********************/
		//添加分割线
		TextView login_separate_line_window_otpandhead = new TextView(context);
		login_separate_line_window_otpandhead.setLayoutParams(new LayoutParams(singleLoginWinWidth, 1));
		login_separate_line_window_otpandhead.setBackgroundColor(0xffdddddd);
		selectWindow.addView(login_separate_line_window_otpandhead, new LayoutParams(singleLoginWinWidth, 1));
		
		/******************认证弹窗的按钮布局*********************/
		//按钮水平布局
		LinearLayout functionLayout = new LinearLayout(context);
		functionLayout.setGravity(Gravity.CENTER);
		functionLayout.setBackgroundColor(0xffebebeb);
		functionLayout.setVisibility(LinearLayout.VISIBLE);
		functionLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//确认按钮布局
		Button btn_sure = new Button(context);
		btn_sure.setId(1342177283);
		btn_sure.setBackgroundColor(0xffebebeb);
		btn_sure.setGravity(Gravity.CENTER);
		btn_sure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		btn_sure.setVisibility(LinearLayout.VISIBLE);
		btn_sure.setText("确认");
		btn_sure.setTextColor(0xff717171);
		
		//设置按钮的宽高比例
		float loginSingleButtonWScaleWidth = 0.5f;
		float loginSingleButtonWScaleHeight = 0.25f;

		// Each button takes half the dialog width (432 px for 864) and a quarter of its height
		// (133 px for 533).
		int loginWButtonWidth = (int) (singleLoginWinWidth * loginSingleButtonWScaleWidth);
		int loginWButtonHeight = (int) (singleLoginWinHeight * loginSingleButtonWScaleHeight);
		functionLayout.addView(btn_sure, new LayoutParams(loginWButtonWidth, loginWButtonHeight));
		
		/******************认证弹窗的分割线*********************/
		//添加分割线
		TextView login_separate_line_butt = new TextView(context);
		login_separate_line_butt.setBackgroundColor(0xffdddddd);
		// The 1 px vertical divider matches the buttons' height: the float product 0.25f*533 =
		// 133.25 truncates to the same 133 px.
		functionLayout.addView(login_separate_line_butt, new LayoutParams(1, (int) (loginSingleButtonWScaleHeight * singleLoginWinHeight)));
		
		//返回按钮布局
		Button btn_back = new Button(context);
		btn_back.setId(1342177284);
		btn_back.setBackgroundColor(0xffebebeb);
		btn_back.setGravity(Gravity.CENTER);
		btn_back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		btn_back.setVisibility(LinearLayout.VISIBLE);
		btn_back.setText("返回");
		btn_back.setTextColor(0xff717171);
		
		functionLayout.addView(btn_back, new LayoutParams(loginWButtonWidth, loginWButtonHeight));
		selectWindow.addView(functionLayout, new LayoutParams(singleLoginWinWidth, loginWButtonHeight));	
		
		// This tree's ids form one block, from 1342177281 for the title to 1342177285 for the
		// close mark, and none of them matches an id set by the other builders here.
		return selectWindow;
	}

	/**
	 * Builds a single-button notice dialog with the same geometry as getSelectWindowLayout: a
	 * title bar with a close mark, a 1 px rule, a message band, another 1 px rule, and one confirm
	 * button half the dialog wide. The title text is the same login label, and the ids come from a
	 * different block.
	 */
	public static LinearLayout getTipWindowLayout(Context context) {
        /************************************************提示弹窗页************************************************/
		LinearLayout selectWindow = new LinearLayout(context);

		/******************主界面布局*********************/
		//获取窗口管理器对象
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		//通过窗口管理器对象获取窗口宽高值
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		
		if (screenHeight > screenWidth) {
			screenHeight =  screenWidth;
		}

		//设置弹窗的宽高比例(宽度取屏幕短边,高度取弹窗宽度)
		double startLoginWinScaleWidth = 0.8;
		double startLoginWinScaleHeight = 0.618;
		
		// The numbers match the two-button dialog: 864x533 px for a 1080 px short side.
		int singleLoginWinWidth = (int) (screenHeight * startLoginWinScaleWidth);
		int singleLoginWinHeight = (int) (singleLoginWinWidth * startLoginWinScaleHeight);
		selectWindow.setLayoutParams(new LayoutParams(singleLoginWinWidth, singleLoginWinHeight));

		//子布局位置居中
		selectWindow.setGravity(Gravity.CENTER);
		//设置子布局背景色
		selectWindow.setBackgroundColor(0xffebebeb);
		//设置子布局方向为上下
		selectWindow.setOrientation(LinearLayout.VERTICAL);
		selectWindow.setVisibility(LinearLayout.VISIBLE);
		
		/******************弹窗的标题栏布局*********************/
		//标题栏布局
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xffebebeb);
		titleLayout.setVisibility(LinearLayout.VISIBLE);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//标题文本布局
		TextView ttv_login = new TextView(context);
		ttv_login.setId(536870913);
		ttv_login.setBackgroundColor(0xffebebeb);
		ttv_login.setPadding(20,10,0,10);
		ttv_login.setGravity(Gravity.CENTER);
		ttv_login.setTextColor(0xff717171);
		ttv_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		ttv_login.setText("登录");
		ttv_login.setVisibility(LinearLayout.VISIBLE);
		
		//设置标题文本布局的高度比例
		double loginTitleScaleHeight = 0.25;
		//获取弹窗关闭按钮的尺寸
		double loginButtonSize = singleLoginWinHeight * 0.125;
		int loginTitleWidth = (int) (singleLoginWinWidth - loginButtonSize);
		int loginTitleHeight = (int) (singleLoginWinHeight * loginTitleScaleHeight);
		
		//关闭按钮布局
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(Gravity.TOP);
		buttonLayout.setBackgroundColor(0xffebebeb);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setVisibility(LinearLayout.VISIBLE);
		
		TextView ttv_close = new TextView(context);
		// This close mark's id, 536870916, is also the id of the forgot-password button in
		// getNumLayout. findViewById on one returned root searches only that root's tree.
		ttv_close.setId(536870916);
		ttv_close.setGravity(Gravity.CENTER);
		ttv_close.setPadding(0,0,0,0);
		ttv_close.setText("X");
		ttv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		ttv_close.setBackgroundColor(0xffebebeb);
		ttv_close.setTextColor(0xff717171);
		buttonLayout.addView(ttv_close, new LayoutParams((int) loginButtonSize, (int) loginButtonSize));
		//标题栏添加标题布局和关闭按钮布局
        titleLayout.addView(ttv_login, new LayoutParams(loginTitleWidth, loginTitleHeight));
        titleLayout.addView(buttonLayout, new LayoutParams((int) loginButtonSize, loginTitleHeight));

        selectWindow.addView(titleLayout, new LayoutParams(singleLoginWinWidth, loginTitleHeight));

		/******************分割线*********************/
		//添加分割线
		TextView login_separate_line_window = new TextView(context);
		login_separate_line_window.setLayoutParams(new LayoutParams(singleLoginWinWidth, 1));
		login_separate_line_window.setBackgroundColor(0xffdddddd);
		selectWindow.addView(login_separate_line_window, new LayoutParams(singleLoginWinWidth, 1));
		
		/******************提示布局*********************/
		//提示信息布局
		LinearLayout msgLayout = new LinearLayout(context);
		msgLayout.setGravity(Gravity.CENTER);
		msgLayout.setBackgroundColor(0xffebebeb);
		msgLayout.setVisibility(LinearLayout.VISIBLE);
		
		TextView ttv_msg = new TextView(context);
		ttv_msg.setId(536870914);
		ttv_msg.setBackgroundColor(0xffebebeb);
		ttv_msg.setGravity(Gravity.CENTER);
		ttv_msg.setTextColor(0xff717171);
		ttv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		ttv_msg.setVisibility(LinearLayout.VISIBLE);
		
		msgLayout.addView(ttv_msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		//设置提示布局的高度比例
		float loginMSGScaleHeight = 0.5f;

		int loginMsgHeight = (int) (singleLoginWinHeight * loginMSGScaleHeight);
		selectWindow.addView(msgLayout, new LayoutParams(singleLoginWinWidth, loginMsgHeight));
		
		/******************分割线*********************/
		//添加分割线
		TextView login_separate_line_window_otpandhead = new TextView(context);
		login_separate_line_window_otpandhead.setLayoutParams(new LayoutParams(singleLoginWinWidth, 1));
		login_separate_line_window_otpandhead.setBackgroundColor(0xffdddddd);
		selectWindow.addView(login_separate_line_window_otpandhead, new LayoutParams(singleLoginWinWidth, 1));
		
		/******************按钮布局*********************/
		//按钮水平布局
		LinearLayout functionLayout = new LinearLayout(context);
		functionLayout.setGravity(Gravity.CENTER);
		functionLayout.setBackgroundColor(0xffebebeb);
		functionLayout.setVisibility(LinearLayout.VISIBLE);
		functionLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//确认按钮布局
		Button btn_sure = new Button(context);
		btn_sure.setId(536870915);
		btn_sure.setBackgroundColor(0xffebebeb);
		btn_sure.setGravity(Gravity.CENTER);
		btn_sure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		btn_sure.setVisibility(LinearLayout.VISIBLE);
		btn_sure.setText("确认");
		btn_sure.setTextColor(0xff717171);
		
		//设置按钮的宽高比例
		float loginSingleButtonWScaleWidth = 0.5f;
		float loginSingleButtonWScaleHeight = 0.25f;

		int loginWButtonWidth = (int) (singleLoginWinWidth * loginSingleButtonWScaleWidth);
		int loginWButtonHeight = (int) (singleLoginWinHeight * loginSingleButtonWScaleHeight);
		// With only one child, the 432 px confirm button is centred in the 864 px row by
		// functionLayout's CENTER gravity, leaving 216 px blank on each side.
		functionLayout.addView(btn_sure, new LayoutParams(loginWButtonWidth, loginWButtonHeight));
		
		selectWindow.addView(functionLayout, new LayoutParams(singleLoginWinWidth, loginWButtonHeight));	
		
		return selectWindow;
	}
	
	/**
	 * Builds a confirm-or-back dialog laid out exactly like getSelectWindowLayout, sizes included.
	 * It differs only in its ids, which fall in the block 1073741825 to 1073741829, so code tells
	 * the two dialogs apart by which builder made the tree and which ids it looks up.
	 */
	public static LinearLayout getConfirmWindowLayout(Context context) {
        /************************************************确认弹窗页************************************************/
		LinearLayout selectWindow = new LinearLayout(context);

		/******************主界面布局*********************/
		//获取窗口管理器对象
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		//通过窗口管理器对象获取窗口宽高值
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		
		if (screenHeight > screenWidth) {
			screenHeight =  screenWidth;
		}

		//设置弹窗的宽高比例(宽度取屏幕短边,高度取弹窗宽度)
		double startLoginWinScaleWidth = 0.8;
		double startLoginWinScaleHeight = 0.618;
		
		int singleLoginWinWidth = (int) (screenHeight * startLoginWinScaleWidth);
		// The sizing matches getSelectWindowLayout: 864x533 px for a 1080 px short side, and every
		// child size below follows from these two values.
		int singleLoginWinHeight = (int) (singleLoginWinWidth * startLoginWinScaleHeight);
		selectWindow.setLayoutParams(new LayoutParams(singleLoginWinWidth, singleLoginWinHeight));

		//子布局位置居中
		selectWindow.setGravity(Gravity.CENTER);
		//设置子布局背景色
		selectWindow.setBackgroundColor(0xffebebeb);
		//设置子布局方向为上下
		selectWindow.setOrientation(LinearLayout.VERTICAL);
		selectWindow.setVisibility(LinearLayout.VISIBLE);
		
		/******************弹窗的标题栏布局*********************/
		//标题栏布局
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xffebebeb);
		titleLayout.setVisibility(LinearLayout.VISIBLE);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//标题文本布局
		TextView ttv_login = new TextView(context);
		ttv_login.setId(1073741825);
		ttv_login.setBackgroundColor(0xffebebeb);
		ttv_login.setPadding(20,10,0,10);
		ttv_login.setGravity(Gravity.CENTER);
		ttv_login.setTextColor(0xff717171);
		ttv_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		ttv_login.setText("登录");
		ttv_login.setVisibility(LinearLayout.VISIBLE);
		
		//设置标题文本布局的高度比例
		double loginTitleScaleHeight = 0.25;
		//获取弹窗关闭按钮的尺寸
		double loginButtonSize = singleLoginWinHeight * 0.125;
		int loginTitleWidth = (int) (singleLoginWinWidth - loginButtonSize);
		int loginTitleHeight = (int) (singleLoginWinHeight * loginTitleScaleHeight);
		
		//关闭按钮布局
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(Gravity.TOP);
		buttonLayout.setBackgroundColor(0xffebebeb);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setVisibility(LinearLayout.VISIBLE);
		
		TextView ttv_close = new TextView(context);
		ttv_close.setId(1073741829);
		ttv_close.setGravity(Gravity.CENTER);
		ttv_close.setPadding(0,0,0,0);
		ttv_close.setText("X");
		ttv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		ttv_close.setBackgroundColor(0xffebebeb);
		ttv_close.setTextColor(0xff717171);
		buttonLayout.addView(ttv_close, new LayoutParams((int) loginButtonSize, (int) loginButtonSize));
		//标题栏添加标题布局和关闭按钮布局
        titleLayout.addView(ttv_login, new LayoutParams(loginTitleWidth, loginTitleHeight));
        titleLayout.addView(buttonLayout, new LayoutParams((int) loginButtonSize, loginTitleHeight));

        selectWindow.addView(titleLayout, new LayoutParams(singleLoginWinWidth, loginTitleHeight));

		/******************分割线*********************/
		//添加分割线
		TextView login_separate_line_window = new TextView(context);
		login_separate_line_window.setLayoutParams(new LayoutParams(singleLoginWinWidth, 1));
		login_separate_line_window.setBackgroundColor(0xffdddddd);
		selectWindow.addView(login_separate_line_window, new LayoutParams(singleLoginWinWidth, 1));
		
		/******************提示布局*********************/
		//提示信息布局
		LinearLayout msgLayout = new LinearLayout(context);
		msgLayout.setGravity(Gravity.CENTER);
		msgLayout.setBackgroundColor(0xffebebeb);
		msgLayout.setVisibility(LinearLayout.VISIBLE);
		
		TextView ttv_msg = new TextView(context);
		ttv_msg.setId(1073741826);
		ttv_msg.setBackgroundColor(0xffebebeb);
		ttv_msg.setGravity(Gravity.CENTER);
		ttv_msg.setTextColor(0xff717171);
		ttv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		ttv_msg.setVisibility(LinearLayout.VISIBLE);
		
		msgLayout.addView(ttv_msg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		//设置提示布局的高度比例
		float loginMSGScaleHeight = 0.5f;

		int loginMsgHeight = (int) (singleLoginWinHeight * loginMSGScaleHeight);
		selectWindow.addView(msgLayout, new LayoutParams(singleLoginWinWidth, loginMsgHeight));
		
		/******************分割线*********************/
		//添加分割线
		TextView login_separate_line_window_otpandhead = new TextView(context);
		login_separate_line_window_otpandhead.setLayoutParams(new LayoutParams(singleLoginWinWidth, 1));
		login_separate_line_window_otpandhead.setBackgroundColor(0xffdddddd);
		selectWindow.addView(login_separate_line_window_otpandhead, new LayoutParams(singleLoginWinWidth, 1));
		
		/******************按钮布局*********************/
		//按钮水平布局
		LinearLayout functionLayout = new LinearLayout(context);
		functionLayout.setGravity(Gravity.CENTER);
		functionLayout.setBackgroundColor(0xffebebeb);
		functionLayout.setVisibility(LinearLayout.VISIBLE);
		functionLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//确认按钮布局
		Button btn_sure = new Button(context);
		btn_sure.setId(1073741827);
		btn_sure.setBackgroundColor(0xffebebeb);
		btn_sure.setGravity(Gravity.CENTER);
		btn_sure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		btn_sure.setVisibility(LinearLayout.VISIBLE);
		btn_sure.setText("确认");
		btn_sure.setTextColor(0xff717171);
		
		//设置按钮的宽高比例
		float loginSingleButtonWScaleWidth = 0.5f;
		float loginSingleButtonWScaleHeight = 0.25f;

		int loginWButtonWidth = (int) (singleLoginWinWidth * loginSingleButtonWScaleWidth);
		int loginWButtonHeight = (int) (singleLoginWinHeight * loginSingleButtonWScaleHeight);
		functionLayout.addView(btn_sure, new LayoutParams(loginWButtonWidth, loginWButtonHeight));
		
		/******************分割线*********************/
		//添加分割线
		TextView login_separate_line_butt = new TextView(context);
		login_separate_line_butt.setBackgroundColor(0xffdddddd);
		// The divider is 1 px wide and 133 px tall for a 533 px dialog, the same height as the
		// buttons beside it.
		functionLayout.addView(login_separate_line_butt, new LayoutParams(1, (int) (loginSingleButtonWScaleHeight * singleLoginWinHeight)));
		
		//返回按钮布局
		Button btn_back = new Button(context);
		btn_back.setId(1073741828);
		btn_back.setBackgroundColor(0xffebebeb);
		btn_back.setGravity(Gravity.CENTER);
		btn_back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		btn_back.setVisibility(LinearLayout.VISIBLE);
		btn_back.setText("返回");
		btn_back.setTextColor(0xff717171);
		
		functionLayout.addView(btn_back, new LayoutParams(loginWButtonWidth, loginWButtonHeight));
		selectWindow.addView(functionLayout, new LayoutParams(singleLoginWinWidth, loginWButtonHeight));	
		
		return selectWindow;
	}
}
