/*
 * Shows a list of image-and-text entries full screen in a swipeable pager, starting at a page
 * index passed with the launching intent. onCreate reads the serialized list under "data" and the
 * "position" extra, then loadData builds an ImagePagerAdapter over that list and jumps to the
 * index. For each page, the adapter inflates a layout, fills in the caption and an optional
 * "n/total" counter, and calls loadingImg. loadingImg turns the picture path into a URI the image
 * loader accepts and shows or hides the progress bar from the loader callbacks. Tapping an image
 * or pressing back closes the screen with the same zoom-back animation.
 */
package com.galretix.business.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.imagezoom.PhotoView;
import com.galretix.business.model.ImageAndTextParam;
import com.galretix.business.view.BaseViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 放大图片activity
 */
public class ImageSeeActivity extends BaseActivity {

	ArrayList<ImageAndTextParam> list = new ArrayList<ImageAndTextParam>();
	@Bind(R.id.vp_image_pager)
	BaseViewPager vpImagePager;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		ButterKnife.bind(this);
		// Replaces the empty initial list with the one the caller serialized under "data"; the
		// adapter built in loadData holds this same reference.
		list = (ArrayList<ImageAndTextParam>) getIntent().getSerializableExtra("data");
		// This local shadows the position field, which stays 0; the index only travels on as a
		// method argument.
		int position = getIntent().getExtras().getInt("position", 0);
		getImageView(position);
	}

	void getImageView(int position) {
		loadData(position);

	}

	void loadData(int pagerPosition) {
		// finish() does not return from this method, so the adapter setup and setCurrentItem below
		// still run for -1.
		if (pagerPosition == -1) {
			finish();
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(list);
		vpImagePager.setAdapter(adapter);
		vpImagePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}
		});
		// Runs after setAdapter so the index is checked against the adapter's count; for example,
		// position 2 of 5 opens the third page.
		vpImagePager.setCurrentItem(pagerPosition);
	}

	@Override
	public void rightNavClick() {

	}

	public void loadingImg(final PhotoView img, final String url, final ProgressBar pb) {
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				pb.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (pb != null) {
					pb.setVisibility(View.GONE);
				}
				// Only a successful load calls enable on the view; a failed or cancelled load only
				// hides the progress bar.
				img.enable();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				pb.setVisibility(View.GONE);
			}
		};
		String murl;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			murl = url;
		} else if (url.startsWith("/")) {
			murl = "file://" + url;
		} else {
			murl = "drawable://" + url;
		}
		ImageLoader.getInstance().displayImage(murl, img, MyApplication.getImageOptions(), imageLoadingListener);
	}

	/**
	 * 内部类 图片切换
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private List<ImageAndTextParam> images;
		private LayoutInflater inflater;
		/**
		 * Overwritten with the pointer count of every touch event on any page's image.
		 */
		private int mPoint = 0;// 记录当前触屏的手指数

		ImagePagerAdapter(List<ImageAndTextParam> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(final ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.layout_vp_image_pager, view, false);
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.iv_item);
			final ProgressBar pb = (ProgressBar) imageLayout.findViewById(R.id.iv_processing);
			TextView tvText = (TextView) imageLayout.findViewById(R.id.tv_text);
			TextView tvCount = (TextView) imageLayout.findViewById(R.id.tv_count);
			// The counter is filled only when the entry asks for it; otherwise it keeps the
			// layout's default text. Example: the third of 7 entries shows "3/7".
			if (images.get(position).isShowPage()) {
				tvCount.setText((position + 1) + "/" + images.size());
			}
			tvText.setText(images.get(position).getDescription());
			loadingImg(imageView, images.get(position).getRecommendPic(), pb);
			// The returned layout is also the key object, which isViewFromObject compares and
			// destroyItem removes.
			view.addView(imageLayout, 0);
			imageView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mPoint = event.getPointerCount();
					// Returning false leaves the event unconsumed, so the click and long-click
					// listeners set below still receive it.
					return false;
				}
			});
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
					overridePendingTransition(R.anim.zoommin_back, R.anim.zoomout_back);
				}
			});
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning false does not consume the long press.
					return false;
				}
			});
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.zoommin_back, R.anim.zoomout_back);
	}
}
