/*
 * Gson data model for one JSON record and the records nested under it. The outer object holds its
 * own id, image, name, timestamps and routing numbers, plus a "fun" array. Each entry in that
 * array may carry one "pivot" object. Gson writes the private fields directly through the
 * @SerializedName keys, so a key missing from the JSON leaves its field at 0 or null. Every level
 * implements Serializable, so the whole tree can be Java-serialized as one object graph.
 */
package com.cytefen.thinkride.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 外延信息
 */

public class ExosphereInfo implements Serializable {

    /**
     * Each annotation binds the exact JSON key. Renaming a Java field leaves the wire format
     * unchanged, but editing the key string breaks parsing of that field.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    /**
     * At this level both timestamps are kept as raw strings. No date parsing happens here, so
     * callers get whatever text the JSON held.
     */
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("update_time")
    private String updateTime;
    /**
     * The routing numbers (destination, type, jump_id, jump_type) are stored as plain ints with no
     * validation. An absent key reads back as 0.
     */
    @SerializedName("destination")
    private int destination;
    @SerializedName("brand")
    private String brand;
    /**
     * Declared as an int rather than a boolean, so the JSON value must be numeric. An absent key
     * yields 0.
     */
    @SerializedName("is_default")
    private int isDefault;
    @SerializedName("type")
    private int type;
    @SerializedName("jump_id")
    private int jumpId;
    @SerializedName("jump_type")
    private int jumpType;
    @SerializedName("unique_code")
    private String uniqueCode;
    @SerializedName("vehicle_model")
    private String vehicleModel;
    /**
     * This is null, not an empty list, when the JSON has no "fun" key. Callers iterating getFun()
     * must check for null first.
     */
    @SerializedName("fun")
    private List<FunBean> fun;

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<FunBean> getFun() {
        return fun;
    }

    public void setFun(List<FunBean> fun) {
        this.fun = fun;
    }

    /**
     * Static so Gson can create entries without an enclosing ExosphereInfo instance. It must be
     * Serializable too, or serializing the outer object fails when it reaches the list.
     */
    public static class FunBean implements Serializable{

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;
        @SerializedName("type")
        private int type;
        /**
         * Numeric flag; 0 when the key is absent.
         */
        @SerializedName("is_new")
        private int isNew;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("update_time")
        private String updateTime;
        /**
         * Null when the entry has no "pivot" object in the JSON.
         */
        @SerializedName("pivot")
        private PivotBean pivot;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public PivotBean getPivot() {
            return pivot;
        }

        public void setPivot(PivotBean pivot) {
            this.pivot = pivot;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Innermost level of the tree. It is Serializable for the same reason as FunBean: default
         * serialization walks every referenced object.
         */
        public static class PivotBean implements Serializable{

            /**
             * Unlike the String create_time and update_time of the enclosing types, both
             * timestamps here are ints. The JSON must supply numbers, or Gson rejects the value.
             */
            @SerializedName("create_time")
            private int createTime;
            @SerializedName("destination")
            private int destination;
            @SerializedName("ecology_function_id")
            private int ecologyFunctionId;
            @SerializedName("ecology_product_id")
            private int ecologyProductId;
            @SerializedName("id")
            private int id;
            /**
             * The flags is_buy and is_su are numeric ints, read as 0 when missing.
             */
            @SerializedName("is_buy")
            private int isBuy;
            @SerializedName("is_su")
            private int isSu;
            @SerializedName("jump_id")
            private int jumpId;
            @SerializedName("jump_type")
            private int jumpType;
            /**
             * The only string among the pivot fields. It stays null when absent.
             */
            @SerializedName("jump_url")
            private String jumpUrl;
            @SerializedName("update_time")
            private int updateTime;

            public int getCreateTime() {
                return createTime;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public int getDestination() {
                return destination;
            }

            public void setDestination(int destination) {
                this.destination = destination;
            }

            public int getEcologyFunctionId() {
                return ecologyFunctionId;
            }

            public void setEcologyFunctionId(int ecologyFunctionId) {
                this.ecologyFunctionId = ecologyFunctionId;
            }

            public int getEcologyProductId() {
                return ecologyProductId;
            }

            public void setEcologyProductId(int ecologyProductId) {
                this.ecologyProductId = ecologyProductId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public int getIsSu() {
                return isSu;
            }

            public void setIsSu(int isSu) {
                this.isSu = isSu;
            }

            public int getJumpId() {
                return jumpId;
            }

            public void setJumpId(int jumpId) {
                this.jumpId = jumpId;
            }

            public int getJumpType() {
                return jumpType;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public int getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(int updateTime) {
                this.updateTime = updateTime;
            }
        }
    }

    /**
     * The outer accessors below read and write the fields one to one, with no conversion or
     * checks.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getDestination() {
        return destination;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getJumpId() {
        return jumpId;
    }

    public void setJumpId(int jumpId) {
        this.jumpId = jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }
}
