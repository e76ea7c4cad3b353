/*
 * Wraps every screen in one shared frame: a title bar with left and right buttons, a content area,
 * a load-failure panel, a loading dialog and page analytics hooks. onCreate inflates activity_base
 * and binds its views by id, so subclasses must call super.onCreate before setContentLayout or any
 * title, button or background setter. A subclass puts its own layout into the content area with
 * setContentLayout and must implement rightNavClick, which both the right icon and the right text
 * button trigger. The left icon goes back through leftNavClick and onBackPressed. onResume and
 * onPause report page start and end under the simple class name worked out in onCreate.
 */
package com.galretix.business.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
	/** 页面visible的标题栏区域 */
	private RelativeLayout ll_titleBar;
	/** 页面visible的内容区域 */
	private LinearLayout ly_content;
	/** activity的整个layout */
	private LinearLayout llBg;
	/** 用于显示页面的头标题 */
	private TextView tv_title;
	/** 页面左右按钮区域（点击区域可大于左右图标区域） */
	private LinearLayout rl_left, rl_right;
	/** 页面左右图标区域 */
	public ImageView iv_left, iv_right;
	/**文本右按钮*/
	public TextView tv_right;
	/**
	 * Set only by setContentLayout(int); the View overload's parameter shadows this field, so
	 * after that overload getLyContentView still returns the previous value or null.
	 */
	private View contentView;

	/**
	 * The four net views make up the failure panel bound in initView and toggled by loadFail.
	 */
	ImageView netImg;
	TextView netTitle;
	LinearLayout netReflesh;
	RelativeLayout netRela;

	/**
	 * Created in onCreate, so showDialog1 and dismiss1 need onCreate to have run first.
	 */
	public LoadingDialog dialog1;

	/**
	 * Stays empty until onCreate fills it, and is the page name passed to MobclickAgent in
	 * onResume and onPause.
	 */
	private String mPageName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes ahead
		// of the activity_base inflation below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1 = new LoadingDialog(BaseActivity.this,
				R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
		dialog1.setCancelable(true);
		// The back key can cancel the dialog, but a touch outside it cannot.
		dialog1.setCanceledOnTouchOutside(false);
		setContentView(R.layout.activity_base);
		initView();
		String className = getClass().getName();
		// Keeps the text after the last dot, so "com.galretix.business.app.MainActivity" gives
		// "MainActivity"; with no dot lastIndexOf returns -1, +1 gives 0, and the whole name is
		// kept.
		mPageName = className.substring(className.lastIndexOf(".") + 1);
	}

	public void noTitleView() {
		// Below API 19 this method does nothing; from 19 on, the window draws under translucent
		// status and navigation bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // android4.4及以上版本
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The ids are looked up in activity_base, so this must follow setContentView, or the
	 * setOnClickListener calls below fail on null views.
	 */
	private void initView() {
		llBg = (LinearLayout) findViewById(R.id.ll_bg);
		ll_titleBar = (RelativeLayout) findViewById(R.id.ll_titlebar);
		tv_title = (TextView) findViewById(R.id.tv_title_center);
		rl_left = (LinearLayout) findViewById(R.id.btn_left);
		rl_right = (LinearLayout) findViewById(R.id.btn_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_right = (TextView)findViewById(R.id.tv_right);
		ly_content = (LinearLayout) findViewById(R.id.ll_content);
		
		netImg = (ImageView) findViewById(R.id.net_img);
		netTitle = (TextView) findViewById(R.id.net_title);
		netRela = (RelativeLayout) findViewById(R.id.net_rela);
		netReflesh = (LinearLayout) findViewById(R.id.net_refresh);
		// Listeners go on the icons themselves, not on the wider rl_left and rl_right areas.
		iv_left.setOnClickListener(leftNavClickListener);
		iv_right.setOnClickListener(rightNavClickListener);
		tv_right.setOnClickListener(tvrightNavClickListener);
	}

	/**
	 * 点击左边按钮时的回调方法
	 */
	public OnClickListener leftNavClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			leftNavClick();
		}
	};
	

	/**
	 * 点击右边按钮时的回调方法
	 */
	public abstract void rightNavClick();
	/**
	 * The right icon and the right text button both end in the subclass's rightNavClick.
	 */
	public OnClickListener rightNavClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {		
			
			rightNavClick();
		}
	};
	public OnClickListener tvrightNavClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {		
			rightNavClick();
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置页面中间内容区域布局内容
	 *
	 * @param layoutId
	 *            资源ID
	 */
	public void setContentLayout(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with no parent drops the root's XML layout params, so MATCH_PARENT params are
		// set explicitly on the next lines.
		contentView = inflater.inflate(layoutId, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		// Clears the inflated root's background so the llBg background set by the setBackground
		// methods shows through.
		contentView.setBackgroundDrawable(null);
		if (ly_content != null) {
			// addView appends, so calling either setContentLayout twice stacks both views in the
			// content area.
			ly_content.addView(contentView);
		}
	}

	/**
	 * 设置页面中间内容区域布局视图
	 * 
	 * @param contentView
	 *            视图
	 */
	public void setContentLayout(View contentView) {
		if (ly_content != null) {
			ly_content.addView(contentView);
		}
	}

	/**
	 * 设置页面的头部标题栏，可以直接替代标准标题栏
	 * 
	 * @param titleView
	 *            标题栏视图
	 */
	public void setTitleView(View titleView) {
		if (ll_titleBar != null) {
			// Removes the standard title and buttons from the bar; tv_title, iv_left and iv_right
			// still point at the detached views, so later setTitle or setbtn calls change views no
			// longer shown.
			ll_titleBar.removeAllViews();
			ll_titleBar.addView(titleView);
		}
	}

	/**
	 * 获取页面内容区域所放的视图
	 * 
	 * @return 页面内容区域视图
	 */
	public View getLyContentView() {
		return contentView;
	}

	/**
	 * 获取页面左按钮图标的视图
	 * 
	 * @return 页面左按钮图标的视图
	 */
	public ImageView getbtn_left() {
		return iv_left;
	}

	/**
	 * 获取页面右按钮图标的视图
	 * 
	 * @return 页面右按钮图标的视图
	 */
	public ImageView getbtn_right() {
		return iv_right;
	}

	/**
	 * 设置页面标题栏字符串
	 * 
	 * @param title
	 *            字符串标题
	 */
	public void setTitle(String title) {
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	@Override
	public void setTitle(int resId) {
		// Unlike setTitle(String), there is no null check here.
		tv_title.setText(getString(resId));
	}

	/**
	 * 设置页面背景
	 * 
	 * @param resid
	 *            资源ID
	 */
	public void setBackgroundResource(int resid) {
		llBg.setBackgroundResource(resid);
	}

	/**
	 * 设置页面背景
	 * 
	 * @param contentRes
	 *            "#FFFFFF"样式的颜色值
	 */
	public void setBackgroundColor(String contentRes) {
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
		// "FFFFFF" without the leading '#'.
		llBg.setBackgroundColor(Color.parseColor(contentRes));
	}
	
	/**
	 * Takes a packed ARGB color value, not a color resource id.
	 */
	public void setBackgroundColor(int contentRes) {
		llBg.setBackgroundColor(contentRes);
	}

	/**
	 * 设置页面左图标
	 * 
	 * @param Res
	 *            资源ID
	 */
	public void setbtn_leftRes(int Res) {
		if (iv_left != null) {
			iv_left.setImageResource(Res);
		}
	}

	/**
	 * 设置页面左图标
	 * 
	 * @param Res
	 *            资源Drawable
	 */
	public void setbtn_leftRes(Drawable Res) {
		if (iv_left != null) {
			iv_left.setImageDrawable(Res);
		}
	}

	/**
	 * 设置页面右图标
	 * 
	 * @param Res
	 *            资源ID
	 */
	public void setbtn_rightRes(int Res) {
		if (iv_right != null) {
			iv_right.setImageResource(Res);
		}
	}

	/**
	 * 设置页面右图标
	 * 
	 * @param Res
	 *            资源Drawable
	 */
	public void setbtn_rightRes(Drawable Res) {
		if (iv_right != null) {
			iv_right.setImageDrawable(Res);
		}
	}

	/**
	 * 隐藏页面的标题栏
	 */
	public void hideTitleView() {
		if (ll_titleBar != null) {
			ll_titleBar.setVisibility(View.GONE);
		}
	}
	/**
	 * 用文本右按钮替换右图标
	 */
	public void set_Tvright(String text_right) {
		// Hides the icon and shows the text button in its place; replacing the listener with
		// rightNavClickListener keeps the same rightNavClick behaviour.
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);  
		tv_right.setText(text_right);
		tv_right.setOnClickListener(rightNavClickListener);
	}

	/**
	 * 隐藏页面标题栏左按钮
	 */
	public void hidebtn_left() {
		if (rl_left != null) {
			// INVISIBLE, not GONE, so the button area still takes up its space in the bar.
			rl_left.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏页面标题栏右按钮
	 */
	public void hidebtn_right() {
		if (rl_right != null) {
			rl_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置页面左按钮区域的View
	 * 
	 * @param view
	 *            页面左按钮区域的View
	 */
	public void setNavLeftView(View view) {
		if (rl_left != null) {
			rl_left.removeAllViews();
			rl_left.addView(view);
		}
	}

	/**
	 * 设置页面右按钮区域的View
	 * 
	 * @param view
	 *            页面右按钮区域的View
	 */
	public void setNavRightView(View view) {
		if (rl_right != null) {
			rl_right.removeAllViews();
			rl_right.addView(view);
		}
	}

	public void loadFail(boolean isShow) {
		// Empty title and res 0 fall back to the built-in image and text below; a null listener
		// leaves any earlier refresh listener in place.
		loadFail(isShow, "", 0, null);
	}

	public void loadFail(boolean isShow, String title, int res,
			OnClickListener li) {
		if (netRela != null) {
			if (isShow) {
				netRela.setVisibility(View.VISIBLE);
				if (li != null) {
					netReflesh.setOnClickListener(li);
				}
				// res 0 means the not_net drawable; any other value is used as a drawable resource
				// id.
				netImg.setImageResource(res == 0 ? R.drawable.not_net : res);
				netTitle.setText(TextUtils.isEmpty(title) ? "卫星被UFO吸走了!"
						: title);
			} else {
				netRela.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 判断字符串是否为空、null或"null"
	 */
	public static boolean isNull(String string) {

		// equals is called on the literals, so a null string reaches the string == null test
		// without throwing.
		boolean b = "".equals(string) || string == null
				|| "null".equals(string);

		return b;
	}

	public void leftNavClick() {
		onBackPressed();
	}

	/**
	 * 显示Dialog 方法1
	 */
	public void showDialog1() {
		// Skips showing while the activity is finishing, and the isShowing test keeps repeated
		// calls from showing it twice.
		if (!isFinishing() && !dialog1.isShowing()) {
			dialog1.show();
		}
	}

	public void dismiss1() {
		// Dismisses only while the activity is not finishing, so a dialog still up when the
		// activity finishes is left for the window teardown.
		if (!isFinishing() && dialog1.isShowing()) {
			dialog1.dismiss();
		}
	}

	/**
	 * 返回上一个activity
	 * 
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 弹出Activity和关闭各Activity动画跳转
	 * 
	 * @param showRightAnimation
	 *            true 使用push_right_in/push_left_out动画，false 使用login_enter/alpha动画
	 */
	public void startAnimActivity(boolean showRightAnimation) {
		// VERSION.SDK is the API level as a string; a transition is only set for level 11 and up,
		// and older releases keep the default.
		int sdkVersion = Integer.parseInt(VERSION.SDK);
		if (sdkVersion > 10)
			if (showRightAnimation) {
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				overridePendingTransition(R.anim.login_enter, R.anim.alpha);
			}
	}

	/**
	 * Asks for confirmation before leaving: cancel only closes the dialog, confirm closes it and
	 * finishes the activity with the same slide animation onBackPressed uses.
	 */
	public void backRemind() {
		DialogTips.showDialog(this, "", "是否放弃本次操作?",
				"取消", "确定", new DialogTips.OnClickCancelListener() {
					@Override
					public void clickCancel(View v) {
						DialogTips.dismissDialog();
					}
				}, new DialogTips.OnClickSureListener() {

					@Override
					public void clickSure(View v) {
						DialogTips.dismissDialog();
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
					}
				}, true);
	}

}
