/*
 * Stores, updates and finds one account's config rows through the greenDAO ConfigModelDao of that
 * account's DatabaseManager session. Every method fetches the DAO anew and returns false or null
 * while there is no session. A row is found by five fields together. updateConfig looks the row up
 * that way and keeps its id and creation time. The listener form of getConfig runs the same lookup
 * inside a background task.
 */
package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.orm_common.model.ConfigModelDao;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.message.ripple.db.DatabaseManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The message configuration entries of one account in the local database, found by type,
 * category, key, sub key and version.
 */
public class ConfigDatasourceImpl implements ConfigDatasource {
    private final String mIdentifier;
    private final int mType;

    /** The type names which configuration store of the account this is; the kit uses 0. */
    public ConfigDatasourceImpl(String identifier, int type) {
        this.mIdentifier = identifier;
        this.mType = type;
    }

    /**
     * Returns null while the account's database has no session; callers treat that as failure
     * instead of throwing.
     */
    private ConfigModelDao dao() {
        DaoSession session = DatabaseManager.getInstance(mIdentifier).getSession();
        return session == null ? null : session.getConfigModelDao();
    }

    @Override
    public boolean addConfig(ConfigModel model) {
        ConfigModelDao dao = dao();
        if (dao == null || model == null) {
            return false;
        }
        // Both times take the same stamp, so a new row's createTime equals its modifyTime; any
        // times already set on the model are overwritten.
        long now = TimeStamp.getCurrentTimeStamp();
        model.setCreateTime(now);
        model.setModifyTime(now);
        dao.insert(model);
        return true;
    }

    /** Replaces the stored entry with the same type, category, key, sub key and version; false when there is none. */
    @Override
    public boolean updateConfig(ConfigModel model) {
        ConfigModelDao dao = dao();
        if (dao == null || model == null) {
            return false;
        }
        ConfigModel old = getConfig(model.getConfigType(), model.getCategory(), model.getKey(), model.getSubKey(), model.getVersion());
        if (old == null) {
            return false;
        }
        // Copying the id makes greenDAO's update, which matches on the primary key, write the
        // existing row. Keeping createTime means only modifyTime moves.
        model.setId(old.getId());
        model.setCreateTime(old.getCreateTime());
        model.setModifyTime(TimeStamp.getCurrentTimeStamp());
        dao.update(model);
        return true;
    }

    @Override
    public ConfigModel getConfig(String configType, String category, String key, String subKey, int version) {
        ConfigModelDao dao = dao();
        if (dao == null) {
            return null;
        }
        QueryBuilder<ConfigModel> qb = dao.queryBuilder().where(ConfigModelDao.Properties.ConfigType.eq(configType),
                ConfigModelDao.Properties.Category.eq(category), ConfigModelDao.Properties.Key.eq(key),
                ConfigModelDao.Properties.SubKey.eq(subKey), ConfigModelDao.Properties.Version.eq(version));
        // If several rows share all five fields, only one of them is returned, in no specified
        // order.
        List<ConfigModel> list = qb.limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void getConfig(final String configType, final String category, final String key, final String subKey, final int version,
                          final GetResultListener<ConfigModel, Object> listener) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                ConfigModel model = getConfig(configType, category, key, subKey, version);
                // The lookup runs even with a null listener, and its result is then dropped; a
                // non-null listener is called from inside the background task.
                if (listener == null) {
                    return;
                }
                if (model != null) {
                    listener.onSuccess(model, null);
                } else {
                    // A missing row and a closed database both report config_not_found, with the
                    // type, category and key in the message.
                    listener.onError("config_not_found", configType + "/" + category + "/" + key, null);
                }
            }
        });
    }
}
