/*
 * A GridView that always measures against an almost unbounded AT_MOST height, so it reports the
 * height of all its rows instead of a scrollable window.
 */
package cn.ralrotra.client736055.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{
	public MyGridView(Context context, AttributeSet atributeSet) {

		super(context,atributeSet);

	}

	public MyGridView(Context context) {

		super(context);

	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	@Override

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec holds for it.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,

		MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec,heightMeasureSpec);

		}
}
