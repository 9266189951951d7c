/*
 * Shows a looping, auto-advancing banner carousel. The birthday constructor inflates a Gallery and
 * a RadioGroup of dots and hides the view, and creating the adapter starts a background banner
 * load through HospitalController. When at least one banner arrives, the view turns visible, one
 * dot per banner is added, and a Handler advances the selection every four seconds. The adapter
 * reports Integer.MAX_VALUE items and maps positions to banners with modulo, so scrolling looks
 * endless. Taps open a web page or topic, and detory stops the timer.
 */
package com.lorretix.app.breast_milk.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lorretix.app.breast_milk.R;
import com.lorretix.app.breast_milk.config.EventContants;
import com.lorretix.app.breast_milk.ctr.HospitalController;
import com.lorretix.app.breast_milk.model.Banner;
import com.lorretix.app.breast_milk.ui.TopicActivity;
import com.lorretix.app.breast_milk.ui.activity.LorreTixWebviewActivity;
import com.lorretix.app.breast_milk.util.AsyncImageLoader;
import com.lorretix.app.breast_milk.util.DataResult;
import com.lorretix.app.breast_milk.util.ExceptionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/***
 * 广告View
 */
public class AdBannerView extends RelativeLayout implements AdapterView.OnItemClickListener {
	private Context mContext;
	private Gallery mGallery;
	private String mBirthday;
	private ArrayList<Banner> dataList;
	private AdvGalleryAdapter mAdapter;
	/**
	 * Virtual gallery position; the banner shown is showIndex modulo the banner count.
	 */
	private int showIndex = Integer.MAX_VALUE / 2; 
	private RadioGroup mRadioGroup;
	private Handler mHandler = new Handler();
	/**
	 * Milliseconds between automatic advances.
	 */
	private static final long AD_RUN_INTEVAL = 4000; 
	private AsyncImageLoader asyncImageLoader ;
	/**
	 * Sent with the birthday when requesting banners.
	 */
	private static final String appId ="parenting";
	
	
	/**
	 * Layout-inflation constructors set no fields, inflate nothing and load no banners; only the
	 * birthday constructor does.
	 */
	public AdBannerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdBannerView(Context context,String birthday) {
		super(context);
		this.mBirthday = birthday;
		this.mContext = context;
		this.asyncImageLoader = new AsyncImageLoader();
		View v = View.inflate(mContext, R.layout.ad_banner_view, null); 
		v.setLayoutParams( new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mRadioGroup = (RadioGroup)v.findViewById(R.id.ad_gallery_mark);  
		mGallery = (Gallery)v.findViewById(R.id.ad_gallery);
		addView(v);
		// Stays hidden until onPostExecute gets at least one banner.
		this.setVisibility(View.GONE);
        // Building the adapter starts the download, so mBirthday must already be set above.
        mAdapter = new AdvGalleryAdapter(mContext, mGallery);
        mGallery.setAdapter(mAdapter);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Keeps the virtual position, so the next turn moves on from it, and checks the dot of
            	// its banner index, which is also the radio button id.
            	showIndex = position;
            	mRadioGroup.check(position%mAdapter.getDataList().size());
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mGallery.setOnItemClickListener(this);        
	}
  
	/**
	 * Moves one position forward and reposts itself, so after runAd the carousel keeps turning
	 * until stopAd removes it. At Integer.MAX_VALUE showIndex resets to the middle instead of
	 * overflowing.
	 */
	private Runnable runnable = new Runnable() {			
		@Override
		public void run() {
			try{
				if(showIndex == Integer.MAX_VALUE ){
					showIndex = Integer.MAX_VALUE / 2;
				}else{
					showIndex++;
				}
				// The animated selection fires the selection listener, which checks the matching
				// dot.
				mGallery.setSelection(showIndex,true); 
				mHandler.postDelayed(runnable, AD_RUN_INTEVAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void runAd(){
		// The first advance comes one interval after the banners appear.
		mHandler.postDelayed(runnable, AD_RUN_INTEVAL);
	}
	
	private void stopAd(){
		mHandler.removeCallbacks(runnable);
	}
	
	/**
	 * Removes the pending advance; without it the runnable keeps reposting itself on the Handler.
	 */
	public void detory(){
		stopAd();
	}

	private class AdvGalleryAdapter extends BaseAdapter{
		public AdvGalleryAdapter(Context context,Gallery currGallery) {
			// Until onPostExecute fills dataList it stays null and getCount returns 0.
			MAsyncTask task= new MAsyncTask();
			task.execute();
		}
		
		private class MAsyncTask extends AsyncTask<Void, Integer, DataResult> {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected DataResult doInBackground(Void... params) {
				DataResult ret;
				// Any exception becomes a DataResult carrying the printed exception in error, so
				// onPostExecute still receives a result.
				try {
					ret = HospitalController.getBannerList(mBirthday,appId);
				} catch (Exception e) {
					ret = new DataResult();
					ret.error = ExceptionUtil.printException(e).toString();
				}
				return ret;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
			}			
			
			@Override
			protected void onPostExecute(DataResult result) {
				// Only status 0 counts as success; otherwise the view stays hidden and no timer
				// starts.
				if(result.status == 0){
					dataList = (ArrayList<Banner>)(result.data);
					if(dataList.size()>0){
						// getCount now returns Integer.MAX_VALUE, so the gallery must rebuild its
						// children.
						notifyDataSetChanged(); 
						setVisibility(View.VISIBLE);
						
						for(int i=0;i<dataList.size();i++){
								RadioButton rb = new RadioButton(mContext);
								LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
								rb.setLayoutParams(params);	
								// Ids 0..n-1 match banner indexes, so checking a banner index marks
								// its dot.
								rb.setId(i);
								rb.setButtonDrawable(R.drawable.ad_gallery_mark_selector);	
								rb.setClickable(false);	 
								mRadioGroup.addView(rb);								
						}	
						// Starts at the first banner in the middle, so the gallery scrolls either way.
						mGallery.setSelection(showIndex - showIndex%dataList.size());
						mRadioGroup.check(0);
						runAd();
					}
				}
			}
		}

		@Override
		public int getCount() {
			// Any non-empty list yields Integer.MAX_VALUE rows; getView folds each position back
			// with modulo.
			return (dataList!=null&&dataList.size()>0)? Integer.MAX_VALUE: 0;
		}

		@Override
		public Object getItem(int position) { 
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@Override
		public View getView(final int position,View convertView, ViewGroup parent) {
			final ImageView imageView = new ImageView(mContext);
			Banner banner = dataList.get(position%dataList.size());
			String curr_URL = banner.imgUrl;
			// The URL tag lets the async callback find this view in the gallery, if it is still
			// attached.
			imageView.setTag(curr_URL); 
			// Returns a cached drawable at once if there is one; otherwise the placeholder shows
			// until the callback sets the image on whichever child still carries this URL tag.
			Drawable cachedImage = asyncImageLoader.loadDrawable(curr_URL, mContext,true, new AsyncImageLoader.ImageCallback() { 
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag = (ImageView) mGallery.findViewWithTag(imageUrl); 
					if (imageViewByTag != null&& imageDrawable!= null) { 
		            	imageViewByTag.setImageDrawable(imageDrawable);
		            	notifyDataSetChanged(); 
					}
				}
			});
			if (cachedImage != null) { 
				imageView.setImageDrawable(cachedImage); 
			} else { 
				imageView.setImageResource(R.drawable.ads_empty_bg);
			}	
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}
		
		public ArrayList<Banner> getDataList(){
			return dataList;
		}		
	}
	
	/**
	 * Folds the virtual position to a banner index, logs an analytics event numbered from 1, then
	 * opens the banner url in LorreTixWebviewActivity, or TopicActivity with topicId as discuz_id
	 * when url is null or blank. Example: position 1073741824 with 3 banners gives pos 1 and event
	 * banner2.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int pos = position%dataList.size();
		setEvent(pos+1);
		Banner banner = dataList.get(pos);
		String url = banner.url;
		String topicId = String.valueOf(banner.topicId);
		if(url!=null&&!url.trim().equals("")){
			 Intent mIntent = new Intent(mContext,LorreTixWebviewActivity.class);
			 mIntent.putExtra("url",url);
			 mIntent.putExtra("title", "详情");
			 mContext.startActivity(mIntent);
		}else{
			 mContext.startActivity((new Intent (mContext, TopicActivity.class).putExtra("discuz_id", topicId)));
		}
	}
	
	/**
	 * Marks 1 to 4 each send their own analytics event; any other mark sends nothing.
	 */
	private void setEvent(int mark){
		switch(mark){
			case 1:
				MobclickAgent.onEvent(mContext, EventContants.banner1);
				break;
			case 2:
				MobclickAgent.onEvent(mContext, EventContants.banner2);
				break;
			case 3:
				MobclickAgent.onEvent(mContext, EventContants.banner3);
				break;
			case 4:
				MobclickAgent.onEvent(mContext, EventContants.banner4);
				break;
		}
	}
}
