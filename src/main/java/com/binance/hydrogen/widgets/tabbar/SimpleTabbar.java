/*
 * Renders a horizontal row of text tabs inside a scroll view, with a full-width baseline and a
 * coloured indicator drawn over them. addTab records a Tab keyed by its position and appends a
 * TabView to the inner TabContainer. The container gives every tab one shared width in onMeasure,
 * and dispatchDraw paints the lines. Selection comes from a tab click or, once a ViewPager is
 * attached, from its page callbacks; both paths end in setCurrentSelectedPosition and
 * updateIndicator. The outer view and the container share colour, height, width and position state
 * through the outer class fields.
 */
package com.binance.hydrogen.widgets.tabbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.binance.hydrogen.widgets.R;

/**
 * The only constructor takes an AttributeSet, and it creates the single TabContainer child that
 * every other method reaches through tabContainer.
 */
public class SimpleTabbar extends HorizontalScrollView {

    /**
     * Length in milliseconds of the indicator slide run by animateToPosition.
     */
    private int animationDuration = 400;
    /**
     * Holds the latest indicator animation; animateToPosition cancels it before replacing it, so
     * only one animator drives updateIndicator at a time.
     */
    private ValueAnimator animator;
    private Context context;

    /**
     * Index of the selected tab; animateToPosition reads it as the start value, so it must still
     * hold the old index when that method is called.
     */
    private int currentPosition;

    private TabContainer tabContainer;

    /**
     * Starts as fixed, which is the value TabContainer's constructor sees; TabContainer.onMeasure
     * later rewrites it from the tab count.
     */
    private int tabMode = TAB_MODE_FIXED;

    private int indicatorPosition = POSITION_BOTTOM; // position of the indicator;
    /**
     * Set in onMeasure to the measured width minus horizontal padding; TabContainer divides it
     * among the tabs, so it is 0 until the outer view has been measured once.
     */
    private int contentWidth = 0;//tabbar content width
    private int tabHeight = 0;//tabbar height

    /**
     * Width of one tab slot in pixels; TabContainer.onMeasure overwrites it with the computed tab
     * width, so a value from setIndicatorLineWidth lasts only until that pass runs its full path.
     */
    private int indicatorLineWidth = 0;//width of the indicator line;
    /**
     * These initializers can call getResources() because Java runs field initializers after the
     * View super constructor has returned.
     */
    private int indicatorThickness = getResources().getDimensionPixelOffset(R.dimen.default_tab_indicator_thickness);//indicator line thickness
    private int indicatorColor = getResources().getColor(R.color.default_tab_indicator_color);//indicator line color;
    private int baselineColor = getResources().getColor(R.color.default_tab_baseline_color);// baseline line color
    private int baselineThickness = getResources().getDimensionPixelOffset(R.dimen.default_tab_baseline_thickness);//the baseline line thickness
    /**
     * Read only when a TabView is created, so setTabTextSize affects tabs added afterwards.
     */
    private float tabTextSize = getResources().getDimension(R.dimen.default_tab_text_size);//tab title text size;
    private OnTabClickListener tabClickListener;
    private OnInterruptedTabClickListener interruptedTabClickListener;
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Tabs keyed by position; a later addTab with the same position replaces the entry here but
     * still appends another TabView to the container.
     */
    private final SparseArray<Tab> tabs = new SparseArray<>();
    /**
     * When true, dispatchDraw draws only the middle half of the slot as the indicator.
     */
    private boolean scaleIndicator = false;

    /**
     * Read by TabView and by Tab.toString; the setters only store the value, so existing titles
     * change colour at their next setSelectedState call.
     */
    int textSelectedColor = getResources().getColor(R.color.default_tab_text_selected_color);//tab title selected text color
    int textUnselectedColor = getResources().getColor(R.color.default_tab_text_unselected_color);//tab title unSelected text color;
    int textSelectedBackgroundColor = getResources().getColor(R.color.default_tab_text_selected_background_color);//selected tab title background color;
    int textUnSelectedBackgroundColor = getResources().getColor(R.color.default_tab_text_unselected_background_color);//unselected tab title background color;
    private ViewPager viewPager;

    public SimpleTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Update listeners are removed first so a cancelled animator cannot push a last value into
     * updateIndicator; does nothing when no animation has been created.
     */
    public void cancelAnimation() {
        if (null != animator) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getTextSelectedBackgroundColor() {
        return textSelectedBackgroundColor;
    }

    public int getTextSelectedColor() {
        return textSelectedColor;
    }

    public int getTextUnSelectedBackgroundColor() {
        return textUnSelectedBackgroundColor;
    }

    public int getTextUnselectedColor() {
        return textUnselectedColor;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Tab height is 36 or 72 dp from getDefaultHeight, converted to pixels and written into
        // the layout params so the view takes that height.
        tabHeight = dpToPx(getDefaultHeight());
        getLayoutParams().height = tabHeight;
        // The container was first measured inside super.onMeasure, while contentWidth could still
        // be stale; measuring it again lets its tab widths use the value just computed.
        measureChild(tabContainer, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 某个位置进行选中操作
     * @param position 反选的位置下标
     */
    public void setCurrentSelectedPosition(int position) {
        // Positions at or past the child count, and calls with no tabs, are ignored; otherwise the
        // indicator jumps to the tab with offset 0, with no animation.
        if (tabContainer.getChildCount() > 0 && position < tabContainer.getChildCount()) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                final TabView tabView = (TabView) tabContainer.getChildAt(i);
                tabView.setSelectedState(i == position);
            }
            tabContainer.updateIndicator(position, 0);
            currentPosition = position;
        }
    }

    public void setIndicatorLineWidth(int width) {
        this.indicatorLineWidth = width;
    }

    /**
     * Expects POSITION_TOP or POSITION_BOTTOM; dispatchDraw treats any other value as bottom. It
     * does not invalidate, so the change shows on the next redraw.
     */
    public void setIndicatorPosition(int position) {
        indicatorPosition = position;
    }


    public void setOnInterruptedTabClickListener(OnInterruptedTabClickListener listener) {
        this.interruptedTabClickListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setScaleIndicator(boolean scaleIndicator) {
        this.scaleIndicator = scaleIndicator;
    }

    public void setTabTextSize(float tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public void setTextSelectedBackgroundColor(int textSelectedBackgroundColor) {
        this.textSelectedBackgroundColor = textSelectedBackgroundColor;
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }

    public void setTextUnSelectedBackgroundColor(int textUnSelectedBackgroundColor) {
        this.textUnSelectedBackgroundColor = textUnSelectedBackgroundColor;
    }

    public void setTextUnselectedColor(int textUnselectedColor) {
        this.textUnselectedColor = textUnselectedColor;
    }

    /**
     * Null is ignored. Each call adds a new page listener; once a pager is set, tab clicks go
     * through setCurrentItem and these callbacks do the selecting.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager reports a fraction from 0 to 1 toward the next page, so the indicator
                // follows the swipe; position 2 with offset 0.4 and 300 px slots puts it at 720
                // px.
                tabContainer.updateIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // setCurrentSelectedPosition also sets currentPosition, but only for an in-range
                // index; this assignment runs regardless.
                currentPosition = position;
                setCurrentSelectedPosition(position);
                if (SimpleTabbar.this.tabSelectedListener != null) {
                    SimpleTabbar.this.tabSelectedListener.onTabSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The position is the map key and the index passed to listeners and the pager, while the
     * view's index among the container's children follows call order.
     */
    public void addTab(int position, CharSequence title, String isNew) {
        Tab tab = new Tab(position, title, isNew);
        tabs.put(position, tab);
        addTabView(tab);
    }

    /**
     * Turns off the overscroll effect and scroll bar, then adds the container as this scroll
     * view's single child.
     */
    private void init(Context context) {
        this.context = context;
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);

        tabContainer = new TabContainer(this.context);
        this.addView(tabContainer);
    }

    private void addTabView(final Tab tab) {
        final TabView tabView = new TabView(context, tab);
        // Every tab starts unselected, so nothing looks selected until setCurrentSelectedPosition
        // or a click runs.
        tabView.setSelectedState(false);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int tabPosition = tab.getPosition();
                // A true return consumes the click: no selection, no pager change and no
                // OnTabClickListener call.
                if (interruptedTabClickListener != null && interruptedTabClickListener.onTabClick(tabPosition, tabView)) {
                    return;
                }
                if (viewPager != null) {
                    // With a pager, selection is left to the pager's onPageSelected callback.
                    viewPager.setCurrentItem(tabPosition);
                } else {
                    if (tabContainer != null) {
                        // Must run before setCurrentSelectedPosition, which sets currentPosition;
                        // reversed, the animation would start and end at the same index.
                        tabContainer.animateToPosition(tabPosition);
                        setCurrentSelectedPosition(tabPosition);
                    }
                    currentPosition = tabPosition;
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(tabPosition);
                    }
                }
                // Runs after the selection step; on the no-pager path currentPosition is already
                // updated when the listener sees it.
                if (tabClickListener != null) {

                    tabClickListener.onTabClick(tabPosition, tabView);
                }
            }
        });
        if (null != tabContainer) {
            tabContainer.addView(tabView);
        }
    }

    private int dpToPx(int dps) {
        // Rounds to the nearest pixel: 36 dp at density 1.5 gives 54 px.
        return Math.round(getResources().getDisplayMetrics().density * dps);
    }

    /**
     * Looks up keys 0 to size-1 only; a missing key yields null and counts as neither icon nor
     * title. Returns 72 dp as soon as one tab has both, else 36 dp.
     */
    private int getDefaultHeight() {
        int finalHeight = 36;
        boolean icon;
        boolean title;
        int tabCount = tabs.size();
        int count = 0;
        for (int i = 0; i < tabCount; i++) {
            final Tab tab = tabs.get(i);
            icon = tab != null && tab.getIcon() != null;
            title = tab != null && !TextUtils.isEmpty(tab.getTitle());
            if (icon && title) {
                count = 1;
                break;
            }
        }
        if (count != 0) {
            finalHeight = 72;
        }
        return finalHeight;
    }

    /**
     * TabContainer.onMeasure picks fixed for 1 to 6 tabs and scrollable for 7 or more.
     */
    static final int TAB_MODE_SCROLLABLE = 0;
    static final int TAB_MODE_FIXED = 1;

    /**
     * Values for indicatorPosition, chosen in dispatchDraw.
     */
    static final int POSITION_TOP = 0;
    static final int POSITION_BOTTOM = 1;

    /**
     * Non-static, so each Tab reads the outer view's fields, which is how toString prints the
     * current text colours.
     */
    public class Tab {
        @Nullable
        Drawable icon;
        int position;

        @Nullable
        CharSequence title;

        /**
         * icon is not set here, so it stays null unless the package-private field is assigned
         * directly.
         */
        public Tab(int position, @Nullable CharSequence title, String isNew) {
            this.position = position;
            this.title = title;

        }

        @Nullable
        public Drawable getIcon() {
            return icon;
        }

        public int getPosition() {
            return position;
        }

        @Nullable
        public CharSequence getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "Tab{" +
                    "position=" + position +
                    ", icon=" + icon +
                    ", title=" + title +

                    ", textSelectedColor=" + textSelectedColor +
                    ", textUnselectedColor=" + textUnselectedColor +
                    ", textSelectedBackgroundColor=" + textSelectedBackgroundColor +
                    ", textUnSelectedBackgroundColor=" + textUnSelectedBackgroundColor +
                    '}';
        }
    }

    /**
     * Lays tabs out in one row and paints the lines over them; indicatorOffset and childrenWidth
     * are written by updateIndicator and onMeasure and read by dispatchDraw.
     */
    class TabContainer extends LinearLayout {

        /**
         * Left edge of the indicator in this container's coordinates.
         */
        private float indicatorOffset = 0.0F;//x offset of the indicator
        /**
         * Total width of all tab slots, set in onMeasure; the baseline spans exactly this length.
         */
        private int childrenWidth = 0;
        private Paint paint;

        public TabContainer(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            // Reads tabMode as it is when the container is built, which is fixed, so it starts
            // matching its parent's width; onMeasure later changes tabMode but never these params.
            switch (tabMode) {
                case TAB_MODE_SCROLLABLE:
                    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                case TAB_MODE_FIXED:
                    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
            }

            paint = new Paint();
        }

        /**
         * 更新线条的位置等信息
         * @param position 待刷新的位置
         * @param positionOffset 刷新的偏移数
         */
        public void updateIndicator(int position, float positionOffset) {
            // Same range check as setCurrentSelectedPosition; out-of-range calls leave the
            // indicator where it was.
            if (getChildCount() > 0 && position < getChildCount()) {
                // With 270 px slots, position 1 and offset 0.5 give 405 px, halfway between the
                // second and third slots.
                indicatorOffset = indicatorLineWidth * position + indicatorLineWidth * positionOffset;
                // Only scrollable mode moves the scroll view; in fixed mode only the indicator
                // moves.
                if (TAB_MODE_SCROLLABLE == tabMode) {
                    View selectedChild = getChildAt(position);
                    // For the last tab there is no next child, so it counts as zero width and the
                    // shift uses only half the last tab's width.
                    View nextChild = (position + 1 < getChildCount() ? getChildAt(position + 1) : null);
                    int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
                    int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
                    int selectedLeft = selectedChild != null ? selectedChild.getLeft() : 0;
                    // scroll so that the selected tab is centered, shifted by the page offset
                    int offset = (selectedLeft + selectedWidth / 2) - (getWidth() / 2);
                    // As the offset grows the centre moves toward the next tab's centre: widths
                    // 200 and 240 at offset 0.5 shift it 110 px, half the 220 px gap between the
                    // two centres.
                    int shift = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);

                    // In right-to-left layouts the next tab lies to the left, so the shift is
                    // subtracted.
                    if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) {
                        offset = offset + shift;
                    } else {
                        offset = offset - shift;
                    }
                    // Scrolls the outer scroll view, not this container, because the container is
                    // the content being scrolled.
                    SimpleTabbar.this.scrollTo(offset, 0);
                }
                // Triggers dispatchDraw so the indicator is painted at the new offset.
                invalidate();
            }
        }

        /**
         * 选中某个Tab进行切换
         * @param position
         */
        public void animateToPosition(int position) {
            cancelAnimation();
            // Animates a float from the old index to the target, so the indicator slides across
            // every slot in between.
            animator = ValueAnimator.ofFloat(currentPosition * 1.0f, position * 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Any exception is caught and printed so it does not escape the animation
                    // callback.
                    try {
                        float value = (float) animation.getAnimatedValue();
                        // Splitting into whole and fractional parts matches the pager's
                        // position-plus-offset form: 2.25 becomes position 2, offset 0.25, and
                        // going back from 3 to 1, 2.5 still gives 2 and 0.5.
                        int position = (int) value;
                        updateIndicator(position, value - position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            animator.setDuration(animationDuration);
            animator.start();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children are drawn first, so both lines sit on top of the tab views.
            super.dispatchDraw(canvas);
            canvas.save();

            // The one Paint is reused, so it is reset before each line to drop the previous colour
            // and width.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(baselineColor);
            paint.setStrokeWidth(baselineThickness);
            // The y comes from the outer tabHeight, not this container's own height, so the
            // baseline sits a stroke width above that height.
            float baseLineY = tabHeight - paint.getStrokeWidth();
            canvas.drawLine(getPaddingLeft(), baseLineY, getPaddingLeft() + childrenWidth, baseLineY, paint);

            if (scaleIndicator) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(indicatorColor);
                paint.setStrokeWidth(indicatorThickness);
                float indicatorY;
                // POSITION_TOP draws at the top padding; bottom and any unknown value draw just
                // above tabHeight.
                switch (indicatorPosition) {
                    case POSITION_TOP:
                        indicatorY = getPaddingTop();
                        break;
                    case POSITION_BOTTOM:
                        indicatorY = tabHeight - paint.getStrokeWidth();
                        break;
                    default:
                        indicatorY = tabHeight - paint.getStrokeWidth();
                        break;
                }
                // Integer division truncates: with 270 px slots the line runs from offset+67 to
                // offset+201.
                canvas.drawLine(indicatorOffset + indicatorLineWidth / 4, indicatorY, indicatorOffset + indicatorLineWidth / 4 * 3, indicatorY, paint);
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(indicatorColor);
                paint.setStrokeWidth(indicatorThickness);
                float indicatorY;
                switch (indicatorPosition) {
                    case POSITION_TOP:
                        indicatorY = getPaddingTop();
                        break;
                    case POSITION_BOTTOM:
                        indicatorY = tabHeight - paint.getStrokeWidth();
                        break;
                    default:
                        indicatorY = tabHeight - paint.getStrokeWidth();
                        break;
                }
                // The unscaled indicator spans the whole slot width.
                canvas.drawLine(indicatorOffset, indicatorY, indicatorOffset + indicatorLineWidth, indicatorY, paint);
            }
            canvas.restore();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // LinearLayout measures first so each child already has a measured size to start from.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            View child;
            boolean productHeight;
            // With an exact width, LinearLayout's result stands and tab widths, childrenWidth and
            // indicatorLineWidth are not recomputed.
            if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
                return;
            }

            if (tabs.size() < 1) return;

            // Six tabs stay fixed; a seventh switches to scrollable.
            if (tabs.size() < 7) {
                tabMode = TAB_MODE_FIXED;
            } else {
                tabMode = TAB_MODE_SCROLLABLE;
            }

            int childCount = getChildCount();
            // Fixed mode splits the content width evenly and scrollable mode fits four and a half
            // slots: 1080 px gives 270 px for 4 tabs and 240 px when scrollable.
            int tabWidth = tabMode == TAB_MODE_FIXED ? contentWidth / tabs.size() : (int) (contentWidth / 4.5f);
            for (int i = 0; i < childCount; i++) {
                child = getChildAt(i);
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                // An unspecified width gives each child's natural width and tabWidth grows to the
                // widest, so no title is squeezed; the child is then measured again at its
                // previous size so the probe leaves it unchanged.
                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
                tabWidth = Math.max(tabWidth, child.getMeasuredWidth());
                child.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
            }
            // A width of zero or less leaves nothing to lay out, so the earlier values are kept.
            if (tabWidth <= 0) {
                return;
            }
            // Overwrites any width given through setIndicatorLineWidth.
            indicatorLineWidth = tabWidth;

            childrenWidth = tabWidth * childCount;

            // Only params whose width differs are rewritten to tabWidth, tabHeight and zero
            // weight, so later passes with stable sizes change nothing.
            if (childrenWidth != getMeasuredWidth()) {
                productHeight = false;
                for (int i = 0; i < childCount; i++) {
                    child = getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    if (lp.width != tabWidth) {
                        lp.width = tabWidth;
                        lp.height = tabHeight;
                        lp.weight = 0;
                        productHeight = true;
                    }
                }
            } else {
                productHeight = false;
                // When widths already match, heights are raised to tabHeight only if the row is
                // shorter than it.
                if (tabHeight > getMeasuredHeight()) {
                    for (int i = 0; i < childCount; i++) {
                        child = getChildAt(i);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if (lp.height != tabHeight) {
                            lp.height = tabHeight;
                            productHeight = true;
                        }
                    }
                }
            }

            // A second LinearLayout measure runs only when params changed, so the new sizes take
            // effect in this pass.
            if (productHeight) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {

            super.onSizeChanged(w, h, oldw, oldh);
        }

    }

    /**
     * Returning true consumes the click before any selection or other listener runs.
     */
    public interface OnInterruptedTabClickListener {
        boolean onTabClick(int position, TabView tabView);
    }

    /**
     * Called after the click's selection step unless the interrupting listener consumed the click.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, TabView tabView);
    }

    /**
     * Called by tab clicks when no pager is set and by the pager's onPageSelected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * One tab's title and optional icon, centred in a horizontal row; the title is added first, so
     * it comes before the icon.
     */
    public class TabView extends LinearLayout {
        private ImageView iconView;
        private TextView titleView;
        private Tab tab;

        public TabView(Context context, @NonNull Tab tab) {
            super(context);
            this.tab = tab;
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            setupViews();
        }

        private void setupViews() {
            if (!TextUtils.isEmpty(tab.getTitle())) {
                addTitleView();
            }
            if (tab.getIcon() != null) {
                addIconView();
            }
        }

        private void addIconView() {
            iconView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.tab_icon, this, false);
            iconView.setImageDrawable(tab.getIcon());
            addView(iconView);
        }

        private void addTitleView() {
            titleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_text, this, false);
            titleView.setText(tab.getTitle());
            titleView.setTextColor(textUnselectedColor);
            // Pixel units because tabTextSize comes from getDimension, which returns pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            addView(titleView);
        }

        /**
         * titleView exists only when the tab has a non-empty title; a tab without one has nothing
         * to colour.
         */
        public void setSelectedState(boolean selected) {
            if (titleView == null) {
                return;
            }
            if (selected) {
                // Colours are read at call time, so one set after creation applies from the next
                // selection change.
                titleView.setTextColor(getTextSelectedColor());
            } else {
                titleView.setTextColor(textUnselectedColor);
            }
        }

        public Tab getTab() {
            return tab;
        }
    }
}
