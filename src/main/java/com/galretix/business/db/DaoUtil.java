/*
 * Treats the IndustryParam table as a cache keyed by category and store. Each instance opens the
 * shopAuth-db database writable in its constructor, makes its own session and keeps that session's
 * DAO. Every other method inserts, deletes, looks up, upserts or lists rows through that DAO.
 */
package com.galretix.business.db;

import android.content.Context;

import com.galretix.business.model.IndustryParam;

import java.util.List;

/**
 * IndustryParam 缓存的数据库操作工具类
 */

public class DaoUtil {
    private Context context;

    private IndustryModelDao dao;
    private DaoMaster master;
    private DaoSession session;

    public DaoUtil(Context context) {
        this.context = context;
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "shopAuth-db", null);
        master = new DaoMaster(helper.getWritableDatabase());
        session = master.newSession();
        dao = session.getIndustryModelDao();
    }

    public IndustryModelDao getDao() {
        return dao;
    }

    public void insertInto(IndustryParam cache) {
        getDao().insert(cache);
    }

    public void deleteCacheByKey(long key) {
        getDao().deleteByKey(key);
    }

    public void deleteCache() {
        getDao().deleteAll();
    }

    /**
     * Upsert keyed by catId and storeId. If a row with catId 3 and storeId 7 has _id 12, cache.id
     * becomes 12 and update overwrites that row; otherwise cache is inserted and receives a new
     * id.
     */
    public void updateCacheInfo(IndustryParam cache, long catId, long storeId) {
        IndustryParam cm = queryCache(catId, storeId);
        if (cm == null) {
            insertInto(cache);
        } else {
            cache.id = cm.getId();
            getDao().update(cache);
        }
    }

    /**
     * unique() gives null when no row has this pair and throws when more than one does.
     */
    public IndustryParam queryCache(long catId, long storeId) {
        IndustryParam industryParam = (IndustryParam) getDao().queryBuilder().where(IndustryModelDao.Properties.catId.eq(catId),
                IndustryModelDao.Properties.storeId.eq(storeId)).unique();
        return industryParam;
    }

    public List<IndustryParam> loadCacheAll() {
        return getDao().loadAll();
    }
}
