/*
 * Keeps the drawn cells both in order (mPattern) and as a 3x3 lookup, which detectAndAddHit uses
 * to refuse repeats and onDraw uses to fill the chosen dots. A touch down clears the previous
 * pattern, every move tries to add the cell under the finger, and lifting reports the whole list;
 * a cancel clears it. onDraw strokes a path through the cell centres, plus a trailing segment to
 * the finger while drawing, in COLOR_CORRECT or, once the caller sets DisplayMode.Wrong, in red.
 */
package com.elladex.base.mvp.view.gesturespassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. Draws the dots and the drawn path, and reports the pattern to its
 * OnPatternListener when the finger is lifted.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * For each added cell onPatternCellAdded fires first, so onPatternStart follows the first
     * cell's callback.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Receives the live mPattern list, which keeps changing; copy it to keep a snapshot.
         */
        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * A dot of the grid, row and column from 0 to 2.
     */
    public static class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    private static final int COLOR_CORRECT = 0xFF33B5E5;

    private OnPatternListener mOnPatternListener;
    /**
     * Capacity 9 since the lookup lets each cell in only once.
     */
    private ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private boolean[][] mPatternDrawLookup = new boolean[3][3];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mPatternInProgress = false;
    private boolean mEnableHapticFeedback = false;
    /**
     * Last touch point, the loose end of the path while a pattern is in progress.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        // A fresh array, so every dot draws unselected again.
        mPatternDrawLookup = new boolean[3][3];
        mPatternDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, sized by the smaller side, so cells stay square when padding is equal.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /**
     * Adds the cell under (x, y) if it is a new one, with the cell skipped over on a straight
     * line (e.g. 0 to 2 also takes 1).
     */
    private Cell detectAndAddHit(float x, float y) {
        // Casting truncates toward zero, so a point slightly left of or above the grid would land
        // in column or row 0; the padding checks below reject those.
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2
                || mPatternDrawLookup[row][column]) {
            return null;
        }
        // The finger must be within 35% of the cell size from the centre: in a 300 px square with
        // no padding, cells are 100 px and a touch counts within 35 px of a dot.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = row - last.row;
            int dColumn = column - last.column;
            // A jump of 2 in both directions, or 2 in one and 0 in the other, has a cell halfway:
            // (0,0) to (2,2) also takes (1,1), while (0,0) to (2,1) takes none.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1
                    && !mPatternDrawLookup[last.row + dRow / 2][last.column + dColumn / 2]) {
                addCell(new Cell(last.row + dRow / 2, last.column + dColumn / 2));
            }
        }
        Cell cell = new Cell(row, column);
        addCell(cell);
        if (mEnableHapticFeedback) {
            // FLAG_IGNORE_VIEW_SETTING makes it vibrate even if haptics are off for this view.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        return cell;
    }

    private void addCell(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // False so a disabled view does not consume the gesture.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts over, dropping any pattern still shown from the last
                // try.
                clearPattern();
                if (detectAndAddHit(x, y) != null) {
                    mPatternInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts the pattern here when the down event missed every dot.
                if (detectAndAddHit(x, y) != null && !mPatternInProgress) {
                    mPatternInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pattern stays on screen after lift, so the caller can mark it Wrong or clear
                // it.
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = false;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(mPattern);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                break;
        }
        // Stored after every event, for the trailing segment onDraw adds.
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
        // Consuming every event keeps the whole gesture, down to the lift, coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : COLOR_CORRECT;
        // Dot radius is a sixth of the cell, stroke a third of that; a 100 px cell gives radius
        // 16.67 and stroke about 5.6.
        float radius = Math.min(cellWidth(), cellHeight()) / 6;
        mPaint.setStrokeWidth(radius / 3);
        if (!mPattern.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mPattern.size(); i++) {
                Cell cell = mPattern.get(i);
                if (i == 0) {
                    mPath.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    mPath.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            // Only while drawing; after lift the path ends at the last cell.
            if (mPatternInProgress) {
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(color);
            canvas.drawPath(mPath, mPaint);
        }
        // Drawn after the path, so dots sit on top of the lines.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = mPatternDrawLookup[row][column];
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(selected ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, mPaint);
                if (selected) {
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(column), centerY(row), radius / 3, mPaint);
                }
            }
        }
    }
}
