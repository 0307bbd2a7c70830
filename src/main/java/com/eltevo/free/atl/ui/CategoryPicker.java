/*
 * Draws a vertical wheel of category names with the adapter's selected item centred in a highlight
 * band. A drag moves scrollPosition directly. Once it strays over half a row from targetScroll,
 * snapToItem steps the adapter and getTargetOffset recomputes targetScroll from the selected
 * index. Every touch event sets touchActive and invalidates. While touchActive is set, onDraw
 * advances scrollPosition by spring or decaying velocity and invalidates again, so frames animate
 * until the target is reached. Text outside the band is grey and small; the part inside the band
 * is bold and white.
 */
package com.eltevo.free.atl.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltevo.free.timelog.R;
import com.eltevo.free.atl.model.Category;

public class CategoryPicker extends View {

    /**
     * While null, onDraw paints only the background.
     */
    private CategoryAdapter adapter;
    private int itemHeight = 0;
    private Paint normalPaint;
    private Paint selectedPaint;
    /**
     * Y of the first row's drawing position, moved by drags and by the settle animation; reset to
     * targetScroll on every draw with no touch active.
     */
    private int scrollPosition;
    /**
     * Scroll value that puts the selected row in the band; written only by getTargetOffset.
     */
    private int targetScroll;
    private int[] targetRange;
    private int currentOffset;
    /**
     * Set by every touch event and cleared in onDraw once scrollPosition equals targetScroll.
     */
    private Boolean touchActive = false;
    private float lastTouchY;
    /**
     * Last drag step in pixels, reused as the per-frame coasting speed after release.
     */
    private float velocity = 0.0f;
    /**
     * True from finger up or cancel until the next down; settling only runs while it is set.
     */
    private Boolean released = false;
    /**
     * Multiplies velocity once per coasting frame.
     */
    private float friction = 0.3f;
    private int[] center;
    /**
     * Share of the remaining gap to the target closed per spring frame.
     */
    private float springFactor = 0.3f;
    /**
     * Share of itemHeight the scroll must stray from target before the adapter moves.
     */
    private float swipeThreshold = 0.5f;
    private boolean disabled = false;
    private int halfHeight;

    /**
     * Background of the centre highlight band, one row high.
     */
    private Drawable selector = getResources().getDrawable(R.drawable.bck_picker_selector);

    @SuppressLint("NewApi")
    public CategoryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                34, getResources()
                        .getDisplayMetrics());
        int smallFont = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                20, getResources().getDisplayMetrics());
        int largeFont = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                28, getResources().getDisplayMetrics());

        Configuration config = getResources().getConfiguration();
        // smallestScreenWidthDp exists from API 13, so it is read only there. Screens of 600 to
        // 719 dp use 1.5 times the phone sizes (51 dp rows, 30 and 42 sp text). Screens of 720 dp
        // and up use twice them (68 dp rows, 40 and 56 sp text).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && config.smallestScreenWidthDp >= 600) {
            if (config.smallestScreenWidthDp < 720) {
                itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        51, getResources()
                                .getDisplayMetrics());
                smallFont = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        30, getResources().getDisplayMetrics());
                largeFont = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        42, getResources().getDisplayMetrics());
            } else {
                itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        68, getResources()
                                .getDisplayMetrics());
                smallFont = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        40, getResources().getDisplayMetrics());
                largeFont = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        56, getResources().getDisplayMetrics());
            }
        }

        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(Color.rgb(99, 99, 99));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(smallFont);

        selectedPaint = new Paint();
        selectedPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(largeFont);

        setBackgroundResource(R.drawable.bck_picker);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Returns 1 when the current item is the first and y points down (positive), -1 when it is the
     * last and y points up, else 0; callers then zero the velocity instead of scrolling.
     */
    private int boundaryDirection(float y) {

        if (adapter.getCurrentIndex() == 0 && y > 0) {
            // top of adapter
            return 1;
        } else if (adapter.getCurrentIndex() == adapter.getCount() - 1 && y < 0) {
            // bottom of adapter
            return -1;
        }
        return 0;
    }

    /**
     * With itemHeight 34 the limit is 17 px. A gap of +20 calls movePrevious and a gap of -20
     * calls moveNext. getTargetOffset then recomputes targetScroll from the new selected index.
     * One call moves at most one item.
     */
    private void snapToItem() {
        if (this.scrollPosition - this.targetScroll > itemHeight * this.swipeThreshold) {
            adapter.movePrevious();
            this.getTargetOffset();
        } else if (this.scrollPosition - this.targetScroll < -1 * itemHeight * this.swipeThreshold) {
            adapter.moveNext();
            this.getTargetOffset();
        }
    }

    private int[] getCenter() {
        return new int[]{this.getWidth() / 2, this.getHeight() / 2};
    }

    /**
     * Puts the selected row in the band. With height 200, itemHeight 34 and selected index 2,
     * targetScroll is 100 - 68 + 17 = 49. Rows then start at 45, so row 2 sits at 113 with its
     * baseline at 110, inside the band from 83 to 117. The returned range always spans every item.
     */
    private int[] getTargetOffset() {

        this.targetRange = new int[2];

        this.targetRange[0] = 0;
        this.targetRange[1] = 0;
        this.center = this.getCenter();

        int count = 0;
        this.currentOffset = adapter.getSelectedIndex();

        // the current item center is at this.center.y
        count = this.center[1] - this.itemHeight * this.currentOffset
                + this.itemHeight / 2;
        this.targetRange[0] = 0;
        this.targetRange[1] = adapter.getCount();

        this.targetScroll = count;
        return this.targetRange;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public CategoryAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.adapter != null) {
            int[] center = this.getCenter();

            int[] range = this.getTargetOffset();

            float mid = center[1];
            int upper = (int) mid - this.itemHeight / 2;
            int lower = (int) mid + this.itemHeight / 2;

            int start = 0;
            int y = 0;
            Category current;

            // Inset 2 px at each side.
            this.selector.setBounds(2, upper, this.getWidth() - 2, lower);
            this.selector.draw(canvas);
            if (!this.touchActive) {
                this.scrollPosition = this.targetScroll;
            }

            // The eighth-row shift here and the tenth-row baseline offset below together place the
            // selected text inside the band.
            start = this.scrollPosition - this.itemHeight / 8;
            y = start;
            int y1Top = 0;
            int y2Top = 0;
            int y1Bot = 0;
            int y2Bot = 0;
            // Every item advances y, but only rows with y between 0 and height plus half a row are
            // drawn.
            for (int x = range[0]; x < range[1]; x++) {
                if (y > 0 && y < this.getHeight() + this.itemHeight / 2) {

                    int maxY = (int) mid - this.itemHeight / 2;
                    int minY = 0 + 2;
                    // Grey text is clipped above the band for rows whose y is at or above the
                    // band's bottom edge, otherwise below it, so grey never paints inside the
                    // band.
                    if (y <= lower) {
                        y1Top = minY;
                        y2Top = maxY;
                        canvas.clipRect(0, y1Top, this.getWidth(), y2Top, Region.Op.REPLACE);
                    } else {
                        minY = (int) mid + this.itemHeight / 2;
                        maxY = this.getHeight() - 2;
                        y1Bot = minY;
                        y2Bot = maxY;
                        canvas.clipRect(0, y1Bot, this.getWidth(), y2Bot, Region.Op.REPLACE);
                    }


                    current = this.adapter.getCategory(x);

                    String text = "";
                    // A 20-character name shows its first 15 characters plus "...".
                    if (current.getName().length() > 15) {
                        text = current.getName().substring(0, 15) + "...";

                    } else {
                        text = current.getName();
                    }
                    canvas.drawText(text, center[0], y - this.itemHeight / 10, this.normalPaint);

                    // Redrawn bold and white clipped to the band, so only the slice inside the
                    // band is highlighted.
                    if (y >= center[1] || y <= center[1] + this.itemHeight) {
                        // lets draw our selected text with selected paint
                        canvas.clipRect(0, (int) mid - this.itemHeight / 2, this.getWidth(),
                                (int) mid + this.itemHeight / 2, Region.Op.REPLACE);
                        canvas.drawText(text, center[0], y - this.itemHeight / 10,
                                this.selectedPaint);
                    }
                }

                y += this.itemHeight;

            }

            // The invalidate below schedules the next frame until scrollPosition reaches
            // targetScroll.
            if (this.touchActive) {

                if (this.scrollPosition == this.targetScroll) {
                    this.touchActive = false;
                } else if (this.released) {
                    // lets bounce to the target position
                    // if the speed is low, then just attract to target,
                    // otherwise move a little further
                    float speed = Math.abs(this.velocity);

                    // Spring step: a gap of 20 moves 6. Once a step falls below 1, which is a gap
                    // under about 4 px, the position lands on the target.
                    if (speed < this.itemHeight / 2) {
                        // just bounce slowly to the target
                        float delta = this.springFactor * (this.targetScroll - this.scrollPosition);
                        if (delta < 1) {
                            this.scrollPosition = this.targetScroll;
                        } else {
                            this.scrollPosition = (int) (this.scrollPosition + delta);
                        }
                    } else {
                        // use some velocity
                        this.velocity = this.velocity * this.friction;
                        if (speed < 0.1) {
                            this.velocity = 0;
                        }

                        // Coasting: with itemHeight 34, a velocity of 40 decays to 12 and moves 12
                        // px. Next frame, a speed of 12 is under 17, so the spring takes over.
                        this.scrollPosition = (int) (this.scrollPosition + this.velocity);

                        // Coasting stops at the target or at the end item in the direction of
                        // travel.
                        if (this.scrollPosition - this.targetScroll == 0 || this.boundaryDirection(this.velocity) != 0) {
                            this.velocity = 0;
                        }
                    }
                    // Snapping per frame lets a fling cross several items, one per frame.
                    this.snapToItem();
                }
                this.invalidate();
            }
        }
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    /**
     * Any mode but EXACTLY, AT_MOST included, gets the fixed 60 by 100 px default.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Use default sizes unless an exact size was given
        width = widthMode != MeasureSpec.EXACTLY ? 60 : widthSize;
        height = heightMode != MeasureSpec.EXACTLY ? 100 : heightSize;

        this.halfHeight = height / 2;
        this.setMeasuredDimension(width, height);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled picker still consumes touches, so they do not reach views behind it; drawing
        // continues.
        if (this.disabled) {
            return true;
        }
        // Stops the parent, such as a scroll container, from taking over the vertical drag until
        // the finger lifts or the gesture is cancelled.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // Clearing released holds settling until the finger lifts.
                this.lastTouchY = event.getY();
                this.released = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                this.getParent().requestDisallowInterceptTouchEvent(false);
                this.released = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The scroll follows the finger 1:1 and the step becomes the fling velocity.
                // Dragging outward past either end is ignored.
                float delta = event.getY() - this.lastTouchY;
                if (this.boundaryDirection(delta) != 0) {
                    this.velocity = 0;
                } else {
                    this.scrollPosition = (int) (this.scrollPosition + delta);
                    this.velocity = delta;
                    this.snapToItem();
                }
                // Updated even for a blocked move, so the next delta holds only new motion.
                this.lastTouchY = event.getY();
                break;
            }
        }

        // Every event, down included, restarts the animation loop in onDraw.
        this.touchActive = true;
        this.invalidate();
        return true;

    }


    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * The next onDraw re-centres on the new adapter's selected item.
     */
    public void setAdapter(CategoryAdapter adapter) {
        this.adapter = adapter;
        this.invalidate();
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }


}
