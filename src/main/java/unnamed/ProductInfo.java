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
     * Kept as float, so prices are subject to binary rounding; an amount such as 0.1 is not stored
     * exactly.
     */
    @SerializedName("original_price")
    @Expose
    private float originalPrice;
    @SerializedName("price")
    @Expose
    private float price;


    /**
     * The JSON keys are snake_case, so renaming a Java field is harmless but changing a
     * SerializedName value breaks parsing.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("sku_name")
    @Expose
    private String skuName;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Missing numeric keys leave num and type at 0, so 0 cannot be told apart from an absent
     * value.
     */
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

    public void setDescription(String str) {
        this.description = str;
    }

    public void setImg(String str) {
        this.img = str;
    }

    public void setNum(int i) {
        this.num = i;
    }

    public void setOriginalPrice(float f) {
        this.originalPrice = f;
    }

    public void setPrice(float f) {
        this.price = f;
    }

    public void setProductId(String str) {
        this.productId = str;
    }

    public void setSkuName(String str) {
        this.skuName = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(int i) {
        this.type = i;
    }
}
