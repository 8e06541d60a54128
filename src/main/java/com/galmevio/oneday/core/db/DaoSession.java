/*
 * Builds one greenDAO session over a given SQLite database that owns fifteen DAOs, each with its
 * own copy of a shared DaoConfig and its own identity scope. The constructor runs in a fixed
 * order. It clones and scopes every config, then builds each DAO against its config and this
 * session, then registers each DAO under an entity class so session-level calls can find it.
 * clear() empties the entity caches held in those scopes. The getters hand out the DAOs that were
 * built once in the constructor.
 */
package com.galmevio.oneday.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.bean.Company;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.bean.ProvinceCodeModel;
import com.galmevio.oneday.bean.TextModel;
import com.galmevio.oneday.core.db.dao.AdvertisementModelDao;
import com.galmevio.oneday.core.db.dao.AnnouncementModelDao;
import com.galmevio.oneday.core.db.dao.BankModelDao;
import com.galmevio.oneday.core.db.dao.CityInfoDao;
import com.galmevio.oneday.core.db.dao.CompanyDao;
import com.galmevio.oneday.core.db.dao.DigestModelDao;
import com.galmevio.oneday.core.db.dao.HtmlConfigModelDao;
import com.galmevio.oneday.core.db.dao.HtmlDigestModelDao;
import com.galmevio.oneday.core.db.dao.InsItemKindModelDao;
import com.galmevio.oneday.core.db.dao.InsProductModelDao;
import com.galmevio.oneday.core.db.dao.MessageDBDao;
import com.galmevio.oneday.core.db.dao.ProvinceCodeModelDao;
import com.galmevio.oneday.core.db.dao.ProvinceInfoDao;
import com.galmevio.oneday.core.db.dao.RegionInfoDao;
import com.galmevio.oneday.core.db.dao.TalkDBDao;
import com.galmevio.oneday.core.db.model.BankModel;
import com.galmevio.oneday.core.db.model.CityInfo;
import com.galmevio.oneday.core.db.model.DigestModel;
import com.galmevio.oneday.core.db.model.HtmlConfigModel;
import com.galmevio.oneday.core.db.model.HtmlDigestModel;
import com.galmevio.oneday.core.db.model.MessageDB;
import com.galmevio.oneday.core.db.model.ProvinceInfo;
import com.galmevio.oneday.core.db.model.RegionInfo;
import com.galmevio.oneday.core.db.model.TalkDB;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, cloned from the caller's map. Identity-scope state set here therefore
     * belongs to this session alone, and the template configs in the map are left unchanged, so
     * the same map can seed further sessions.
     */
    private final DaoConfig messageDBDaoConfig;
    private final DaoConfig talkDBDaoConfig;
    private final DaoConfig advertisementModelDaoConfig;
    private final DaoConfig announcementModelDaoConfig;
    private final DaoConfig digestModelDaoConfig;
    private final DaoConfig bankModelDaoConfig;
    private final DaoConfig insProductModelDaoConfig;
    private final DaoConfig insItemKindModelDaoConfig;
    private final DaoConfig provinceInfoDaoConfig;
    private final DaoConfig regionInfoDaoConfig;
    private final DaoConfig cityInfoDaoConfig;
    private final DaoConfig companyDaoConfig;
    private final DaoConfig provinceCodeModelDaoConfig;
    private final DaoConfig htmlDigestModelDaoConfig;
    private final DaoConfig htmlConfigModelDaoConfig;

    /**
     * The DAOs are created once per session and kept for its lifetime; each holds the matching
     * config above and a back reference to this session.
     */
    private final MessageDBDao messageDBDao;
    private final TalkDBDao talkDBDao;
    private final AdvertisementModelDao advertisementModelDao;
    private final AnnouncementModelDao announcementModelDao;
    private final DigestModelDao digestModelDao;
    private final BankModelDao bankModelDao;
    private final InsProductModelDao insProductModelDao;
    private final InsItemKindModelDao insItemKindModelDao;
    private final ProvinceInfoDao provinceInfoDao;
    private final RegionInfoDao regionInfoDao;
    private final CityInfoDao cityInfoDao;
    private final CompanyDao companyDao;
    private final ProvinceCodeModelDao provinceCodeModelDao;
    private final HtmlDigestModelDao htmlDigestModelDao;
    private final HtmlConfigModelDao htmlConfigModelDao;

    /**
     * The map must hold an entry for each of the fifteen DAO classes: a missing one makes get
     * return null and the chained clone() throw a NullPointerException, so the session is never
     * built. The type argument decides, the same way for every DAO, how loaded entities are cached
     * by key.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clone first, then initIdentityScope. The scope is attached to the copy only, so two
        // sessions built from the same map keep separate entity caches. The same two steps repeat
        // for each DAO below.
        messageDBDaoConfig = daoConfigMap.get(MessageDBDao.class).clone();
        messageDBDaoConfig.initIdentityScope(type);

        talkDBDaoConfig = daoConfigMap.get(TalkDBDao.class).clone();
        talkDBDaoConfig.initIdentityScope(type);

        advertisementModelDaoConfig = daoConfigMap.get(AdvertisementModelDao.class).clone();
        advertisementModelDaoConfig.initIdentityScope(type);

        announcementModelDaoConfig = daoConfigMap.get(AnnouncementModelDao.class).clone();
        announcementModelDaoConfig.initIdentityScope(type);

        digestModelDaoConfig = daoConfigMap.get(DigestModelDao.class).clone();
        digestModelDaoConfig.initIdentityScope(type);

        bankModelDaoConfig = daoConfigMap.get(BankModelDao.class).clone();
        bankModelDaoConfig.initIdentityScope(type);

        insProductModelDaoConfig = daoConfigMap.get(InsProductModelDao.class).clone();
        insProductModelDaoConfig.initIdentityScope(type);

        insItemKindModelDaoConfig = daoConfigMap.get(InsItemKindModelDao.class).clone();
        insItemKindModelDaoConfig.initIdentityScope(type);

        provinceInfoDaoConfig = daoConfigMap.get(ProvinceInfoDao.class).clone();
        provinceInfoDaoConfig.initIdentityScope(type);

        regionInfoDaoConfig = daoConfigMap.get(RegionInfoDao.class).clone();
        regionInfoDaoConfig.initIdentityScope(type);

        cityInfoDaoConfig = daoConfigMap.get(CityInfoDao.class).clone();
        cityInfoDaoConfig.initIdentityScope(type);

        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        provinceCodeModelDaoConfig = daoConfigMap.get(ProvinceCodeModelDao.class).clone();
        provinceCodeModelDaoConfig.initIdentityScope(type);

        htmlDigestModelDaoConfig = daoConfigMap.get(HtmlDigestModelDao.class).clone();
        htmlDigestModelDaoConfig.initIdentityScope(type);

        htmlConfigModelDaoConfig = daoConfigMap.get(HtmlConfigModelDao.class).clone();
        htmlConfigModelDaoConfig.initIdentityScope(type);

        // Construction comes after all configs are scoped because each DAO takes its identity
        // scope from the config it is given. Building a DAO earlier would leave it without the
        // cache chosen by type.
        messageDBDao = new MessageDBDao(messageDBDaoConfig, this);
        talkDBDao = new TalkDBDao(talkDBDaoConfig, this);
        advertisementModelDao = new AdvertisementModelDao(advertisementModelDaoConfig, this);
        announcementModelDao = new AnnouncementModelDao(announcementModelDaoConfig, this);
        digestModelDao = new DigestModelDao(digestModelDaoConfig, this);
        bankModelDao = new BankModelDao(bankModelDaoConfig, this);
        insProductModelDao = new InsProductModelDao(insProductModelDaoConfig, this);
        insItemKindModelDao = new InsItemKindModelDao(insItemKindModelDaoConfig, this);
        provinceInfoDao = new ProvinceInfoDao(provinceInfoDaoConfig, this);
        regionInfoDao = new RegionInfoDao(regionInfoDaoConfig, this);
        cityInfoDao = new CityInfoDao(cityInfoDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig, this);
        provinceCodeModelDao = new ProvinceCodeModelDao(provinceCodeModelDaoConfig, this);
        htmlDigestModelDao = new HtmlDigestModelDao(htmlDigestModelDaoConfig, this);
        htmlConfigModelDao = new HtmlConfigModelDao(htmlConfigModelDaoConfig, this);

        // Registration maps an entity class to its DAO so the inherited session methods that take
        // an entity or an entity class can dispatch to it. The keys are entity classes, not DAO
        // classes; for example TextModel is registered to announcementModelDao, so session calls
        // on a TextModel go through that DAO.
        registerDao(MessageDB.class, messageDBDao);
        registerDao(TalkDB.class, talkDBDao);
        registerDao(AdvertisementModel.class, advertisementModelDao);
        registerDao(TextModel.class, announcementModelDao);
        registerDao(DigestModel.class, digestModelDao);
        registerDao(BankModel.class, bankModelDao);
        registerDao(InsProduct.class, insProductModelDao);
        registerDao(InsItemKind.class, insItemKindModelDao);
        registerDao(ProvinceInfo.class, provinceInfoDao);
        registerDao(RegionInfo.class, regionInfoDao);
        registerDao(CityInfo.class, cityInfoDao);
        registerDao(Company.class, companyDao);
        registerDao(ProvinceCodeModel.class, provinceCodeModelDao);
        registerDao(HtmlDigestModel.class, htmlDigestModelDao);
        registerDao(HtmlConfigModel.class, htmlConfigModelDao);
    }
    
    /**
     * Drops cached entity instances from all fifteen identity scopes so later loads build fresh
     * objects from the database; rows in the tables are not touched. Entities already handed out
     * keep their current field values and are no longer tracked by the session.
     */
    public void clear() {
        messageDBDaoConfig.getIdentityScope().clear();
        talkDBDaoConfig.getIdentityScope().clear();
        advertisementModelDaoConfig.getIdentityScope().clear();
        announcementModelDaoConfig.getIdentityScope().clear();
        digestModelDaoConfig.getIdentityScope().clear();
        bankModelDaoConfig.getIdentityScope().clear();
        insProductModelDaoConfig.getIdentityScope().clear();
        insItemKindModelDaoConfig.getIdentityScope().clear();
        provinceInfoDaoConfig.getIdentityScope().clear();
        regionInfoDaoConfig.getIdentityScope().clear();
        cityInfoDaoConfig.getIdentityScope().clear();
        companyDaoConfig.getIdentityScope().clear();
        provinceCodeModelDaoConfig.getIdentityScope().clear();
        htmlDigestModelDaoConfig.getIdentityScope().clear();
        htmlConfigModelDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same final DAO instance built in the constructor, so all callers
     * share that DAO and its identity scope.
     */
    public MessageDBDao getMessageDBDao() {
        return messageDBDao;
    }

    public TalkDBDao getTalkDBDao() {
        return talkDBDao;
    }

    public AdvertisementModelDao getAdvertisementModelDao() {
        return advertisementModelDao;
    }

    public AnnouncementModelDao getAnnouncementModelDao() {
        return announcementModelDao;
    }

    public DigestModelDao getDigestModelDao() {
        return digestModelDao;
    }

    public BankModelDao getBankModelDao() {
        return bankModelDao;
    }

    public InsProductModelDao getInsProductModelDao() {
        return insProductModelDao;
    }

    public InsItemKindModelDao getInsItemKindModelDao() {
        return insItemKindModelDao;
    }

    public ProvinceInfoDao getProvinceInfoDao() {
        return provinceInfoDao;
    }

    public RegionInfoDao getRegionInfoDao() {
        return regionInfoDao;
    }

    public CityInfoDao getCityInfoDao() {
        return cityInfoDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }

    public ProvinceCodeModelDao getProvinceCodeModelDao() {
        return provinceCodeModelDao;
    }

    public HtmlDigestModelDao getHtmlDigestModelDao() {
        return htmlDigestModelDao;
    }

    /**
     * Like the other getters it never returns null once the constructor has finished, because
     * every DAO field is assigned with new there.
     */
    public HtmlConfigModelDao getHtmlConfigModelDao() {
        return htmlConfigModelDao;
    }

}
