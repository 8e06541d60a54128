/*
 * Circular menu: Button children sit evenly on a circle, four arrow images link consecutive
 * buttons, and a child with id menu_center_btn, if present, is centred. Callers first run
 * initChildView, which builds buttons from the main_menu string array followed by four arrows,
 * then setMenuItems, which adds them as children and counts the buttons. setMenuStatus depends on
 * that order, because its index arithmetic uses buttonCount and the button-then-arrow order of
 * childViews. onMeasure sizes the children from the menu size, and onLayout places them.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的menu按钮菜单
 */
public class MenuView extends ViewGroup {

    //围绕中心的子按钮菜单个数
    private int buttonCount;

    //子按钮View集合
    private List<View> childViews;

    //按钮矩形记录
    private List<Rect> childRects;

    //中心View
    private View centerView;

    //中心View大小比例
    private float centerScale = 0.55f;

    //第一个子View角度(0-360)
    private double angle = 162.0;

    //记录菜单状态
    int menuStatus;

    //屏幕宽度
    private int screenWidth;

    //菜单整体大小
    private int menuSize;

    //菜单点击监听器
    OnMenuItemClickListener onMenuItemClickListener;

    public MenuView(Context context) {
        super(context);
        //获得当前屏幕宽度
        screenWidth = getScreenWidth();
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getScreenWidth();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = getScreenWidth();
    }

    /**
     * 把子View动态添加到ViewGroup中
     */
    private void attachChildViews() {
        for (View v : childViews) {
            // Only Buttons are counted and given click handling; ImageViews are added unchanged,
            // and views of any other type are dropped.
            if (v instanceof Button) {
                setupButton((Button) v);
            } else if (v instanceof ImageView) {
                addView(v);
            }
        }
    }


    private void setupButton(Button button) {
        //添加个数
        buttonCount++;
        //给Button添加OnClickListener
        button.setOnClickListener(new MenuItemClickHandler(this));
        //最后添加到ViewGroup中
        addView(button);
    }

    /**
     * 获取当前屏幕的宽度
     */
    private int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 按钮被点击时，把此按钮之后的箭头变成暗色
     *
     * @param which 第几个子按钮菜单被点击了
     */
    private void setArrowViewDarkColor(int which) {
        for (int i = which; i < 4; i++) {
            // Arrows follow the buttons in childViews, so arrow i sits at index buttonCount + i;
            // the bound of 4 matches the four arrows built in initChildView.
            ImageView imageView = (ImageView) childViews.get(buttonCount + i);
            //防止动态实现界面找不到图片id的错误
            int imgId = AppUtils.getDrawableId(getContext(), "menu_dark_arrow" + i);
            // An id of 0 is skipped, and the arrow keeps its current image.
            if (imgId != 0) {
                imageView.setImageResource(imgId);
            }
        }
    }

    /**
     * 按钮被点击时，把此按钮之前的箭头变成亮色
     *
     * @param which 第几个子按钮菜单被点击了
     */
    private void setArrowViewLightColor(int which) {
        // Arrows before the selected index are lit: with which = 2, arrows 0 and 1 turn light, and
        // setArrowViewDarkColor turns arrows 2 and 3 dark.
        for (int i = 0; i < which; i++) {
            ImageView imageView = (ImageView) childViews.get(buttonCount + i);
            int imgId = AppUtils.getDrawableId(getContext(), "menu_light_arrow" + i);
            if (imgId != 0) {
                imageView.setImageResource(imgId);
            }
        }
    }

    /**
     * 按钮被点击时，把后面的按钮字体变成暗灰色
     * 当之前的已经设置过暗灰色，则该方法实际上不变
     *
     * @param from 第几个子按钮菜单被点击
     */
    private void setButtonTextDarkColor(int from) {
        // Starts after the selected button, which setButtonTextLightColor handles.
        for (int i = from + 1; i < buttonCount; i++) {
            Button button = (Button) childViews.get(i);
            //由于字体颜色不寻常,使用颜色id
            button.setTextColor(AppUtils.getColor(getContext(), R.color.color_C6C6C6));
            button.setBackgroundResource(R.drawable.menu_item);
        }
    }

    /**
     * 按钮被点击时，把此按钮之前(包括自己)的按钮字体变成白色
     * 当之前的已经设置过白色，则该方法实际上不变
     *
     * @param end 第几个子按钮菜单被点击
     */
    private void setButtonTextLightColor(int end) {
        // The bound is inclusive, so buttons 0 through end, the selected one included, turn white
        // with the lit background.
        for (int i = 0; i < end + 1; i++) {
            Button button = (Button) childViews.get(i);
            button.setTextColor(AppUtils.getColor(getContext(), R.color.color_white));
            button.setBackgroundResource(R.drawable.menu_item_light);
        }
    }

    /**
     * 外圈按钮被点击时，把中间的View背景图片也跟着变化
     *
     * @param which 第几个子按钮菜单被点击了
     */
    private void setCenterViewBg(int which) {
        //防止动态实现界面找不到图片id的错误
        int imgId = AppUtils.getDrawableId(getContext(), "menu_center_bg" + which);
        // centerView is looked up here as well, because this can run before onLayout has assigned
        // it.
        if (imgId != 0) {
            if (centerView == null)
                centerView = this.findViewById(R.id.menu_center_btn);
            if (centerView != null) {
                centerView.setBackgroundResource(imgId);
            }
        }
    }

    /**
     * 根据按钮高度计算字体大小:按比例换算,字号最大为14
     */
    public int adjustFontSize(int buttonHeight) {
        // Font size scales with button size against a 480 px wide screen: on a 1080 px screen the
        // divisor is 2.25 * 8 = 18, so a 216 px button gives 12. Values above 14 are clamped.
        int fontSize = (int) (buttonHeight / ((ScreenUtils.getScreenWidth(getContext()) / 480f) * 8f));
        return fontSize <= 14 ? fontSize : 14;
    }

    /**
     * 获取某个child View
     */
    public View getChildView(int which) {
        // The index follows childViews order: buttons first, then the arrows.
        return childViews.get(which);
    }

    /**
     * 获取菜单当前选中状态
     */
    public int getMenuStatus() {
        return menuStatus;
    }

    /**
     * 初始化子View集合
     */
    public void initChildView() {
        // Each call starts a new list and drops views built earlier.
        childViews = new ArrayList<>();
        String[] mainMenus = getContext().getResources().getStringArray(R.array.main_menu);
        // An empty array leaves childViews empty, which makes setMenuItems throw.
        if (mainMenus == null || mainMenus.length == 0)
            return;
        for (int i = 0; i < mainMenus.length; i++) {
            Button mainMenu = new Button(getContext());
            mainMenu.setText(mainMenus[i]);
            mainMenu.setBackgroundResource(R.drawable.menu_item);
            mainMenu.setTextColor(Color.GRAY);
            int btnId = AppUtils.getId(getContext(), "menu_button" + i);
            if (btnId != 0) {
                mainMenu.setId(btnId);
            }
            childViews.add(mainMenu);
        }
        int[] imageDraws = {
                R.drawable.menu_dark_arrow0,
                R.drawable.menu_dark_arrow1,
                R.drawable.menu_dark_arrow2,
                R.drawable.menu_dark_arrow3
        };
        for (int i = 0; i < imageDraws.length; i++) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(imageDraws[i]);
            // onLayout positions arrows only through the switch over menu_image0 to menu_image3,
            // so an arrow whose id is not found is never laid out.
            int imgId = AppUtils.getId(getContext(), "menu_image" + i);
            if (imgId != 0) {
                img.setId(imgId);
            }
            // The tag is the arrow's index; onLayout reads it to find the two buttons the arrow
            // connects, i and i + 1.
            img.setTag(i);
            childViews.add(img);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //菜单整体部分宽高
        final int LAYOUT_WIDTH = menuSize;
        final int LAYOUT_HEIGHT = LAYOUT_WIDTH;
        //左边偏移量
        final int LEFT_OFFSET = (screenWidth - menuSize) / 2;
        //当前ViewGroup里child View个数
        int childCount = getChildCount();
        //根据整体菜单自适应计算出的子按钮菜单宽高
        int buttonWidth = (int) (LAYOUT_WIDTH * 0.2f);
        // Buttons are square, each a fifth of the menu size.
        int buttonHeight = buttonWidth;
        //角度间隔数，用于计算每个子View的位置
        float degreeDelta = 360 / (buttonCount == 0 ? 1 : buttonCount);
        // degreeDelta is integer division done before the float conversion, so 5 buttons give 72
        // and 7 give 51. childRects is rebuilt on every pass in button order, and arrows read it
        // by index, so buttons must come before arrows among the children, as attachChildViews
        // adds them.
        childRects = new ArrayList<Rect>();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // The centre view is placed after the loop; GONE children get no slot and do not
            // advance the angle.
            if (child.getId() != R.id.menu_center_btn && child.getVisibility() != GONE) {
                // angle is a field, so each layout pass continues from where the last one ended;
                // with 5 buttons, 5 * 72 = 360 brings it back to 162.
                if (child instanceof Button) {
                    //按钮的旋转的角度也是angle
                    angle = angle % 360;
                    //已知圆的半径
                    float radius = LAYOUT_WIDTH / 2.0f - buttonWidth / 2;
                    //求每个子View的左边
                    int left = LAYOUT_WIDTH / 2 + (int) Math.round(radius
                            * Math.cos(Math.toRadians(angle)) - 0.5 * buttonWidth);
                    //求每个子View的顶点
                    int top = LAYOUT_HEIGHT / 2 + (int) Math.round(radius
                            * Math.sin(Math.toRadians(angle)) - 0.5 * buttonHeight);
                    // Example with a 1080 px menu on a 1080 px screen: the button is 216 and the
                    // radius is 540 - 108 = 432. At 162 degrees cos is -0.951 and sin is 0.309,
                    // giving left 540 - 519 = 21 and top 540 + 25 = 565. Because y grows downward,
                    // angles run clockwise. LEFT_OFFSET shifts everything by half of screen width
                    // minus menu size.
                    Rect rect = new Rect(left + LEFT_OFFSET, top, left + buttonWidth + LEFT_OFFSET,
                            top + buttonHeight);
                    child.layout(rect.left, rect.top, rect.right, rect.bottom);
                    //设置字体大小
                    ((Button) child).setTextSize(adjustFontSize(buttonWidth));
                    childRects.add(rect);
                    //angle按固定的度数变化,使每个child View错开一定的角度
                    angle += degreeDelta;
                } else if (child instanceof ImageView) {
                    //获取当前图片View的Tag值
                    int nextViewPosition = Integer.valueOf(child.getTag().toString());
                    //获取当前图片View的Id
                    int childId = child.getId();
                    //获取菜单按钮的Rect,用于计算箭头的左右顶点
                    Rect currentRect = childRects.get(nextViewPosition);
                    // Arrow i needs button i + 1, so arrow 3 requires at least five laid-out
                    // buttons.
                    Rect nextRect = childRects.get(nextViewPosition + 1);
                    //箭头图片位置是相对按钮大小计算出的数值
                    switch (childId) {
                        case R.id.menu_image0:
                            child.layout(currentRect.left + buttonWidth * 4 / 21, nextRect.bottom
                                            - buttonWidth / 7, nextRect.left + buttonWidth * 5 / 14,
                                    currentRect.top - 11);
                            break;
                        case R.id.menu_image1:
                            child.layout(currentRect.right, currentRect.top - 6, nextRect.left,
                                    nextRect.top - 6 + buttonWidth * 17 / 42);
                            break;
                        case R.id.menu_image2:
                            child.layout(currentRect.right - buttonWidth * 11 / 84, currentRect.bottom
                                            - buttonWidth * 2 / 21, nextRect.right - buttonWidth * 13 / 84,
                                    nextRect.top - 8);
                            break;
                        case R.id.menu_image3:
                            child.layout(nextRect.right + 10, currentRect.bottom, currentRect.left
                                            + buttonWidth * 11 / 42,
                                    nextRect.top + buttonWidth * 7 / 12);
                            break;
                    }
                }
            }
        }
        centerView = this.findViewById(R.id.menu_center_btn);
        if (centerView != null) {
            // A new listener replaces the previous one on every layout pass.
            centerView.setOnClickListener(new MenuItemClickListener(this));
            int childLeft = LAYOUT_WIDTH / 2 - centerView.getMeasuredWidth() / 2;
            // The menu square starts at the top, so the top offset equals the left one and the
            // bottom equals the right: with a 1080 px menu and a 594 px centre, left and top are
            // 243 and right and bottom are 837.
            int childTop = childLeft;
            int childRight = childLeft + centerView.getMeasuredWidth();
            int childBottom = childRight;
            centerView.layout(childLeft + LEFT_OFFSET, childTop, childRight + LEFT_OFFSET, childBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is capped at the width, and menuSize takes the smaller side, so the circle fits
        // in both directions.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //高度不超过宽度
        setMeasuredDimension(width, Math.min(width, MeasureSpec.getSize(heightMeasureSpec)));
        //菜单整体大小
        menuSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int childSize = getChildCount();
        //把算出的子按钮宽高传递下去,否则Button设置的宽高有可能显示成其他比例
        int buttonWidth = (int) (menuSize * 0.2f);
        int buttonHeight = buttonWidth;
        int childWidth;
        int childHeight;
        for (int i = 0; i < childSize; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // The centre view gets centerScale (0.55) of the menu and buttons get a fifth,
                // both with EXACTLY.
                if (child.getId() == R.id.menu_center_btn) {
                    //中心View宽高
                    childHeight = childWidth = MeasureSpec.makeMeasureSpec(
                            (int) (menuSize * centerScale), MeasureSpec.EXACTLY);
                } else if (child instanceof Button) {
                    //子按钮宽高
                    childHeight = childWidth = MeasureSpec.makeMeasureSpec(buttonWidth,
                            MeasureSpec.EXACTLY);
                } else if (child instanceof ImageView) {
                    //箭头是图片,因此宽高根据图片获取
                    childWidth = child.getMeasuredWidth();
                    childHeight = child.getMeasuredHeight();
                } else {
                    childWidth = childHeight = -1;
                }
                // 调用这个方法，否则对应子View显示不正常
                child.measure(childWidth, childHeight);
            }
        }
    }

    public void setMenuItems() {
        // Throws if initChildView has not filled the list. Run this once, because a second call
        // would hand addView views that already have this group as parent, and addView throws.
        if (childViews == null || childViews.size() == 0) {
            throw new IllegalArgumentException("\u5b50\u6309\u94ae\u83dc\u5355\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        }
        attachChildViews();
    }

    /**
     * 设置菜单选中状态，暂时限制外圈的菜单总数只能是5个
     */
    public void setMenuStatus(int status) {
        // Example: status 2 lights buttons 0 to 2 and arrows 0 and 1, greys buttons 3 onward and
        // arrows 2 and 3, then applies menu_center_bg2 to the centre view.
        if (status >= 0 && status <= 4) {
            setButtonTextLightColor(status);
            setButtonTextDarkColor(status);
            setArrowViewLightColor(status);
            setArrowViewDarkColor(status);
            setCenterViewBg(status);
            // menuStatus changes only after all styling calls have returned.
            menuStatus = status;
        } else {
            throw new IllegalArgumentException("\u5b50\u6309\u94ae\u83dc\u5355\u4e2a\u6570\u53ea\u6709\u4e94\u4e2a");
        }
    }

    /**
     * 设置菜单点击监听器
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        // Stored in a package-private field; nothing in this class calls it.
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
