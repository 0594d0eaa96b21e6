/*
 * A greenDAO entity for a guide keyed by form, holding cn and en strings and a to-many list of
 * GuideModelInfo rows that share its form value. The list is fetched on the first getModel call
 * and kept until resetModel clears it. delete, refresh, update and that first fetch need a
 * DaoSession attached via __setDaoSession, or they throw DaoException. Session and DAO are
 * transient, so a Java-serialized copy is detached.
 */
package com.lorrilin.data.entity;

import com.lorrilin.data.greendao.GuideInfoDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession;

public class GuideInfo implements Serializable {

    private static final long serialVersionUID = 7951055176509110418L;

    private Long form;
    public String cn;
    public String en;
    public List<GuideModelInfo> model;

    private transient DaoSession daoSession;
    private transient GuideInfoDao myDao;

    public GuideInfo() {
    }

    public GuideInfo(Long form, String cn, String en) {
        this.form = form;
        this.cn = cn;
        this.en = en;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideInfoDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public Long getForm() {
        return form;
    }

    public List<GuideModelInfo> getModel() {
        if (model == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs without the lock, so two threads may both fetch. The null check
            // inside the lock keeps whichever list was stored first.
            List<GuideModelInfo> modelNew = daoSession.getGuideModelInfoDao()._queryGuideInfo_Model(form);
            synchronized (this) {
                if (model == null) {
                    model = modelNew;
                }
            }
        }
        return model;
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Drops the cached list so the next getModel queries again, for example after rows for this
     * form change in the database.
     */
    public synchronized void resetModel() {
        model = null;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setForm(Long form) {
        this.form = form;
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
