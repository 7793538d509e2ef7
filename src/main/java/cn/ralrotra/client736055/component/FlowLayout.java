/*
 * Arranges visible children left to right in rows, wrapping to a new row when the next child would
 * pass the available width. onMeasure walks the children to size them and add up the row heights,
 * and onLayout repeats the same walk with the measured sizes to place them, so the two wrapping
 * rules must stay identical. GONE children take no space.
 */
package cn.ralrotra.client736055.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于实现多列显示的自定义Layout
 *
 */
public class FlowLayout extends ViewGroup {

    /**
     * 水平预留
     */
    private final static int PAD_H = 3;
    /**
     * 垂直预留
     */
    private final static int PAD_V = 3;
    /**
     * 行高
     */
    private int mHeight;

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度必须有限制
        assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

        // 计算可用的宽和高
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft();
        // Only the left padding is taken off the width, so wrapping is tested against the spec
        // size minus the left padding.
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        final int count = getChildCount();
        int lineW = getPaddingLeft();
        int lineH = getPaddingTop();

        int childHeightMeasureSpec;
        // Under an AT_MOST parent each child may use at most the remaining height. For any other
        // mode, including EXACTLY, children measure at their natural height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
        {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.AT_MOST);
        }
        else
        {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        }

        int maxLine = 0;
        mHeight = 0;

        for (int i = 0; i < count; i++)
        {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                child.measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.AT_MOST), childHeightMeasureSpec);

                int w = child.getMeasuredWidth();
                // Each entry counts as its height plus PAD_V. mHeight ends up holding that value
                // for the last visible child, and onLayout reads it when the first child wraps.
                mHeight = child.getMeasuredHeight() + PAD_V;
                // Example with sizeWidth 100, zero padding and widths 40, 40, 30: lineW goes 0,
                // 43, 86, then 86 + 30 > 100, so the third child opens a new row.
                if (lineW + w > sizeWidth)
                {
                    lineW = getPaddingLeft();
                    lineH = (i != 0) ? (lineH + maxLine) : (lineH + mHeight);
                    maxLine = 0;

                }
                if (mHeight > maxLine)
                {
                    maxLine = mHeight;
                }
                lineW += w + PAD_H;
            }
        }

        // The last row's top plus its tallest entry gives the content height. UNSPECIFIED takes
        // it, AT_MOST caps it at the available height, and EXACTLY keeps the given size.
        int wantedHeight = lineH + maxLine;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
        {
            sizeHeight = wantedHeight;
        }
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
        {
            sizeHeight = (wantedHeight < sizeHeight) ? wantedHeight : sizeHeight;
        }

        setMeasuredDimension(sizeWidth + getPaddingLeft(), sizeHeight + 5);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Wrapping is tested against the same width as in onMeasure.
        int width = r - l - getPaddingLeft();

        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();
        int maxLine = 0;

        for (int i = 0; i < count; i++)
        {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();

                // Resetting to the left padding and advancing by childw + PAD_H mirrors onMeasure
                // step for step, so each child falls into the row that was counted for the height.
                if (xPos + childw > width)
                {
                    xPos = getPaddingLeft();
                    yPos = (i != 0) ? (yPos + maxLine) : (yPos + mHeight);
                    maxLine = 0;
                }

                if ((childh + PAD_V) > maxLine)
                {
                    maxLine = childh + PAD_V;
                }

                child.layout(xPos, yPos, xPos + childw, yPos + childh);
                xPos += childw + PAD_H;
            }
        }
    }
}
