/*
 * A ListView that replaces whatever height its parent offers with a nearly unbounded AT_MOST
 * limit, so the list reports the combined height of all its rows.
 */
package cn.ralrotra.client736055.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

@SuppressLint("DrawAllocation")
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	 public MyListView(Context context, AttributeSet attrs) {

		 super(context, attrs);

		 }

	 public MyListView(Context context) {

		 super(context);

		 }
	 
	 @Override

	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		 // The shifted value, 536870911, fits the size bits of a MeasureSpec.
		 heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,

		 MeasureSpec.AT_MOST);

		 super.onMeasure(widthMeasureSpec,heightMeasureSpec);

		 }

	
}
