/*
 * Hosts a tab bar of action items above a container that shows the chosen tab's activity embedded
 * in this group. The items come from the "zidinfo" ZIDInfo extra, or from the "mitem" MItem extra
 * when that one is absent. onCreate picks the first item flagged DefaultAction and shows it
 * through SwitchActivity. ImageTextAdapter draws each tab with an icon and a name, highlights the
 * tab at DefaultIndex and calls SwitchActivity on tap, so DefaultIndex is the shared record of the
 * selected tab.
 */
package cn.ralrotra.client736055;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralrotra.client736055.api.Func;
import cn.ralrotra.client736055.api.ImageDownloaderTask;
import cn.ralrotra.client736055.api.Model;
import cn.ralrotra.client736055.api.URLParam;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

import java.util.ArrayList;

public class ContentActivityGroup extends ActivityGroup {

	int CurrentTabIndex = 0;
	int ZID = 0;
	/**
	 * Holds the decor view of the embedded tab activity and is cleared before each embedded
	 * switch.
	 */
	public LinearLayout container;
	TextView title;

	Model.ZIDInfo item;
	Model.MItem mitem;
	private GridView gvTopBar;
	private ImageTextAdapter topImgAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(this.getString(R.string.AnalyticsType).equals("2"))
        {
        	MobileProbe.onCreate(this);
        }
		MyApplication.mApp.addActivity(this);
		
		// Restores the login string from the "login" preferences when memory holds none.
		if(URLParam.LoginStr.equals("")){
    		SharedPreferences preferences = getSharedPreferences("login",this.MODE_PRIVATE);
    		URLParam.LoginStr = preferences.getString("loginstr", "");
    	}
		// When item is null, every branch below reads mitem instead.
		item = (Model.ZIDInfo) getIntent().getSerializableExtra("zidinfo");
		mitem = (Model.MItem) getIntent().getSerializableExtra("mitem");
		this.setContentView(R.layout.contenttab);
		imageDownload = new ImageDownloaderTask(this);
		
		gvTopBar = (GridView) findViewById(R.id.TopBar);
		if(item!=null)
			gvTopBar.setNumColumns(item.ActionItems.size());
		else
			gvTopBar.setNumColumns(mitem.ActionItems.size());			
		gvTopBar.setGravity(Gravity.CENTER);
		// This even share of the screen width is overwritten by the pixel-width rules below.
		if(item!=null)
			itemwidth = getWindowManager().getDefaultDisplay().getWidth()/item.ActionItems.size();
		else
			itemwidth = getWindowManager().getDefaultDisplay().getWidth()/mitem.ActionItems.size();
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int remainwidth = dm.widthPixels - 40;
		
		// Screens up to 320 px get 60, screens up to 480 px get a quarter of the width minus 40
		// (for 480: (480-40)/4 = 110), and wider screens get 120; the floor of 60 then applies.
		if(dm.widthPixels <= 320){
			itemwidth = 60;
		}else if(dm.widthPixels <= 480){
			itemwidth = remainwidth / 4;
		}else{
			itemwidth = 120;
		}		
		
		if(itemwidth < 60)
			itemwidth = 60;
		
		gvTopBar.setColumnWidth(itemwidth);
		
		container = (LinearLayout) findViewById(R.id.Container);
		
		// Falls back to the first tab when no item is flagged DefaultAction; the first flagged
		// item wins.
		DefaultIndex = 0;
		if(item!=null){
			for(int i=0;i<item.ActionItems.size();i++){
				if(item.ActionItems.get(i).DefaultAction){
					DefaultIndex = i;
					break;
				}
			}
			topImgAdapter = new ImageTextAdapter(this, item.ActionItems, itemwidth, 55,0);
		}else{
			for(int i=0;i<mitem.ActionItems.size();i++){
				if(mitem.ActionItems.get(i).DefaultAction){
					DefaultIndex = i;
					break;
				}
			}
			topImgAdapter = new ImageTextAdapter(this, mitem.ActionItems, itemwidth, 55,0);
		}
		gvTopBar.setAdapter(topImgAdapter);
		
		SwitchActivity(DefaultIndex);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        if(this.getString(R.string.AnalyticsType).equals("1"))
        {
        	NdAnalytics.onStartSession(this);
        }else if(this.getString(R.string.AnalyticsType).equals("2"))
        {
        	MobileProbe.onResume(this);
        }
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        
        if(this.getString(R.string.AnalyticsType).equals("1"))
        {
        	NdAnalytics.onStopSession(this);
        }else if(this.getString(R.string.AnalyticsType).equals("2"))
        {
        	MobileProbe.onPause(this);
        }
    }

	int DefaultIndex = 0;
	int itemwidth = 60;
	private ImageDownloaderTask imageDownload;
	
	// onClick标签，切换事件
	void SwitchActivity(int index) {
		// Recorded first so the adapter highlights the new tab when it is redrawn.
		DefaultIndex = index;		
		Intent intent;
		if(item!=null)
			intent = ActionHandle.GetIntent(this, item.ActionItems.get(index),"");
		else
			intent = ActionHandle.GetIntent(this, mitem.ActionItems.get(index),"");
		
		// Intents carrying exactly this flag value are started as ordinary activities, and the
		// container keeps its current content.
		if(intent.getFlags()==10239)
		{
			this.startActivity(intent);
		}else{
			container.removeAllViews();
			// Extras for the embedded activity: innerGroup set to true, and a title taken from
			// ZName or from the MItem title.
			intent.putExtra("innerGroup", true);
			
			if(item!=null)
				intent.putExtra("innerBasicTitle", item.ZName);
			else
				intent.putExtra("innerBasicTitle", mitem.Title);
			
			// Each tab has its own id ("subActivity" plus its index) within the
			// LocalActivityManager.
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity" + index, intent);

			container.addView(subActivity.getDecorView(),
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			// Redraws the tabs so the highlight follows DefaultIndex.
			topImgAdapter.notifyDataSetChanged();
		}
	}

	// 图片选项卡的适配器
	class ImageTextAdapter extends BaseAdapter {
		public ImageTextAdapter(Context context,
				ArrayList<Model.ActionItem> list, int imageWidth, int imageHeight, int reserved) {
			this.mContext = context;
			this.ActionItems = list;

			this.mInflater = ((LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		}
		
		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * The list of tabs this adapter draws; getCount reports its size.
		 */
		ArrayList<Model.ActionItem> ActionItems;
		
		@Override
		public int getCount() {
			return ActionItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the Holder tagged on convertView when one is given; otherwise it inflates tabitem
		 * and tags the new view.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View localView = convertView;
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				localView = mInflater.inflate(R.layout.tabitem, null);
				holder.tabicon = (ImageView) localView.findViewById(R.id.tabicon);
				holder.tabtext = (TextView) localView.findViewById(R.id.tabtext);
				localView.setTag(holder);
			} else {
				holder = (Holder) localView.getTag();
			}
			int drawableID = 0;
			
			// The icon lookup reads the outer item or mitem list, while the image, name and click
			// use the adapter's list; onCreate passes the same list to both.
			if(item!=null)
				drawableID = Func.getDrawableID(mContext, "toolbar_"+item.ActionItems.get(position).ActionID);
			else
				drawableID = Func.getDrawableID(mContext, "toolbar_"+mitem.ActionItems.get(position).ActionID);
			
			
			// The drawable is looked up by the name toolbar_ plus ActionID; a result of 0 falls
			// back to toolbar_0.
			if(drawableID==0){
				drawableID = R.drawable.toolbar_0;
			}
			
			holder.tabicon.setImageResource(drawableID);			
			// The local drawable is set first, and a non-empty IMG is then handed to imageDownload
			// for the same ImageView.
			if(!ActionItems.get(position).IMG.equals(""))
			{
				imageDownload.download(mContext, ActionItems.get(position).IMG, holder.tabicon, R.drawable.icon, 0,0,null,0);
			}
			holder.tabtext.setText(ActionItems.get(position).ActionName);
			if(DefaultIndex == position)
			{
				localView.setBackgroundColor(localView.getResources().getColor(R.color.navitempressColor));
			}else{
				localView.setBackgroundColor(localView.getResources().getColor(R.color.navitemunpressColor));
			}
			
			// A fresh listener is set on every bind, so the captured position always matches the
			// tab a recycled view now shows.
			localView.setClickable(true);
			localView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SwitchActivity(position);
				}
			});
			
			return localView;
		}
		
		private class Holder {
			ImageView tabicon;
			TextView tabtext;
		}
	}

}
