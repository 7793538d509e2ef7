/*
 * An ImageView that draws a rectangular border over its image. initFrame picks the border colour,
 * and onDraw picks the thickness from the module style's border type. No frame is drawn until
 * initFrame has stored a style.
 */
package cn.ralrotra.client736055.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralrotra.client736055.api.Model;

/**
 * 图片容器
 * 
 * 
 */
public class FrameImageView extends ImageView {
    /** 模块风格 */
    private Model.ModuleStyle moduleStyle;
    /** 边框色 */
    private int frameColor;

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrameImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置外边框
     * 
     * @param moduleStyle
     * @param colorSchema
     * @param isCustom 是否是自定义风格
     */
    public void initFrame(Model.ModuleStyle moduleStyle, Model.ColorSchema colorSchema, boolean isCustom) {
        this.moduleStyle = moduleStyle;
        // For custom styles the two border colour types map to fixed light and dark greys;
        // otherwise they take the colour schema's light and dark borders. Any other type leaves
        // frameColor unchanged, and it starts at 0, which is fully transparent.
        if(isCustom) {
            switch (moduleStyle.BorderColorType) {
                case 1:
                    this.frameColor = 0xFFDADADA;
                    break;
                case 2:
                    this.frameColor = 0xFF2E2E2E;
                    break;
            }
        } else {
            switch (moduleStyle.BorderColorType) {
                case 1:
                    this.frameColor = colorSchema.LightBorder;
                    break;
                case 2:
                    this.frameColor = colorSchema.DarkBorder;
                    break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Border type 2 means no frame. The border is drawn after super.onDraw, so it sits over
        // the image.
        if (moduleStyle != null && moduleStyle.BorderType != 2) {
            Paint myPaint = new Paint();
            Rect clipBounds = new Rect();
            canvas.getClipBounds(clipBounds);
            clipBounds.top += this.getPaddingTop();
            clipBounds.left += this.getPaddingLeft();

            myPaint.setStyle(Paint.Style.STROKE);
            myPaint.setColor(this.frameColor);

            // A stroke is centred on the rectangle's edge, so pulling right and bottom in by half
            // the stroke width keeps those sides inside the view. For example, a 100x100 clip with
            // no padding and type 1 becomes 0,0 to 98,98, and the 4px stroke covers 96 to 100.
            // Other types keep the paint's default hairline width.
            if (moduleStyle.BorderType == 3) {
                clipBounds.bottom -= (this.getPaddingBottom()+1);
                clipBounds.right -= (this.getPaddingRight()+1);
                myPaint.setStrokeWidth(2.0f);
            } else if (moduleStyle.BorderType == 1) {
                clipBounds.bottom -= (this.getPaddingBottom()+2);
                clipBounds.right -= (this.getPaddingRight()+2);
                myPaint.setStrokeWidth(4.0f);
            }

            canvas.drawRect(clipBounds, myPaint);
        }
    }
}
