/*
 * Checks that a shop-auth draft written through one greenDAO session on the "shopAuth-db" file can
 * be read back through a second session and through the DaoUtil and ShopAuthDaoUtil helpers. The
 * first half inserts the draft, two Information rows, a Store and two industry cache writes. The
 * second half queries each of them back by phone, owner id, description and shop id. A new session
 * holds none of the first session's entities, so each match shows the row reached the file.
 */
package com.galretix.business.foundation;

import android.content.Context;

import com.galretix.business.db.DaoMaster;
import com.galretix.business.db.DaoSession;
import com.galretix.business.db.DaoUtil;
import com.galretix.business.db.InformationDao;
import com.galretix.business.db.ShopAuthDao;
import com.galretix.business.db.ShopAuthDaoUtil;
import com.galretix.business.db.StoreDao;
import com.galretix.business.model.IndustryParam;
import com.galretix.business.model.Information;
import com.galretix.business.model.ShopAuth;
import com.galretix.business.model.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The auth draft in "shopAuth-db", written by one screen's session and read by the next screen's, with the screens' queries. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    /**
     * Both sessions and both helpers open the database with this application context, so the same
     * file name reaches the same file.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void authDraftOutlivesTheScreenThatWroteIt() {
        // ShopAuthActivity / LicenseNoActivity: one draft per phone, its licence pictures, its store and the store's industries.
        DaoSession first = session();
        // The id is null so the DAO assigns one on insert; after the insert, draft.getId() is the
        // key that the picture and store rows point at.
        ShopAuth draft = new ShopAuth(null, "13800000000");
        draft.setLicenseNo("L-1");
        first.getShopAuthDao().insert(draft);
        Information licence = Information.getInformation(draft.getId());
        licence.setDesc("营业执照");
        licence.setUrl("http://pic/1.jpg");
        first.getInformationDao().insert(licence);
        // A second picture for the same draft with no description set; the later not-licence query
        // expects to count exactly one row.
        first.getInformationDao().insert(Information.getInformation(draft.getId()));
        Store store = new Store();
        store.setShopAuthId(draft.getId());
        store.setShopId(101L);
        store.setShopName("便民超市");
        first.getStoreDao().insert(store);
        DaoUtil industries = new DaoUtil(app);
        // Both writes use category 11 and the same store id. Only one cached row, holding the
        // second name, is expected afterwards, so an update on an existing key replaces the row
        // instead of adding one.
        industries.updateCacheInfo(new IndustryParam(11L, "水果", 1L, 2L, store.getId(), "零售", "生鲜"), 11L, store.getId());
        industries.updateCacheInfo(new IndustryParam(11L, "水果蔬菜", 1L, 2L, store.getId(), "零售", "生鲜"), 11L, store.getId());

        // ShopAuthNextActivity / ShopAuthInformationAddActivity / MapActivity: a new session on the same file.
        DaoSession next = session();
        // The draft is found by phone alone; unique() returns a single match, so the phone must
        // identify one draft.
        ShopAuth read = new ShopAuthDaoUtil(app).getShopAuthDao().queryBuilder()
                .where(ShopAuthDao.Properties.userPhone.eq("13800000000")).unique();
        assertEquals("L-1", read.getLicenseNo());
        Information readLicence = next.getInformationDao().queryBuilder()
                .where(InformationDao.Properties.shopAuthId.eq(read.getId()))
                .where(InformationDao.Properties.desc.eq("营业执照")).unique();
        assertEquals("http://pic/1.jpg", readLicence.getUrl());
        // Here the id is concatenated into a string, unlike the long comparison above; the query
        // is still expected to match the draft's rows.
        assertEquals(1, next.getInformationDao().queryBuilder()
                .where(InformationDao.Properties.shopAuthId.eq(read.getId() + ""))
                .where(InformationDao.Properties.desc.notEq("营业执照")).list().size());
        List<Store> stores = next.getStoreDao().queryBuilder().where(StoreDao.Properties.shopAuthId.eq(read.getId() + "")).list();
        assertEquals("便民超市", stores.get(0).getShopName());
        // Looking the store up by shop id must return the id it was given on insert.
        assertEquals(store.getId(), next.getStoreDao().queryBuilder().where(StoreDao.Properties.shopId.eq(101L)).unique().getId());
        DaoUtil nextIndustries = new DaoUtil(app);
        // loadCacheAll reads every cached industry row; a count of one shows the second update did
        // not add a row.
        assertEquals(1, nextIndustries.loadCacheAll().size());
        assertEquals("水果蔬菜", nextIndustries.queryCache(11L, stores.get(0).getId()).catName);
    }

    /** A session as the screens open it. */
    private DaoSession session() {
        // Each call builds a new helper and a new session on the same named file; DevOpenHelper
        // creates the schema when the file has none.
        return new DaoMaster(new DaoMaster.DevOpenHelper(app, "shopAuth-db", null).getWritableDatabase()).newSession();
    }
}
