/*
 * Gson-mapped record holding a theme id plus code, version and product fields read from JSON. Only
 * model, product name and version have getters; the other fields are visible only through
 * toString.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeDevice {
  @SerializedName("theme_id")
  @Expose
  private int id;
  @SerializedName("code")
  @Expose
  private String code;
  @SerializedName("product_only_code")
  @Expose
  private String productOnlyCode;
  @SerializedName("version")
  @Expose
  private String version;
  @SerializedName("version_int")
  @Expose
  private int versionInt;
  /**
   * The key highLight keeps camel case while the other keys use snake case, so the name must match
   * the JSON exactly.
   */
  @SerializedName("highLight")
  @Expose
  private int highLight;
  @SerializedName("product_name")
  @Expose
  private String productName;
  @SerializedName("model")
  @Expose
  private String model;
  @SerializedName("model_code")
  @Expose
  private String modelCode;

  public String getModel() {
    return model;
  }

  public String getProductName() {
    return productName;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Strings print without quotes, so a null field and the literal text null look the same.
   */
  @Override
  public String toString() {
    return "ThemeDevice{" +
            "id=" + id +
            ", code=" + code +
            ", productOnlyCode=" + productOnlyCode +
            ", version=" + version +
            ", versionInt=" + versionInt +
            ", highLight=" + highLight +
            ", productName=" + productName +
            ", model=" + model +
            ", modelCode=" + modelCode +
            '}';
  }
}
