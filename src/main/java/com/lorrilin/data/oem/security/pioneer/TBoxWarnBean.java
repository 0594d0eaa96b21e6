/*
 * Gson target for a paged alarm reply. The private fields are filled through the JSON keys in
 * @SerializedName, and callers read them through getters only. Item holds the fields of one alarm,
 * from its numeric id and type to its position.
 */
package com.lorrilin.data.oem.security.pioneer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the pioneer T-Box cloud's alarm list: the total and the alarms of the page. */
public class TBoxWarnBean {
    /**
     * total is the count reported by the server, and it need not equal list.size() for one page.
     */
    @SerializedName("total")
    private int total;
    /**
     * Stays null when the reply has no list key, since Gson leaves missing fields at their
     * defaults.
     */
    @SerializedName("list")
    private List<Item> list;

    public int getTotal() {
        return total;
    }

    public List<Item> getList() {
        return list;
    }

    /** One alarm as the pioneer cloud lists it. */
    public static class Item {
        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private int type;
        @SerializedName("read")
        private boolean read;
        @SerializedName("time")
        private long time;
        @SerializedName("content")
        private String content;
        @SerializedName("lat")
        private String lat;
        /**
         * Coordinates are text, as in TBoxLocationBean, but the longitude key here is lng, not
         * long.
         */
        @SerializedName("lng")
        private String lng;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public boolean isRead() {
            return read;
        }

        public long getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
