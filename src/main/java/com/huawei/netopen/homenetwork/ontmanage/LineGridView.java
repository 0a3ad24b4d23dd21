/*
 * Draws divider lines between grid cells after the children are painted, and measures itself so
 * that every row gets laid out. The column count comes from the grid width divided by the first
 * child's width. Each child then gets a right edge line, a bottom edge line, or both, depending on
 * where it sits in the grid.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import jo.zain.zfiberwifi.R;

/**
 * 绘制单元格分割线的GridView
 */
public class LineGridView extends GridView
{

    public LineGridView(Context context)
    {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // With no children, or a first child of zero width, the column count cannot be derived, so
        // nothing is drawn over the cells.
        View firstChild = getChildAt(0);
        if (firstChild == null || firstChild.getWidth() == 0)
        {
            return;
        }
        int cloumns = getWidth() / firstChild.getWidth();
        // A new Paint is made on each draw pass. Every line uses STROKE style and the gray color
        // resource.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        int count = getChildCount();
        paint.setColor(getContext().getResources().getColor(R.color.gray));
        for (int i = 0; i < count;)
        {
            View childView = getChildAt(i);
            // 之后i为从1开始的序号
            i++;
            float startX;
            float startY;
            float stopX;
            float stopY;
            // Example with 7 children and 3 columns: children 3 and 6 end a row and get only a
            // bottom line. Children 1, 2, 4 and 5 sit in full rows and get a right line and a
            // bottom line. Child 7 is in the partial last row and gets only a right line.
            if ((i % cloumns) == 0)
            {
                startX = childView.getLeft();
                startY = childView.getBottom();
                stopX = childView.getRight();
                stopY = childView.getBottom();
            }
            else if (i <= (count - (count % cloumns)))
            {
                canvas.drawLine(childView.getRight(), childView.getTop(),
                        childView.getRight(), childView.getBottom(), paint);
                startX = childView.getLeft();
                startY = childView.getBottom();
                stopX = childView.getRight();
                stopY = childView.getBottom();
            }
            else
            {
                startX = childView.getRight();
                startY = childView.getTop();
                stopX = childView.getRight();
                stopY = childView.getBottom();
            }
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 高度不受限制，显示全部行
        int realHeight = MeasureSpec.makeMeasureSpec(
                0x1fffffff, MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged. Only the height is replaced by the large
        // AT_MOST bound built above, so the parent's height cannot cap the rows.
        super.onMeasure(widthMeasureSpec, realHeight);
    }
}
