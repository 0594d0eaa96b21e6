/*
 * Gson data model for one product. Each field is filled from the JSON key in its @SerializedName,
 * so snake_case keys such as "original_price" and "product_id" map to camelCase fields. @Expose
 * marks every field, so all of them are kept when Gson is set to serialize or deserialize only
 * exposed fields. Missing numeric keys leave the Java defaults of 0 and 0.0f, and missing string
 * keys leave null.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInfo {
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("num")
    @Expose
    private int num;
    /**
     * Price before any discount; price below holds the amount actually charged, both as float.
     */
    @SerializedName("original_price")
    @Expose
    private float originalPrice;
    @SerializedName("price")
    @Expose
    private float price;


    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("sku_name")
    @Expose
    private String skuName;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private int type;

    public String getDescription() {
        return this.description;
    }

    public String getImg() {
        return this.img;
    }

    public int getNum() {
        return this.num;
    }

    public float getOriginalPrice() {
        return this.originalPrice;
    }

    public float getPrice() {
        return this.price;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
