/*
 * Vehicle record mapped to JSON through Gson. Each field carries @Expose and a snake_case
 * @SerializedName key such as car_number or brand_id. It is filled from one all-field constructor
 * and read through getters; setters exist for every field except none are missing. getPlateNumber
 * joins the province and car number into a single string.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarInfo {
    @SerializedName(value = "province")
    @Expose
    private String province;

    public String getBrandName() {
        return brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    /**
     * Plain string concatenation with no separator, so a null part prints as "null": province null
     * and carNumber "A12345" give "nullA12345".
     */
    public String getPlateNumber(){
        return province + carNumber;
    }

    @SerializedName(value = "car_number")
    @Expose
    private String carNumber;

    @SerializedName(value = "type")
    @Expose
    private int type;

    @SerializedName(value = "brand_name")
    @Expose
    private String brandName;

    /**
     * The 0 initializer is replaced by the constructor argument whenever the constructor runs.
     */
    @SerializedName(value = "brand_id")
    @Expose
    private int brandId = 0;

    @SerializedName(value = "model_name")
    @Expose
    private String modelName;

    @SerializedName(value = "model_id")
    @Expose
    private int modelId;

    @SerializedName(value = "displacement")
    @Expose
    private int displacement;

    /**
     * Assigns all eight values as given, with no null or range checks.
     */
    public CarInfo(String province, String carNumber, int type, String brandName, int brandId, String modelName, int modelId, int displacement) {
        this.province = province;
        this.carNumber = carNumber;
        this.type = type;
        this.brandName = brandName;
        this.brandId = brandId;
        this.modelName = modelName;
        this.modelId = modelId;
        this.displacement = displacement;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public int getDisplacement() {
        return displacement;
    }

    public String getModelName() {
        return modelName;
    }

    public int getModelId() {
        return modelId;
    }

    public String getProvince() {
        return province;
    }

    public int getType() {
        return type;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setDisplacement(int displacement) {
        this.displacement = displacement;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Labels carNumber as "code", brandName as "brand" and modelName as "model", so log output
     * does not use the field names.
     */
    @Override
    public String toString() {
        return "CarInfo{" +
                "province='" + province + '\'' +
                ", code='" + carNumber + '\'' +
                ", type=" + type +
                ", brand='" + brandName + '\'' +
                ", brandId=" + brandId +
                ", model='" + modelName + '\'' +
                ", modelId=" + modelId +
                ", displacement=" + displacement +
                '}';
    }
}
