/*
 * Builds the greenDAO session for the local database, which holds a single DAO, the one for
 * Honoree entities. The constructor takes the HonoreeDao config from the given map, sets its
 * identity scope, creates the DAO and registers it for Honoree.class. clear() empties that cached
 * identity scope.
 */
package com.calvomex.gps.sqliteDB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig honoreeDaoConfig;

    private final HonoreeDao honoreeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Works on a clone of the shared config, so the identity scope set next belongs to this
        // session's copy and not to the entry in daoConfigMap.
        honoreeDaoConfig = daoConfigMap.get(HonoreeDao.class).clone();
        honoreeDaoConfig.initIdentityScope(type);

        honoreeDao = new HonoreeDao(honoreeDaoConfig, this);

        registerDao(Honoree.class, honoreeDao);
    }
    
    /**
     * Drops only the cached Honoree objects held by the identity scope; no database rows are
     * deleted.
     */
    public void clear() {
        honoreeDaoConfig.clearIdentityScope();
    }

    public HonoreeDao getHonoreeDao() {
        return honoreeDao;
    }

}
