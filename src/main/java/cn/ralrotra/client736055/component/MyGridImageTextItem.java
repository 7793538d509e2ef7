/*
 * A clickable, focusable tile that stacks a square image, a two-line title and a summary of up to
 * two lines. It switches its background to the pressed colour while it is touched or focused.
 */
package cn.ralrotra.client736055.component;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrotra.client736055.R;

public class MyGridImageTextItem extends LinearLayout {


	/** 文本图片 */
	public ImageView mImage;
	/** 文本信息 */
	public TextView mText;
	/** 摘要信息 */
	public TextView mComment;

	public MyGridImageTextItem(Context context, int size, boolean haspic) {

		super(context);
		this.setPadding(5, 5, 5, 5);
		this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		this.setEnabled(true);
		this.setClickable(true);
		this.setFocusable(true);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(getResources().getColor(R.color.listcolor1));
		
		// The haspic flag is passed to MyGridImageView, which then paints its border background.
		mImage = new MyGridImageView(context, haspic);
		mText = new TextView(context);
		mComment = new TextView(context);
		
		mText.setTextColor(getResources().getColor(R.color.listtitlecolor));
		// setLines(2) reserves two lines even for short titles, so the title always takes the same
		// height.
		mText.setLines(2);
		mText.setMaxLines(2);
		
		mText.setPadding(0, 0, 0, 0);
		// The tags let these children be found with findViewWithTag.
		mText.setTag("mText");
		mText.setTextSize(12);
		
		mComment.setTextColor(getResources().getColor(R.color.listsummarycolor));
		mComment.setMaxLines(2);
		mComment.setPadding(0, 0, 0, 0);
		mComment.setTag("mComment");
		mComment.setTextSize(12);
		
		// The image is forced to size by size pixels and centred within the tile.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(size,size);
		mLayoutParams.gravity = Gravity.CENTER;
		addView(mImage,mLayoutParams);
		
		addView(mText, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mComment, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		
		this.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					v.setBackgroundColor(v.getResources().getColor(R.color.listcolor_press));
				}else{
					v.setBackgroundColor(v.getResources().getColor(R.color.listcolor1));
				}			
			}
			
		});
		
		// Returning false leaves the event unconsumed, so the view's own click handling still runs
		// after the background changes. The normal colour comes back on up, cancel or outside.
		this.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					v.setBackgroundColor(v.getResources().getColor(R.color.listcolor_press));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					v.setBackgroundColor(v.getResources().getColor(R.color.listcolor1));
				}
				return false;
			}

		});
		
	}
	

}
