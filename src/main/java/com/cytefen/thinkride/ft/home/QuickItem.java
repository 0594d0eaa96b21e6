/*
 * Serializable data model for a quick-control list. A QuickItem is a group with an id, a
 * description and a list of QuickChildItem entries. Each child carries its display title, icon
 * names, service id and status fields. Children expose chaining setters that return the same
 * instance, and getControlType derives a control code from the child's id.
 */
package com.cytefen.thinkride.ft.home;

import java.io.Serializable;
import java.util.List;

import unnamed.ServiceIds;

public class QuickItem implements Serializable {
    public int id;
    public String desc;
    /**
     * Stored exactly as passed to the constructor, so it may be null.
     */
    public List<QuickChildItem> list;

    public QuickItem(int id, String desc, List<QuickChildItem> list) {
        this.id = id;
        this.desc = desc;
        this.list = list;
    }

    public static class QuickChildItem implements Serializable {
        public String title;
        public String iconStrName;
        public String bigIconStrName;
        public int id;

        @ServiceIds.ServiceId
        public String serviceId;
        public int selectStatus;

        /**
         * The only private field in the child; it is read and written through getExcControl and
         * setExcControl.
         */
        private int excControl;
        public int toBeStatus;

        public QuickChildItem(int id, String title, String iconStrName, String bigIconStrName) {
            this.id = id;
            this.title = title;
            this.iconStrName = iconStrName;
            this.bigIconStrName = bigIconStrName;
        }

        /**
         * Leaves every field null or 0, to be filled afterwards through the public fields or the
         * chaining setters.
         */
        public QuickChildItem() {
        }

        /**
         * Maps ids 6 to 12 onto codes that are not in id order: 6 gives 1, 7 gives 3, 8 gives 2, 9
         * gives 4, 10 gives 5, 11 gives 6 and 12 gives 7. Any other id gives 0, so a child with id
         * 8 returns 2 and one with id 3 returns 0.
         */
        public int getControlType() {
            int controlType;
            if (id == 6) {
                controlType = 1;
            } else if (id == 7) {
                controlType = 3;
            } else if (id == 8) {
                controlType = 2;
            } else if (id == 9) {
                controlType = 4;
            } else if (id == 10) {
                controlType = 5;
            } else if(id == 11){
                controlType = 6;
            } else if(id == 12){
                controlType = 7;
            } else {
                controlType = 0;
            }

            return controlType;
        }

        public int getExcControl() {
            return excControl;
        }

        public int getSelectStatus() {
            return selectStatus;
        }

        public String getServiceId() {
            return serviceId;
        }

        public int getToBeStatus() {
            return toBeStatus;
        }

        /**
         * Returns this so calls can be chained, for example new
         * QuickChildItem().setServiceId(s).setSelectStatus(1).
         */
        public QuickChildItem setExcControl(int excControl) {
            this.excControl = excControl;
            return this;
        }

        public QuickChildItem setSelectStatus(int selectStatus) {
            this.selectStatus = selectStatus;
            return this;
        }

        public QuickChildItem setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public QuickChildItem setToBeStatus(int toBeStatus) {
            this.toBeStatus = toBeStatus;
            return this;
        }

        @Override
        public String toString() {
            // Includes every field, the private excControl among them, so a logged child shows its
            // full state.
            return "QuickChildItem{" +
                    "title='" + title + '\'' +
                    ", iconStrName='" + iconStrName + '\'' +
                    ", bigIconStrName='" + bigIconStrName + '\'' +
                    ", id=" + id +
                    ", serviceId='" + serviceId + '\'' +
                    ", selectStatus=" + selectStatus +
                    ", excControl=" + excControl +
                    ", toBeStatus=" + toBeStatus +
                    '}';
        }
    }
}
