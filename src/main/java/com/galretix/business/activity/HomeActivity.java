/*
 * Hosts the main screen's four tabs, each a fragment shown in the content container.
 * setTabSelection sends the user to FirstActivity when Constants.loginConfig is null; otherwise,
 * for the order tab only, CommonUtil.isInto decides whether the switch happens. A switch resets
 * all tab icons, hides every fragment created so far, then creates the chosen fragment on first
 * use or shows the existing one, all in one committed transaction. A static reference lets other
 * code reach the live instance, and pressing Back twice within two seconds finishes all activities
 * through AppManager.
 */
package com.galretix.business.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galretix.business.R;
import com.galretix.business.app.AppManager;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.fragment.FirstFragment;
import com.galretix.business.fragment.MessageFragment;
import com.galretix.business.fragment.MineFragment;
import com.galretix.business.fragment.OrderFragment;
import com.galretix.business.model.ServerModelList;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.MyToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 *
 */
@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 获取Fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 页卡
     */
    private LinearLayout llFirst;
    private LinearLayout llOrder;
    private LinearLayout llMessage;
    private LinearLayout llMine;
    /**
     * 图片
     */
    private ImageView ivFirst;
    private ImageView ivOrder;
    private ImageView ivMessage;
    private ImageView ivMine;

    /**
     * 四个Fragment
     */
    private FirstFragment firstFragment;
    private OrderFragment orderFragment;
    private MessageFragment messageFragment;
    private MineFragment mineFragment;
    /**
     * 退出时间标记
     */
    private static Boolean isExit = false;

    //单例模式
    private static HomeActivity homeActivity;

    /**
     * Passed to CommonUtil.isInto, together with serverModelList, whenever the order tab is
     * chosen.
     */
    public boolean isOpen = false;

    public ServerModelList serverModelList = new ServerModelList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_home);
        initTitleBar();
        initFragment();
        setOnViewListener();
        // Assigned only after the views and listeners are set up.
        homeActivity = this;
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when this instance is the registered one, so destroying an older
        // HomeActivity does not wipe a newer one's reference.
        if (homeActivity == this) {
            homeActivity = null;
        }
        super.onDestroy();
    }

    //获取homeActivity的单例对象
    public static HomeActivity getInstance(){
        // Returns null before onCreate has run and after the registered instance is destroyed.
        return homeActivity;
    }

    //标题栏
    private void initTitleBar(){
        hideTitleView();
    }

    //初始化Fragment
    private void initFragment(){
        //获取Fragment管理器
        fragmentManager = getSupportFragmentManager();

        llFirst = (LinearLayout)findViewById(R.id.ll_first);
        llOrder = (LinearLayout)findViewById(R.id.ll_order);
        llMessage = (LinearLayout)findViewById(R.id.ll_message);
        llMine = (LinearLayout)findViewById(R.id.ll_mine);

        ivFirst = (ImageView)findViewById(R.id.iv_first);
        ivOrder = (ImageView)findViewById(R.id.iv_order);
        ivMessage = (ImageView)findViewById(R.id.iv_message);
        ivMine = (ImageView)findViewById(R.id.iv_mine);

        // Selects the home tab at start; with no login config, this opens FirstActivity instead.
        setTabSelection(0);
    }

    private void setOnViewListener(){
        llFirst.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llMine.setOnClickListener(this);
    }

    /**
     * Fragment逻辑
     */
    private void setTabSelection(int index){
        //判断是否登录
        if (Constants.loginConfig == null){
            Intent in = new Intent(HomeActivity.this, FirstActivity.class);
            startActivity(in);
            startAnimActivity(true);

        }else {
            //判断是否进入
            if (index != 1||CommonUtil.isInto(HomeActivity.this, Constants.loginConfig.getShopStatus(),isOpen,serverModelList)) {
                //清空所有状态
                clearSelection();
                // 开启一个Fragment事务
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //隐藏所有Fragment
                hideFragments(transaction);
                // Tab 0 uses replace, which removes whatever the container already holds, while
                // tabs 1 to 3 use add, so earlier fragments stay and are only hidden or shown.
                switch (index) {
                    case 0:
                        ivFirst.setBackgroundResource(R.drawable.ic_first_selected);
                        if (firstFragment == null) {
                            firstFragment = new FirstFragment();
                            transaction.replace(R.id.content, firstFragment);
                        } else {
                            transaction.show(firstFragment);
                        }
                        break;
                    case 1:
                        ivOrder.setBackgroundResource(R.drawable.ic_order_selected);
                        if (orderFragment == null) {
                            orderFragment = new OrderFragment();
                            transaction.add(R.id.content, orderFragment);
                        } else {
                            transaction.show(orderFragment);
                        }
                        break;
                    case 2:
                        ivMessage.setBackgroundResource(R.drawable.ic_message_selected);
                        if (messageFragment == null) {
                            messageFragment = new MessageFragment();
                            transaction.add(R.id.content, messageFragment);
                        } else {
                            transaction.show(messageFragment);
                        }
                        break;
                    case 3:
                        ivMine.setBackgroundResource(R.drawable.ic_mine_selected);
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            transaction.add(R.id.content, mineFragment);
                        } else {
                            transaction.show(mineFragment);
                        }
                        break;
                    default:
                        break;
                }
                transaction.commit();
            }
        }
    }

    /**
     * 清空所有选中状态
     */
    private void clearSelection(){
        ivFirst.setBackgroundResource(R.drawable.ic_first);
        ivOrder.setBackgroundResource(R.drawable.ic_order);
        ivMessage.setBackgroundResource(R.drawable.ic_message);
        ivMine.setBackgroundResource(R.drawable.ic_mine);
    }
    /**
     * 将所有的Fragment隐藏
     */
    private void hideFragments(FragmentTransaction transaction){
        // Only fragments already created are hidden; a null field means that tab has not been
        // added yet.
        if(firstFragment!=null){
            transaction.hide(firstFragment);
        }
        if(orderFragment!=null){
            transaction.hide(orderFragment);
        }
        if(messageFragment!=null){
            transaction.hide(messageFragment);
        }
        if(mineFragment!=null){
            transaction.hide(mineFragment);
        }
    }

    /**
     * 更新链接
     */
    public void update(){
        // Reconnects only when the home fragment exists; nothing happens before it has been
        // created.
        if(firstFragment!=null){
            firstFragment.connServer();
        }
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_first://首页
                setTabSelection(0);
                break;
            case R.id.ll_order://订单
                setTabSelection(1);
                break;
            case R.id.ll_message://消息
                setTabSelection(2);
                break;
            case R.id.ll_mine://我的
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    /**
     * 双击 退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听Back键按下事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        // The first press arms the flag and the timer, and a second press before the timer fires
        // finishes every activity. Example: presses at 0 s and 1.5 s exit, while presses at 0 s
        // and 2.5 s only show the prompt twice.
        if (!isExit) {
            isExit = true;
            MyToast.showToast(this, "再按一次退出程序");
            // Each armed press gets a new Timer whose task only resets the flag.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            AppManager.getInstance().finishActivityAll();
        }
    }
}
