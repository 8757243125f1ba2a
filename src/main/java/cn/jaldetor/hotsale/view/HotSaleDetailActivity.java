/*
 * Shows one pre-sale product for the sku passed by launch. onCreate registers a
 * HotSaleDetailModel, looks up views and requests the detail. onDetailLoaded fills the price, sale
 * time and buy button, then shows either a gyroscope-driven image pager or a single instruction
 * video. Playback goes through a confirm dialog on non-WiFi networks, then startVideo and
 * pauseVideo; buying goes to login or order confirmation. The model and the sensor listener are
 * released in onPause and taken again in onResume.
 */
package cn.jaldetor.hotsale.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.CirclePointIndicator;
import cn.jaldetor.hotsale.model.HotSaleDetailModel;
import cn.jaldetor.hotsale.widget.GyroscopeImageView;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.modelsupport.event.bean.ProductBeans;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.confirm.view.OrderConfirmActivity;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.support.dialog.ShareDialog;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HotSaleDetailActivity extends BaseFragmentActivity implements
		ProductDetailCallback {
	VideoView videoView;
	View playButton;
	View descBox;
	View videoBox;
	TextView playProgressView;
	ImageView coverImage;
	TextView preBuyButton,priceView,saleTimeView;
	/**
	 * One listener instance is shared by the back, share, video box, play and buy views.
	 */
	View.OnClickListener clickListener = new DetailClickListener(this);

	Handler handler = new ProgressHandler(this);

	PagerAdapter pagerAdapter;
	ViewPager viewPager;
	CirclePointIndicator indicator;

	/**
	 * Set by showDetail from the first instruction; it stays true (image pager) until a detail
	 * arrives whose first instruction has a video.
	 */
	boolean imageMode = true;

	List<View> imageViews = new ArrayList<View>();
	SensorManager sensorManager;
	Sensor sensor;
	private SensorEventListener sensorListener = new GyroscopeSensorListener(this);

	HotSaleDetailModel detailModel;
	LayoutInflater inflater;
	View backView, shareView;
	boolean videoPlaying = false;
	/**
	 * Set true only in the image-pager branch of showDetail; onResume registers the sensor again
	 * only when this is true.
	 */
	boolean hasVideo = false;
	/**
	 * The sku travels in the "sku" extra, which onCreate copies into the model.
	 */
	public static void launch(Context context, String sku) {
		AppLogger.logInfo("HotSaleDetailActivity", "skipToProductDetailActivity");
		Intent intent = new Intent();
		intent.setClass(context, HotSaleDetailActivity.class);
		intent.putExtra("sku", sku);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLogger.logInfo("HotSaleDetailActivity", "onCreate");
		setContentView(R.layout.activity_hotsell_detail_layout);
		detailModel = new HotSaleDetailModel(this);
		detailModel.sku = getIntent().getStringExtra("sku");
		titleBar.setVisibility(View.GONE);
		// Registered before requestData so the detail response can reach the model.
		detailModel.register();
		inflater = LayoutInflater.from(getApplicationContext());
		// The sensor manager must exist before showDetail calls registerSensor.
		initSensor();
		initViews();
		requestData();
	}

	private void initViews() {
		backView = findViewById(R.id.v_page_back);
		shareView = findViewById(R.id.v_page_share);
		viewPager = (ViewPager) findViewById(R.id.vp_images);
		indicator = (CirclePointIndicator) findViewById(R.id.cp_indicator);

		videoBox = findViewById(R.id.fl_videoView_box);
		playProgressView = (TextView) findViewById(R.id.tv_paly_process);
		coverImage = (ImageView) findViewById(R.id.iv_view_cover);
		playButton = findViewById(R.id.play_btn);
		videoView = (VideoView)findViewById(R.id.videoView);

		preBuyButton = (TextView) findViewById(R.id.tv_pre_buy);
		priceView = (TextView) findViewById(R.id.tv_price);
		saleTimeView = (TextView) findViewById(R.id.tv_sale_time);

		descBox = findViewById(R.id.v_pro_desc_box);

		backView.setOnClickListener(clickListener);
		shareView.setOnClickListener(clickListener);
		videoBox.setOnClickListener(clickListener);
		playButton.setOnClickListener(clickListener);
		preBuyButton.setOnClickListener(clickListener);
	}

	private void requestData() {
		detailModel.requestDetail(detailModel.sku);
	}

	@Override
	public void onDetailLoaded(boolean ifSec, ProductBeans.PreSaleProductDetail detail) {
         // The success flag is not checked; a failed load passes null, which showDetail ignores
         // and leaves the page unchanged.
         showDetail(detail);
	}

	private void showDetail(ProductBeans.PreSaleProductDetail detail) {
		if(detail!=null){
			List<ProductBeans.Instruction> instrutionList = detail.getInstruction();
			showPrice(detail);
			if(instrutionList != null && instrutionList.size() > 0){
				ProductBeans.Instruction firstInstruction = null;
				List<ProductBeans.Instruction> listData = new ArrayList<ProductBeans.Instruction>();
				for (ProductBeans.Instruction instruction : instrutionList) {
					// Only the first instruction decides the mode: a video there selects video
					// mode with that instruction, otherwise image mode is used.
					if(instrutionList.indexOf(instruction) == 0){
						if(!FormatUtils.isEmptyText(instruction.getVideo())){
							imageMode = false;
							firstInstruction = instruction;
						}else{
							imageMode = true;
						}
					}
					// In image mode, instructions that carry a video are skipped, so [image A,
					// video B, image C] gives the pager A and C; in video mode nothing is
					// collected.
					if(imageMode){
						if(FormatUtils.isEmptyText(instruction.getVideo())){
							listData.add(instruction);
						}
					}
				}
				if(imageMode){
					viewPager.setVisibility(View.VISIBLE);
					videoBox.setVisibility(View.GONE);
					initViewPager(listData);
					hasVideo = true;
					registerSensor();
				}else{
					hasVideo = false;
					viewPager.setVisibility(View.GONE);
					videoBox.setVisibility(View.VISIBLE);
					// In video mode only the first instruction is displayed.
					showInstructionVideo(descBox, firstInstruction);
				}
			}		
			
		}
	}

	/**
	 * The cover image and video path are always set. Playback listeners are attached right away
	 * only for network type AppUtils.NETWORK_WIFI. Any other type asks the user first through a confirm dialog.
	 */
	private void showInstructionVideo(View box, ProductBeans.Instruction instruction) {
		fillInstruction(box, instruction);
		String image = instruction.getImage();
		String video = instruction.getVideo();
		ImageLoader.loadImageInActivity(this,image, coverImage);
		videoView.setVideoPath(video);
		// The network type is read on each call, so the choice follows the connection at the time
		// the detail arrives.
		int state = AppUtils.getNetworkType(getApplicationContext());
		if(state == AppUtils.NETWORK_WIFI){
			initVideoPlay();
		}else{

			// VideoPlayClickListener, passed with the first button text, calls initVideoPlay.
			ConfirmDialog confirmDialog = new ConfirmDialog(this,
					"当前网络为2G/3G/4G,是否继续", "任性播放", "取消",
					new VideoPlayClickListener(this), new ActivityClickListener(this));
			confirmDialog.setAutoDismiss(true);
			confirmDialog.show();
			AppLogger.logInfo("HotSaleDetailActivity", "initVideoView....showdialog");
		}
	}

	/**
	 * Only attaches the prepared and completion listeners; it does not start playback itself.
	 */
	final void initVideoPlay(){
		AppLogger.logInfo("HotSaleDetailActivity", "initToPaly....");
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
	}

	final void showShare(){
		// Does nothing until a detail has loaded and it carries share info.
		if(detailModel.getDetail()!=null){
			ShareInfo shareInfo = detailModel.getDetail().getShare_info();
			if(shareInfo!=null){
				ShareDialog dialog = new ShareDialog(this, true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setShareListener(new DialogCallback(this));
				dialog.setShareData(shareInfo.title, shareInfo.content,
						shareInfo.image_url, shareInfo.wx_url,
						shareInfo.friend_url, shareInfo.sina_url);
				dialog.show();
			}
		}
	}

	/**
	 * Hides the play button and description over the video; every call starts a new
	 * PlayProgressThread.
	 */
	final void startVideo(){
		videoView.start();
		playButton.setVisibility(View.GONE);
		descBox.setVisibility(View.GONE);
		videoPlaying = true;
		startProgressTimer();
	}

	final void pauseVideo(){
		videoPlaying = false;
		videoView.pause();
		playButton.setVisibility(View.VISIBLE);
		descBox.setVisibility(View.VISIBLE);
		// Refreshes the progress text once so it shows the paused position.
		updateProgress();
	}

	final void updateProgress(){
		if(videoView!=null){
			int duration = videoView.getDuration();
			int position = videoView.getCurrentPosition();
			// The text is the current position, a slash, then the total duration, both in
			// milliseconds from VideoView and formatted by CollectionUtils.formatDuration.
			String playedTime = CollectionUtils.formatDuration(position)+"/"+CollectionUtils.formatDuration(duration);
			playProgressView.setText(playedTime);
		}
	}

	private void startProgressTimer(){
		new PlayProgressThread(this).start();
	}

	private void initViewPager(List<ProductBeans.Instruction> listData) {
		AppLogger.logInfo(
				"HotSaleDetailActivity",
				"initViewPager....listData.size():" + listData.size());
		pagerAdapter = new ImagePagerAdapter(this, listData);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		initIndicator(listData.size());
	}

	private void initIndicator(final int count) {
		// Zero or one image hides the indicator and adds no page listener.
		if (count <= 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setDef_width(5);
			indicator.setNormalIndicatorRes(R.drawable.shape_circle_gray_b8);
			indicator.setSelctedIndicatorrRes(R.drawable.shape_circle_fff);
			indicator.setCount(count);
			indicator.setSelection(0);
			// Each call adds another listener, which moves the selected dot as pages change.
			viewPager.addOnPageChangeListener(new PagerChangeListener(this, count));
		}
	}

	/**
	 * The big and small images load independently, and an empty URL skips that load.
	 */
	void loadGyroImages(String bigUrl, String smallUrl,
			GyroscopeImageView view) {
		view.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
		if (!FormatUtils.isEmptyText(bigUrl)) {
			ImageLoader.loadImageWithListener(getApplicationContext(),
					bigUrl, -1, -1, new BigImageLoadCallback(this, view));
		}
		if (!FormatUtils.isEmptyText(smallUrl)) {
			ImageLoader.loadImageWithListener(getApplicationContext(),
					smallUrl, -1, -1, new ThumbLoadCallback(this, view));
		}
	}


	class InstructionViewHolder {
		TextView nameView;
		TextView subTitleView;
		View divider;
	}

	/**
	 * Views are looked up inside boxView on each call. The divider is hidden when the title or
	 * description is empty, and nothing here shows it again.
	 */
	final void fillInstruction(View boxView,ProductBeans.Instruction instruction){
		InstructionViewHolder holder = new InstructionViewHolder();
		holder.nameView=(TextView)boxView.findViewById(R.id.tv_name);
		holder. subTitleView=(TextView)boxView.findViewById(R.id.tv_subTitle);
		holder. divider = boxView.findViewById(R.id.v_name_devideline);
		holder. nameView.setText(instruction.getTitle());
		holder. subTitleView.setText(instruction.getDescription());

		if(FormatUtils.isEmptyText( instruction.getTitle())||
				FormatUtils.isEmptyText( instruction.getDescription())){
			holder.divider.setVisibility(View.GONE);
		}
	}

	final void buyNow(){
		// Playback is paused first, so no video keeps running while the user is sent to login or
		// checkout.
		pauseVideo();
		AnalyticsEvents.trackJProductToBuy(getApplicationContext(), detailModel.sku,"");
		// A logged-out user goes to LoginActivity with 1; a logged-in user with no loaded detail
		// gets no action.
		if(!UserManager.isLoggedIn()){
			LoginActivity.start(this, 1);
		}else{
			ShoppingCart shppingCart = new ShoppingCart();
			ProductBeans.PreSaleProductDetail detial = detailModel.getDetail();
			if(detial!=null){
				shppingCart.setSku(detailModel.sku);
				// The order is one unit of this sku at the detail's vip price, sent as a
				// one-element JSON array.
				shppingCart.setQuantity(1);
				shppingCart.setVip_price(detial.getVip_price());
				List<ShoppingCart> cartList = new ArrayList<ShoppingCart>();
				cartList.add(shppingCart);
				String itemListStr = JSONObject.toJSONString(cartList);
				if(!CollectionUtils.isEmpty(cartList)){
					OrderConfirmActivity.startWithEvent(this, itemListStr, 
							1, detial.getEvent_internal_id());
				}
			}
		}
	}

	final GyroscopeImageView getCurrentGyroView(){
		int currInt = viewPager.getCurrentItem();
		AppLogger.logInfo("HotSaleDetailActivity","getCurrGyroscopeIv...currInt:"+currInt);
		// Returns null when no view is recorded for the current page, for example current item 2
		// when two views are recorded.
		if(imageViews.size()>currInt){
			View currView = imageViews.get(currInt);
			GyroscopeImageView gyView = (GyroscopeImageView)currView.findViewById(R.id.gy_image_view);
			return gyView;
		}else{
			return null;
		}
	}

	private void showPrice(ProductBeans.PreSaleProductDetail detail) {
		priceView.setText("￥"+FormatUtils.formatYuan(detail.getVip_price()));
		saleTimeView.setText(detail.getDeliver_time());
		// Only event_active 1 enables booking; any other value disables the button and greys it
		// out.
		if(detail.getEvent_active()==1){
			preBuyButton.setText("立即预定");
			preBuyButton.setEnabled(true);
		}else{
			preBuyButton.setText("活动结束");
			preBuyButton.setEnabled(false);
			preBuyButton.setTextColor(getResources().getColor(R.color.gray_96));
			preBuyButton.setBackgroundResource(R.drawable.shape_round_border_gray_solid_gray);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The model and sensor are released while paused and taken again in onResume.
		detailModel.unregister();
		if (imageMode) {
			unregisterSensor();
		}
		if(videoPlaying){
			// A playing video is paused, and the play button and description overlay are restored.
			pauseVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		detailModel.register();
		// Nothing is registered here before a detail has shown the image pager, because hasVideo
		// is still false.
		if(imageMode&&hasVideo){
			registerSensor();
		}
		AnalyticsEvents.trackViewJProduct(getApplicationContext(), detailModel.sku,"");
	}

	private void initSensor() {
		AppLogger.logInfo("HotSaleDetailActivity", "initSensor");
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// getDefaultSensor returns null on devices without a gyroscope.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}
	
	private void registerSensor(){
		// SENSOR_DELAY_FASTEST delivers gyroscope updates as fast as the device allows.
		sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	private void unregisterSensor(){
		sensorManager.unregisterListener(sensorListener, sensor);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoPlaying = false;
	}
	
}
