/*
 * Lists the services passed in the intent and keeps their open state in step with purchases made
 * in ServerDetailActivity. The list is shown in an XListView with pull-to-refresh and load-more
 * turned off. The activity registers with EventBus in onCreate and unregisters in onDestroy. A
 * ServerDetailEvent marked "1" sets the matching service open and redraws the adapter.
 */
package com.galretix.business.activity;

import android.os.Bundle;

import com.galretix.business.R;
import com.galretix.business.adapter.ServerListAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.event.ServerDetailEvent;
import com.galretix.business.model.ServerModel;
import com.galretix.business.model.ServerModelList;
import com.galretix.business.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ServerListActivity extends BaseActivity {
    private XListView lv_server;
    /**
     * This initial empty list is replaced by the intent extra in onCreate before the adapter is
     * built.
     */
    private ServerModelList serverModelList = new ServerModelList();
    private ServerListAdapter serverListAdapter;

    @Override
    public void rightNavClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_serverlist);

        serverModelList = (ServerModelList) getIntent().getSerializableExtra("serverModelList");
        setTitle("服务选择");

        // Paired with unregister in onDestroy. While registered, purchase events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        hidebtn_right();
        lv_server = (XListView) findViewById(R.id.lv_server);
        init();

        lv_server.setPullRefreshEnable(false);
        lv_server.setPullLoadEnable(false);
    }

    private void init() {
        // The adapter gets this same list object, so setIsopen in onEventMainThread changes what
        // it shows once notif is called.
        serverListAdapter = new ServerListAdapter(this, serverModelList);
        lv_server.setAdapter(serverListAdapter);
    }

    /**
     * By EventBus naming, this runs on the main thread. Only isOpen "1" is handled, and every
     * entry whose non-empty name equals the event name is marked open.
     */
    public void onEventMainThread(ServerDetailEvent event) {
        String eType = event.isOpen;
        String name = event.getmType();

        if (eType.equals("1")) {
            List<ServerModel> server = serverModelList.getServerModels();

            for(int i=0;i<server.size();i++){
                String authName = server.get(i).getAuthName();
                if (!name.isEmpty() && !authName.isEmpty() && name.equals(authName)) {
                    server.get(i).setIsopen(eType);
                }
            }

            serverListAdapter.notif();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
