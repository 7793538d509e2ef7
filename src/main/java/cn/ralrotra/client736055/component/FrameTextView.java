/*
 * A TextView that paints a rounded background and border, both depending on its state, beneath its
 * text. initFrame stores the style, the state in isHot and the border colour. onDraw then fills
 * the background when isHot is non-zero and strokes the border unless the border type is 2. Only
 * after that does super.onDraw put the text on top.
 */
package cn.ralrotra.client736055.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ralrotra.client736055.api.Model;

/**
 * 按钮
 * 
 * 
 */
public class FrameTextView extends TextView {
    /** 模块风格 */
    private Model.ModuleStyle moduleStyle;
    /** 边框色 */
    private int frameColor;
    /** 状态（0普通，非0时绘制背景） */
    private int isHot;
    /** 圆角半径 */
    private float round;

    public FrameTextView(Context context) {
        super(context);
    }

    public FrameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height limit is replaced with AT_MOST of Integer.MAX_VALUE >> 2. That is
        // 536870911, which still fits the spec's size bits, so the text is measured at its full
        // wrapped height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置外边框
     * 
     * @param moduleStyle
     * @param isHot
     */
    public void initFrame(Model.ModuleStyle moduleStyle, int isHot, Model.ColorSchema colorSchema) {
        this.moduleStyle = moduleStyle;
        this.isHot = isHot;
        
        // 按边框颜色类型设置边框色
        switch (moduleStyle.BorderColorType) {
            case 1:
                this.frameColor = colorSchema.LightBorder;
                break;
            case 2:
                this.frameColor = colorSchema.DarkBorder;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (moduleStyle != null) {
            Paint myPaint = new Paint();
            Rect clipBounds = canvas.getClipBounds();
            RectF rectf = new RectF(clipBounds);
            
            if(this.isHot != 0) {
                // 按圆角类型计算圆角半径，3为直角
                switch (moduleStyle.BorderRadiusType) {
                    case 0:
                        round = (float)(clipBounds.height() * 0.0625);
                        break;
                    case 1:
                        round = (float)(clipBounds.height() * 0.125);
                        break;
                    case 2:
                        round = (float)(clipBounds.height() * 0.25);
                        break;
                    case 3:
                        round = 0;
                        break;
                }
                
                // 非普通状态下的背景色
                if(this.isHot == 1){
                    myPaint.setColor(moduleStyle.SBGColor);
                } else {    
                    myPaint.setColor(moduleStyle.BGColor);
                }
                
                canvas.drawRoundRect(rectf, round, round, myPaint);
            } 
            
            // 显示边框时才绘制边框
            if(moduleStyle.BorderType != 2) {
                // The same Paint is switched from its default fill to stroke, so the border is
                // drawn as an outline over the fill.
                myPaint.setStyle(Paint.Style.STROKE);
                
                // 各状态下的边框色
                switch (isHot) {
                    case 0:
                        myPaint.setColor(frameColor);
                        break;
                    case 1:
                        myPaint.setColor(moduleStyle.SBorderColor);
                        break;
                    case 2:
                        myPaint.setColor(moduleStyle.BorderColor);
                        break;
                }
                
                // 根据边框类型加粗边框线宽
                if (moduleStyle.BorderType == 3) {
                    rectf.left += 1;
                    rectf.top += 1;
                    rectf.bottom -= 1;
                    rectf.right -= 1;
                    myPaint.setStrokeWidth(2.0f);
                } else if (moduleStyle.BorderType == 1) {
                    rectf.left += 2;
                    rectf.top += 2;
                    rectf.bottom -= 2;
                    rectf.right -= 2;
                    myPaint.setStrokeWidth(4.0f);
                }
                
                canvas.drawRoundRect(rectf, round, round, myPaint);
            }
        }

        super.onDraw(canvas);
    }
}
