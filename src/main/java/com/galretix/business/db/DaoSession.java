/*
 * Builds one greenDAO session over four entity tables. The constructor copies each table's shared
 * configuration, gives each copy its own identity scope of the requested type, creates the
 * matching DAO on that copy and registers it under its entity class. Each DAO and the session
 * refer to each other, and the getters hand out these same four instances. clear() empties the
 * four caches and leaves stored rows alone.
 */
package com.galretix.business.db;

import android.database.sqlite.SQLiteDatabase;

import com.galretix.business.model.IndustryParam;
import com.galretix.business.model.Information;
import com.galretix.business.model.ShopAuth;
import com.galretix.business.model.Store;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations; clear() reaches each table's cache through
     * them.
     */
    private final DaoConfig shopAuthDaoConfig;
    private final DaoConfig industryModelConfig;
    private final DaoConfig informationDaoConfig;
    private final DaoConfig storeDaoConfig;

    private final ShopAuthDao shopAuthDao;
    private final InformationDao informationDao;
    private final StoreDao storeDao;
    private final IndustryModelDao industryModelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry for each of the four DAO classes, or get returns null and clone
        // throws. Cloning keeps the identity scope set up here private to this session, not shared
        // with other sessions built from the same map.
        shopAuthDaoConfig = daoConfigMap.get(ShopAuthDao.class).clone();
        shopAuthDaoConfig.initIdentityScope(type);

        industryModelConfig = daoConfigMap.get(IndustryModelDao.class).clone();
        industryModelConfig.initIdentityScope(type);

        informationDaoConfig = daoConfigMap.get(InformationDao.class).clone();
        informationDaoConfig.initIdentityScope(type);

        storeDaoConfig = daoConfigMap.get(StoreDao.class).clone();
        storeDaoConfig.initIdentityScope(type);

        shopAuthDao = new ShopAuthDao(shopAuthDaoConfig, this);
        informationDao = new InformationDao(informationDaoConfig, this);
        storeDao = new StoreDao(storeDaoConfig, this);
        industryModelDao = new IndustryModelDao(industryModelConfig, this);

        // Registration ties each entity class to its DAO, so generic base-session calls find the
        // right table; IndustryParam objects go to the DAO named IndustryModelDao.
        registerDao(ShopAuth.class, shopAuthDao);
        registerDao(Information.class, informationDao);
        registerDao(Store.class, storeDao);
        registerDao(IndustryParam.class, industryModelDao);
    }
    
    /**
     * Only cached objects are dropped. Later loads rebuild objects from the database, so objects
     * handed out earlier are no longer the ones later queries return.
     */
    public void clear() {
        shopAuthDaoConfig.getIdentityScope().clear();
        storeDaoConfig.getIdentityScope().clear();
        informationDaoConfig.getIdentityScope().clear();
        industryModelConfig.getIdentityScope().clear();
    }

    public ShopAuthDao getShopAuthDao() {
        return shopAuthDao;
    }

    public InformationDao getInformationDao() {
        return informationDao;
    }

    public StoreDao getStoreDao() {
        return storeDao;
    }

    public IndustryModelDao getIndustryModelDao() {
        return industryModelDao;
    }

}
