/*
 * KeyboardView subclass that paints custom icons and labels on top of the stock key drawing. Each
 * draw reads the active keyboard from SecurityKeyboardLayout into a static field. For the two
 * number keyboards it records which kind of right-hand key is present and paints number-pad icons.
 * For the two letter keyboards it paints the delete, shift, 123123/789789 and space icons. Both
 * constructors run init, which caches screen metrics and turns the stock preview text black by
 * reflection.
 */
package com.galmevio.oneday.lib.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.galmevio.oneday.R;

import java.lang.reflect.Field;

public class SecurityKeyboardView extends KeyboardView {
	/**
	 * keyboard 类型
	 */
	private static Keyboard currentKeyboard = null;

	/**
	 * 1为无,2为x，3为.,4为完成,5为下一步
	 */
	private int rightType = 1;

	private int screenHeight;

	private Context context;
	/**
	 * 屏幕密度
	 */
	private float density;

	public SecurityKeyboardView(Context context, AttributeSet attrs,
								int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public SecurityKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Reaches KeyboardView's private mPreviewText field by reflection. If the field is missing,
	 * the exception is printed and the default preview color stays.
	 */
	private void  fixPreviewTextColor() {
		try {
			Field mPreviewTextField = KeyboardView.class.getDeclaredField("mPreviewText");
			if (mPreviewTextField != null) {
				mPreviewTextField.setAccessible(true);
				Object value =  mPreviewTextField.get(this);
				if (value != null && value instanceof TextView) {
					TextView textView = (TextView) value;
					textView.setTextColor(Color.BLACK);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 画键盘按键图
	 * 
	 * @param drawId
	 *            按键图片id
	 * @param canvas
	 * @param key
	 */
	private void drawKeyIcon(int drawId, Canvas canvas, Keyboard.Key key) {
		// A fresh drawable is loaded on each call. It takes the key's pressed state unless the
		// key's code is 0, and its bounds equal the key rectangle, so the icon fills the key.
		Drawable draw = context.getResources().getDrawable(drawId);
		// 得到当前按键的状态（是按下了，还是没按下）
		int[] state = key.getCurrentDrawableState();
		if (key.codes[0] != 0) {
			draw.setState(state);
		}

		// 画图
		draw.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
		draw.draw(canvas);
	}

	private void init(Context context) {
		this.context = context;
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		density = dm.density;

		fixPreviewTextColor();
	}

	/**
	 * 画删除shift键的按键图
	 * 
	 * @param canvas
	 * @param key
	 */
	private void drawSpecialKeys(Canvas canvas, Keyboard.Key key) {

		// Each key code matches at most one check. Delete, shift and the 123123/789789 keys get an
		// icon plus a label; space gets only its icon.
		if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
			drawKeyIcon(R.drawable.btn_keyboard_key_delete, canvas, key);

			drawKeyLabel(canvas, key);

		}
		if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
			drawKeyIcon(R.drawable.btn_keyboard_key_shift, canvas, key);

			drawKeyLabel(canvas, key);
		}

		if (key.codes[0] == 123123 || key.codes[0] == 789789) {
			drawKeyIcon(R.drawable.btn_keyboard_key_123, canvas, key);

			drawKeyLabel(canvas, key);

		}

		if (key.codes[0] == 32) {
			drawKeyIcon(R.drawable.btn_keyboard_key_space, canvas, key);
		}
	}

	private void updateRightType(Keyboard.Key key) {

		if (key.codes[0] == 0) {// no
			rightType = 1;
		} else if (key.codes[0] == 88) {// x
			rightType = 2;
		} else if (key.codes[0] == 46) {// .
			rightType = 3;
		} else if (key.codes[0] == -4 && key.label.equals("完成")) {
			rightType = 4;
		} else if (key.codes[0] == -4 && key.label.equals("下一步")) {
			rightType = 5;
		}
	}

	/**
	 * 画数字键盘的按键图
	 * 
	 * @param canvas
	 * @param key
	 */
	private void drawNumKeys(Canvas canvas, Keyboard.Key key) {

		// Delete gets its icon only, and cancel (-3) gets the pull icon only when it has no label.
		if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
			drawKeyIcon(R.drawable.btn_keyboard_key_num_delete, canvas, key);
		}

		if (key.codes[0] == Keyboard.KEYCODE_CANCEL && key.label == null) {
			drawKeyIcon(R.drawable.btn_keyboard_key_pull, canvas, key);

			drawKeyLabel(canvas, key);
		}

		// no
		if (key.codes[0] == 0 || key.codes[0] == 741741 || key.codes[0] == 88
				|| (key.codes[0] == -4 && key.label != null)
				|| key.codes[0] == 46) {
			// Blank, 741741, 'X' (88), labelled -4 and '.' (46) keys share one background
			// drawable, with the label painted over it.
			drawKeyIcon(R.drawable.btn_keyboard_key2, canvas, key);

			drawKeyLabel(canvas, key);
		}
	}

	/**
	 * 设置键盘按键上的文字
	 * 
	 * @param canvas
	 * @param key
	 */
	private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
		Rect bounds = new Rect();
		Paint keyPaint = new Paint();
		keyPaint.setTextAlign(Paint.Align.CENTER);
		// '.' (46) is drawn at 70 and every other key at 40; Paint sizes are raw pixels and are
		// not scaled by density.
		if (key.codes[0] == 46) {
			keyPaint.setTextSize(70);
		} else {
			keyPaint.setTextSize(40);
		}

		keyPaint.setAntiAlias(true);
		keyPaint.setColor(Color.BLACK);

		// 画数字键盘上的文本
		if (currentKeyboard.equals(SecurityKeyboardLayout.getNumKeyboard())
				|| currentKeyboard.equals(SecurityKeyboardLayout
						.getNumXKeyboard())) {

			// Centred text: x is the key's middle and the baseline is the middle plus half the
			// text height. Example: y 100, height 80, text height 30 gives a baseline of 100 + 40
			// + 15 = 155.
			if (key.label != null) {

				keyPaint.getTextBounds(key.label.toString(), 0,
						key.label.toString().length(), bounds);

				canvas.drawText(key.label.toString(), key.x + key.width / 2,
						key.y + key.height / 2 + bounds.height() / 2, keyPaint);

			} else if (key.codes[0] == -3) {
				// An unlabelled cancel key's icon spans 9/20 to 11/20 of the width and 3/8 to 5/8
				// of the height. Example: a key at 0,0 sized 200 by 80 gives left 90, right 110,
				// top 30, bottom 50.
				key.icon.setBounds(key.x + key.width * 9 / 20, key.y
						+ key.height * 3 / 8, key.x + key.width * 11 / 20,
						key.y + key.height * 5 / 8);

				key.icon.draw(canvas);

			} else if (key.codes[0] == -5) {
				// The delete icon spans 4/10 to 6/10 of the width and 0.328 to 0.672 of the
				// height, truncated to int. Example: at y 0 with height 100, top is 32 and bottom
				// is 67.
				key.icon.setBounds(key.x + key.width * 4 / 10,
						(int) (key.y + 3.28 * key.height / 10), key.x
								+ key.width * 6 / 10,
						(int) (key.y + 6.72 * key.height / 10));

				key.icon.draw(canvas);

			}
		}

		// 画字母键盘上的文本
		if (currentKeyboard.equals(SecurityKeyboardLayout.getAbcKeyboard())
				|| currentKeyboard.equals(SecurityKeyboardLayout
						.getNumAbcKeyboard())) {

			if (key.label != null) {

				// Letter keyboards override the black paint with the color_3C3C3C resource.
				keyPaint.setColor(context.getResources().getColor(
						R.color.color_3C3C3C));

				keyPaint.getTextBounds(key.label.toString(), 0,
						key.label.toString().length(), bounds);

				canvas.drawText(key.label.toString(),
						key.x + key.width / 2, key.y + key.height / 2
								+ bounds.height() / 2, keyPaint);

			}
		}

	}

	/**
	 * Returns 1 until a number keyboard has been drawn, and after that the value from the most
	 * recent number-keyboard draw.
	 */
	public int getRightType() {
		return rightType;
	}

	@Override
	public void onDraw(Canvas canvas) {

				super.onDraw(canvas);

				// Refreshed on every draw, so a keyboard switch in the layout shows up on the next
				// redraw.
				currentKeyboard = SecurityKeyboardLayout.getKeyboardType();

				for (Keyboard.Key key : currentKeyboard.getKeys()) {

					// 画数字键盘
					if (currentKeyboard.equals(SecurityKeyboardLayout
							.getNumKeyboard())
							|| currentKeyboard
									.equals(SecurityKeyboardLayout
											.getNumXKeyboard())) {

						// rightType changes only while a number keyboard is drawn, so it keeps its
						// old value while a letter keyboard is showing.
						updateRightType(key);

						drawNumKeys(canvas, key);
					}

					// 画字母键盘
					else if (currentKeyboard.equals(SecurityKeyboardLayout
							.getAbcKeyboard())
							|| currentKeyboard
									.equals(SecurityKeyboardLayout
											.getNumAbcKeyboard())) {

						drawSpecialKeys(canvas, key);

					}

				}
		}
}
