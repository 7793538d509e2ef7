/*
 * A Gallery that moves exactly one item per fling. It takes over a touch stream only when the
 * motion is clearly horizontal, which leaves mostly vertical drags to its children. moveNext and
 * movePre step by sending a directional key to the gallery.
 */
package cn.ralrotra.client736055.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCustomGallery(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomGallery(context);
	}

	public MyGallery(Context context) {
		super(context);
		initCustomGallery(context);
	}
	
	private int mDragBoundsInPx = 0;
	private int mScrollLock = 0;
	private float mTouchStartX;
	private float mTouchStartY;
	private final static int DRAG_BOUNDS_IN_DP = 40;
	private final static int SCROLL_LOCK_NONE=0;
	private final static int SCROLL_LOCK_VERTICAL=1;
	private final static int SCROLL_LOCK_HORIZONTAL=2;

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {  
		  return e2.getX() >e1.getX();  
		    }  
	public void moveNext()
	{
		onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
	}
	public void movePre()
	{
		onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,null);
	}
	
	private void initCustomGallery(Context context){

		// Converts 40dp to pixels with rounding: for example, density 1.5 gives 60.5, which is
		// truncated to 60.
		mDragBoundsInPx = (int) (DRAG_BOUNDS_IN_DP *
				context.getResources().getDisplayMetrics().density + 0.5f);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean eventHandled=false;

		switch(ev.getAction()){

		case MotionEvent.ACTION_DOWN:

			mTouchStartX = ev.getX();
			mTouchStartY = ev.getY();
			mScrollLock = SCROLL_LOCK_NONE;

			// The down event is fed to the gallery's own touch handling, so the gallery already
			// has the start of the gesture if a later move is intercepted.
			super.onTouchEvent(ev);
			break;

		case MotionEvent.ACTION_MOVE:

			float currentX = ev.getX();
			float currentY = ev.getY();

			float dX = currentX - mTouchStartX;
			float dY = currentY - mTouchStartY;

			float absDx = Math.abs(dX);
			float absDy = Math.abs(dY);


			// A move is taken over when horizontal travel is more than twice the vertical. For
			// example, dx 30 with dy 14 is intercepted, but dy 15 is not.
			eventHandled=(2*absDy)<absDx;

			break;

		default:
			eventHandled=false;
			break;
		}


		return eventHandled;

	}

	/*
	 * 每次滑动只按方向移动一项
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// isScrollingLeft is true when the finger moved right, and that case steps back to the
		// previous item.
		if(isScrollingLeft(e1,e2))
		{
			movePre();
		}
		else
		{
			moveNext();
		}
		return true;
	}

	
}
