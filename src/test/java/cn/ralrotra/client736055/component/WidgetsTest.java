/*
 * Tests the custom widgets in the component package directly, without an app screen around most of
 * them. Each test builds a widget, feeds it measure specs, draws, flings or touches, and checks
 * the sizes, paints or selection that result. FlowLayout's row wrapping is traced with padding and
 * without. FrameImageView and FrameTextView draw onto a canvas that only records paints.
 * MyGallery's flings and touch interception run on a stepped clock, and the grid and list measure
 * all their rows. MyGridImageTextItem's sizes, border and pressed colour are checked too.
 */
package cn.ralrotra.client736055.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import cn.ralrotra.client736055.R;
import cn.ralrotra.client736055.api.Model;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	Context context = RuntimeEnvironment.getApplication();

	static int exactly(int size) {
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}

	/**
	 * A view that always measures to the given size, whatever its parent offers.
	 */
	View fixed(int width, int height) {
		return new View(context) {
			@Override
			protected void onMeasure(int w, int h) {
				setMeasuredDimension(width, height);
			}
		};
	}

	/** Records the colour, stroke and corner radius of each frame drawn on it. */
	static class Recorder extends Canvas {
		List<Paint> paints = new ArrayList<>();
		List<Float> radii = new ArrayList<>();

		Recorder() {
			// Backed by a real 80 by 40 bitmap, so the canvas reports that size.
			super(Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawRect(Rect r, Paint paint) {
			// The paint is copied so that later changes to the caller's Paint don't alter what was
			// recorded.
			paints.add(new Paint(paint));
		}

		@Override
		public void drawRoundRect(RectF r, float rx, float ry, Paint paint) {
			paints.add(new Paint(paint));
			// Only the x radius is recorded.
			radii.add(rx);
		}
	}

	/**
	 * BorderRadiusType is always 1; the two S colours are distinct markers so the asserts can tell
	 * which field a frame drew from.
	 */
	static Model.ModuleStyle style(int borderType, int borderColorType) {
		Model.ModuleStyle style = new Model.ModuleStyle();
		style.BorderType = borderType;
		style.BorderColorType = borderColorType;
		style.BorderRadiusType = 1;
		style.SBGColor = 0xFF000011;
		style.SBorderColor = 0xFF000022;
		return style;
	}

	@Test
	public void flowLayoutWrapsChildrenIntoRows() {
		FlowLayout flow = new FlowLayout(context);
		for (int i = 0; i < 3; i++) {
			flow.addView(fixed(40, 20));
		}
		// Width is exactly 100; height is unspecified, so the layout reports what its rows need.
		flow.measure(exactly(100), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertEquals(100, flow.getMeasuredWidth());
		// Rows advance by 20 plus a gap of 3, and 5 more is added at the end: 23 + 23 + 5 = 51.
		assertEquals(23 + 23 + 5, flow.getMeasuredHeight());
		flow.layout(0, 0, 100, flow.getMeasuredHeight());
		// Child 1 starts at 40 + 3 = 43; child 2 would start at 86 and end at 126, past 100, so it
		// wraps to a row at 23.
		assertEquals(43, flow.getChildAt(1).getLeft());
		assertEquals(0, flow.getChildAt(1).getTop());
		assertEquals(0, flow.getChildAt(2).getLeft());
		assertEquals(23, flow.getChildAt(2).getTop());

		// With padding, layout wraps where measure did.
		flow.setPadding(10, 0, 10, 0);
		flow.measure(exactly(100), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 100, flow.getMeasuredHeight());
		// Inside padding of 10, child 1 would end at 53 + 40 = 93, past 90, so every child takes
		// its own row: tops 0, 23, 46 and height 23 × 3 + 5 = 74.
		assertEquals(10, flow.getChildAt(1).getLeft());
		assertEquals(23, flow.getChildAt(1).getTop());
		assertEquals(46, flow.getChildAt(2).getTop());
		assertEquals(23 * 3 + 5, flow.getMeasuredHeight());
	}

	@Test
	public void framesTakeTheColourTheStylePicks() {
		Model.ColorSchema schema = new Model.ColorSchema();
		schema.LightBorder = 0xFF0000AA;
		schema.DarkBorder = 0xFF0000BB;
		FrameImageView image = new FrameImageView(context);
		Recorder canvas = new Recorder();
		image.initFrame(style(1, 1), schema, true);
		// onDraw is called directly, so each frame's paints go straight to the recorder.
		image.onDraw(canvas);
		image.initFrame(style(3, 2), schema, false);
		image.onDraw(canvas);
		image.initFrame(style(2, 1), schema, false);
		image.onDraw(canvas);
		// Three draws record only two paints, so one of the last two styles draws no frame.
		assertEquals(2, canvas.paints.size());
		// The first style draws a grey frame 4 pixels wide, not a schema colour; the other
		// recorded frame uses the schema's DarkBorder.
		assertEquals(0xFFDADADA, canvas.paints.get(0).getColor());
		assertEquals(4f, canvas.paints.get(0).getStrokeWidth(), 0);
		assertEquals(0xFF0000BB, canvas.paints.get(1).getColor());

		FrameTextView text = new FrameTextView(context);
		canvas = new Recorder();
		text.initFrame(style(3, 1), 1, schema);
		text.onDraw(canvas);
		text.initFrame(style(3, 1), 0, schema);
		text.onDraw(canvas);
		// Across the two draws, three paints appear: a fill in SBGColor, a frame in SBorderColor,
		// then one in the schema's LightBorder.
		assertEquals(3, canvas.paints.size());
		assertEquals(0xFF000011, canvas.paints.get(0).getColor());
		assertEquals(Paint.Style.FILL, canvas.paints.get(0).getStyle());
		assertEquals(0xFF000022, canvas.paints.get(1).getColor());
		assertEquals(0xFF0000AA, canvas.paints.get(2).getColor());
		// The first rounded frame's radius is an eighth of 40, which is 5.
		assertEquals(40 * 0.125f, canvas.radii.get(0), 0);
	}

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** Runs the gallery's scroll frames, the clock moving on between them. */
	static void scroll() {
		// Stops once the looper has nothing queued, or after 100 frames, so a scroll that never
		// settles can't hang the test.
		for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			// Moving the clock 20 ms per frame lets the time-based scroll steps advance.
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	@Test
	public void galleryMovesOneItemPerFlingAndTakesOnlyHorizontalMoves() {
		MyGallery gallery = new MyGallery(context);
		// split("") yields ten one-character items, "0" to "9".
		gallery.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, "0123456789".split("")));
		// A 300 by 100 window gives the gallery a size to lay out and scroll in.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(gallery, new ViewGroup.LayoutParams(300, 100));
		gallery.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		// Even a very fast leftward fling, velocity -50000, moves only from item 5 to item 6.
		gallery.onFling(touch(MotionEvent.ACTION_DOWN, 200, 50), touch(MotionEvent.ACTION_UP, 100, 50), -50000, 0);
		scroll();
		assertEquals(6, gallery.getSelectedItemPosition());
		// The same fling rightward moves back by exactly one, to item 5.
		gallery.onFling(touch(MotionEvent.ACTION_DOWN, 100, 50), touch(MotionEvent.ACTION_UP, 200, 50), 50000, 0);
		scroll();
		assertEquals(5, gallery.getSelectedItemPosition());

		// A down is never taken, so children still receive the start of a touch.
		assertFalse(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50)));
		// From the down at (100, 50), a move of 30 across and 10 down is taken, while 30 across
		// and 15 down is left alone.
		assertTrue(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 60)));
		assertFalse(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 65)));
	}

	@Test
	public void gridAndListMeasureAllTheirRows() {
		// Every row is 40 high, whatever the item.
		ArrayAdapter<String> rows = new ArrayAdapter<String>(context, 0, new String[] {"1", "2", "3", "4", "5"}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = new View(getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
				return row;
			}
		};
		MyListView list = new MyListView(context);
		list.setDividerHeight(0);
		list.setAdapter(rows);
		// Although offered exactly 50, the list measures all five rows: 5 × 40 = 200.
		list.measure(exactly(100), exactly(50));
		assertEquals(5 * 40, list.getMeasuredHeight());
		MyGridView grid = new MyGridView(context);
		grid.setNumColumns(2);
		grid.setAdapter(rows);
		grid.measure(exactly(100), exactly(50));
		// Two columns give three rows for five items: 3 × 40 = 120.
		assertEquals(3 * 40, grid.getMeasuredHeight());
	}

	static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void gridItemShowsItsImageAndThePressedColourWhileTouched() {
		// The size 48 sets the image's width; the true flag gives it a border background.
		MyGridImageTextItem item = new MyGridImageTextItem(context, 48, true);
		int normal = context.getResources().getColor(R.color.listcolor1);
		int pressed = context.getResources().getColor(R.color.listcolor_press);
		item.mText.setText("T");
		item.mComment.setText("T");
		item.measure(exactly(100), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		assertEquals(48, item.mImage.getMeasuredWidth());
		int titleHeight = item.mText.getMeasuredHeight();
		// With the same text, the title measures taller than the comment.
		assertTrue(titleHeight > item.mComment.getMeasuredHeight());
		item.mText.setText("T\nU\nV");
		item.measure(exactly(100), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// A three-line title measures to the same height as a one-line title.
		assertEquals(titleHeight, item.mText.getMeasuredHeight());
		item.mImage.draw(new Canvas());
		// With the flag true the image gets img_border_s behind it; with it false there is no
		// background.
		assertEquals(R.drawable.img_border_s, shadowOf(item.mImage.getBackground()).getCreatedFromResId());
		MyGridImageTextItem plain = new MyGridImageTextItem(context, 48, false);
		plain.mImage.draw(new Canvas());
		assertNull(plain.mImage.getBackground());

		assertEquals(normal, background(item));
		item.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		assertEquals(pressed, background(item));
		// A cancelled touch also restores the normal colour, not only a lifted finger.
		item.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10, 10));
		assertEquals(normal, background(item));
	}
}
