/*
 * Opens the shopAuth-db database writable in its constructor, makes a session on it and exposes
 * that session's ShopAuth DAO. DaoUtil opens the same database name, but each instance keeps its
 * own session and caches.
 */
package com.galretix.business.db;

import android.content.Context;

/**
 * ShopAuth数据库操作的工具类
 */
public class ShopAuthDaoUtil {
    private Context context;
    private ShopAuthDao shopAuthDao;
    private DaoMaster master;
    private DaoSession session;

    public ShopAuthDaoUtil(Context context) {
        this.context = context;
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "shopAuth-db", null);//建立shopAuth-db数据库
        master = new DaoMaster(helper.getWritableDatabase());
        session = master.newSession();
        shopAuthDao = session.getShopAuthDao();
    }

    public ShopAuthDao getShopAuthDao() {
        return shopAuthDao;
    }
}
