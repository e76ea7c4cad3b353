/*
 * Shows the image file paths from the intent in a pager, starting at the position extra (default
 * 0). ZoomPagerAdapter inflates one page per path and labels it "n/total". It loads the file with
 * Universal Image Loader and hides the spinner when loading ends. PhotoView's enable() is called
 * only after a successful load.
 */
package com.galretix.business.photo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.app.MyApplication;
import com.galretix.business.imagezoom.PhotoView;
import com.galretix.business.photo.util.ImageConstants;
import com.galretix.business.view.BaseViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 预览: the chosen pictures ("image_list", file paths) full size, one page each.
 */
public class ImageZoomActivity extends BaseActivity {

    /**
     * Set once in onCreate and read by the adapter; its size is the page count.
     */
    private List<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.pa_act_image_zoom);
        setTitle("预览");
        hidebtn_right();
        mImages = getIntent().getStringArrayListExtra(ImageConstants.EXTRA_IMAGE_LIST);
        BaseViewPager pager = (BaseViewPager) findViewById(R.id.vp_image_zoom);
        pager.setAdapter(new ZoomPagerAdapter());
        // Called after setAdapter so the pager knows the page count; ViewPager clamps an
        // out-of-range position to the first or last page.
        pager.setCurrentItem(getIntent().getIntExtra(ImageConstants.EXTRA_CURRENT_IMG_POSITION, 0));
    }

    @Override
    public void rightNavClick() {
    }

    private class ZoomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, because instantiateItem adds the page to the container
            // itself below.
            View page = getLayoutInflater().inflate(R.layout.layout_vp_image_pager, container, false);
            final PhotoView imageView = (PhotoView) page.findViewById(R.id.iv_item);
            final ProgressBar pb = (ProgressBar) page.findViewById(R.id.iv_processing);
            ((TextView) page.findViewById(R.id.tv_count)).setText((position + 1) + "/" + mImages.size());
            ImageLoader.getInstance().displayImage("file://" + mImages.get(position), imageView,
                    MyApplication.getImageOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure the spinner hides and enable() is never called for this
                            // page.
                            pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            pb.setVisibility(View.GONE);
                            imageView.enable();
                        }
                    });
            // PagerAdapter requires instantiateItem to add its view and return a key; here the
            // view itself is the key, matched by identity in isViewFromObject.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
