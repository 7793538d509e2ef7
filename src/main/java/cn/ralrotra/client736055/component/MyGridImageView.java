/*
 * An ImageView that, once flagged, sets the img_border_s drawable as its background on every draw.
 * The flag comes from the constructor or from setBmp.
 */
package cn.ralrotra.client736055.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralrotra.client736055.R;

public class MyGridImageView extends ImageView{

	public MyGridImageView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	public MyGridImageView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	public MyGridImageView(Context context,boolean flag){
		super(context);
		this.flag = flag;
	}
	
	boolean flag = false;
	
	/**
	 * Calling this turns on the border background for later draws.
	 */
	public void setBmp(Bitmap bmp)
	{
		flag = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(flag == true)
			this.setBackgroundResource(R.drawable.img_border_s);
		
		super.onDraw(canvas);
	}

}
