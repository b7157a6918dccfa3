/*
 * Builds one database session that owns a DAO for each of six entity tables, all on the same
 * Database. The constructor copies each table's config from the shared map, gives the copy an
 * identity scope of the requested type, builds the DAO on that copy and registers it under its
 * entity class. The getters return those same DAO instances for the session's whole lifetime, and
 * clear() empties every identity scope at once.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * The identity scope lives inside these config copies, which is how clear() reaches the
     * caches.
     */
    private final DaoConfig messageModelDaoConfig;
    private final DaoConfig folderModelDaoConfig;
    private final DaoConfig configModelDaoConfig;
    private final DaoConfig sessionModelDaoConfig;
    private final DaoConfig accountModelDaoConfig;
    private final DaoConfig mixInboxModelDaoConfig;

    private final MessageModelDao messageModelDao;
    private final FolderModelDao folderModelDao;
    private final ConfigModelDao configModelDao;
    private final SessionModelDao sessionModelDao;
    private final AccountModelDao accountModelDao;
    private final MixInboxModelDao mixInboxModelDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session rather than attaching it to the
        // template in the shared map. If a DAO class is missing from the map, get returns null and
        // the clone call throws NullPointerException.
        messageModelDaoConfig = daoConfigMap.get(MessageModelDao.class).clone();
        messageModelDaoConfig.initIdentityScope(type);

        folderModelDaoConfig = daoConfigMap.get(FolderModelDao.class).clone();
        folderModelDaoConfig.initIdentityScope(type);

        configModelDaoConfig = daoConfigMap.get(ConfigModelDao.class).clone();
        configModelDaoConfig.initIdentityScope(type);

        sessionModelDaoConfig = daoConfigMap.get(SessionModelDao.class).clone();
        sessionModelDaoConfig.initIdentityScope(type);

        accountModelDaoConfig = daoConfigMap.get(AccountModelDao.class).clone();
        accountModelDaoConfig.initIdentityScope(type);

        mixInboxModelDaoConfig = daoConfigMap.get(MixInboxModelDao.class).clone();
        mixInboxModelDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its config when it is constructed.
        messageModelDao = new MessageModelDao(messageModelDaoConfig, this);
        folderModelDao = new FolderModelDao(folderModelDaoConfig, this);
        configModelDao = new ConfigModelDao(configModelDaoConfig, this);
        sessionModelDao = new SessionModelDao(sessionModelDaoConfig, this);
        accountModelDao = new AccountModelDao(accountModelDaoConfig, this);
        mixInboxModelDao = new MixInboxModelDao(mixInboxModelDaoConfig, this);

        // Registering maps each entity class to its DAO, so session-level calls such as insert on
        // a FolderModel go to folderModelDao.
        registerDao(MessageModel.class, messageModelDao);
        registerDao(FolderModel.class, folderModelDao);
        registerDao(ConfigModel.class, configModelDao);
        registerDao(SessionModel.class, sessionModelDao);
        registerDao(AccountModel.class, accountModelDao);
        registerDao(MixInboxModel.class, mixInboxModelDao);
    }
    
    /**
     * Drops cached entities from all six identity scopes, so later loads read rows from the
     * database again. Rows in the database are left untouched.
     */
    public void clear() {
        messageModelDaoConfig.clearIdentityScope();
        folderModelDaoConfig.clearIdentityScope();
        configModelDaoConfig.clearIdentityScope();
        sessionModelDaoConfig.clearIdentityScope();
        accountModelDaoConfig.clearIdentityScope();
        mixInboxModelDaoConfig.clearIdentityScope();
    }

    public AccountModelDao getAccountModelDao() {
        return accountModelDao;
    }

    public ConfigModelDao getConfigModelDao() {
        return configModelDao;
    }

    public FolderModelDao getFolderModelDao() {
        return folderModelDao;
    }

    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }

    public MixInboxModelDao getMixInboxModelDao() {
        return mixInboxModelDao;
    }

    public SessionModelDao getSessionModelDao() {
        return sessionModelDao;
    }

}
