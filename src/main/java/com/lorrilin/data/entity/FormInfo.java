/*
 * A greenDAO entity keyed by form that stores two int settings and a to-one link to the GuideInfo
 * with the same form value. A DaoSession must be attached through __setDaoSession before delete,
 * refresh, update or a getGuide load, or those calls throw DaoException. The guide is loaded
 * lazily and cached against the key it was loaded for, so changing form makes the next getGuide
 * reload it. Session, DAO and cache key are transient, so a Java-serialized copy comes back
 * detached and must reload.
 */
package com.lorrilin.data.entity;

import com.lorrilin.data.greendao.FormInfoDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession;

public class FormInfo implements Serializable {

    private static final long serialVersionUID = -9042454295922248754L;

    public Long form;
    public int saveSetting;
    public int language;
    public GuideInfo guide;
    /**
     * Holds the form value the cached guide was loaded for. Null means nothing is cached.
     */
    private transient Long guide__resolvedKey;

    private transient DaoSession daoSession;
    private transient FormInfoDao myDao;

    public FormInfo() {
    }

    public FormInfo(Long form, int saveSetting, int language) {
        this.form = form;
        this.saveSetting = saveSetting;
        this.language = language;
    }

    /**
     * Passing null detaches the entity and clears myDao, so the DAO operations throw again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFormInfoDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getForm() {
        return form;
    }

    public int getLanguage() {
        return language;
    }

    public int getSaveSetting() {
        return saveSetting;
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setForm(Long form) {
        this.form = form;
    }

    public GuideInfo getGuide() {
        Long __key = this.form;
        // Reloads when nothing is cached or form has changed. For example, if the guide was cached
        // for 5 and form is now 7, the keys differ and the guide for 7 is loaded. When form is
        // null the key stays null, so every call queries again.
        if (guide__resolvedKey == null || !guide__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final GuideInfo guideNew = daoSession.getGuideInfoDao().load(__key);
            // The load runs outside the lock. Only the paired assignment of guide and its key is
            // synchronized.
            synchronized (this) {
                guide = guideNew;
                guide__resolvedKey = __key;
            }
        }
        return guide;
    }

    /**
     * Copies the guide's form into this entity and marks it resolved, so the next getGuide returns
     * this object without a query. Passing null clears both form and the key.
     */
    public void setGuide(GuideInfo guide) {
        synchronized (this) {
            this.guide = guide;
            form = guide == null ? null : guide.getForm();
            guide__resolvedKey = form;
        }
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setSaveSetting(int saveSetting) {
        this.saveSetting = saveSetting;
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
