/*
 * Mutable record of one device reading: a name, tire pressure, remaining oil, endurance, two
 * mileage figures, three speeds and a timestamp, plus a nullable boxed id. Fields are public and
 * also exposed through getters and setters, so both paths read and change the same state.
 */
package unnamed;

public class DeviceData {
  /**
   * Boxed, so it stays null until set. getId returns it boxed, so a caller that unboxes it must
   * check for null first.
   */
  public Long id;
  public String bleName;
  /**
   * With the no-argument constructor, tire pressure, remaining oil, endurance and both mileages
   * start at -1, which separates a value never set from a real zero. The speeds start at 0
   * instead, so an unset speed cannot be told apart from a zero one.
   */
  public int tirePressure=-1;
  public int remainingOil=-1;
  public int endurance=-1;
  public float totalMileage=-1;
  public float subtotalMileage=-1;
  public int currentSpeed=0;
  public int maxSpeed=0;
  public int averageSpeed=0;
  /**
   * Has no initializer, so it is 0 until set.
   */
  public long datetime;

  public int getAverageSpeed() {
    return averageSpeed;
  }

  public String getBleName() {
    return bleName;
  }

  public int getCurrentSpeed() {
    return currentSpeed;
  }

  public long getDatetime() {
    return datetime;
  }

  public int getEndurance() {
    return endurance;
  }

  public Long getId() {
    return id;
  }

  public int getMaxSpeed() {
    return maxSpeed;
  }

  public int getRemainingOil() {
    return remainingOil;
  }

  public float getSubtotalMileage() {
    return subtotalMileage;
  }

  public int getTirePressure() {
    return tirePressure;
  }

  public float getTotalMileage() {
    return totalMileage;
  }

  public void setAverageSpeed(int averageSpeed) {
    this.averageSpeed = averageSpeed;
  }

  public void setBleName(String bleName) {
    this.bleName = bleName;
  }

  public void setCurrentSpeed(int currentSpeed) {
    this.currentSpeed = currentSpeed;
  }

  public void setDatetime(long datetime) {
    this.datetime = datetime;
  }

  public void setEndurance(int endurance) {
    this.endurance = endurance;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setMaxSpeed(int maxSpeed) {
    this.maxSpeed = maxSpeed;
  }

  public void setRemainingOil(int remainingOil) {
    this.remainingOil = remainingOil;
  }

  public void setSubtotalMileage(float subtotalMileage) {
    this.subtotalMileage = subtotalMileage;
  }

  public void setTirePressure(int tirePressure) {
    this.tirePressure = tirePressure;
  }

  public void setTotalMileage(float totalMileage) {
    this.totalMileage = totalMileage;
  }

  /**
   * Prints every field, with the name in single quotes. A null id prints as null, while a null
   * name prints as 'null'.
   */
  @Override
  public String toString() {
    return "DeviceData{" +
            "id=" + id +
            ", bleName='" + bleName + '\'' +
            ", tirePressure=" + tirePressure +
            ", remainingOil=" + remainingOil +
            ", endurance=" + endurance +
            ", totalMileage=" + totalMileage +
            ", subtotalMileage=" + subtotalMileage +
            ", currentSpeed=" + currentSpeed +
            ", maxSpeed=" + maxSpeed +
            ", averageSpeed=" + averageSpeed +
            ", datetime=" + datetime +
            '}';
  }

  /**
   * Keeps the field defaults above, including the -1 markers.
   */
  public DeviceData() {
  }

  /**
   * Assigns every field straight from its argument and bypasses the defaults. A caller that wants
   * the unset marker must pass -1 itself; for example, passing 0 for endurance reads as a real
   * zero.
   */
  public DeviceData(Long id, String bleName, int tirePressure, int remainingOil, int endurance, float totalMileage, float subtotalMileage, int currentSpeed, int maxSpeed, int averageSpeed, long datetime) {
    this.id = id;
    this.bleName = bleName;
    this.tirePressure = tirePressure;
    this.remainingOil = remainingOil;
    this.endurance = endurance;
    this.totalMileage = totalMileage;
    this.subtotalMileage = subtotalMileage;
    this.currentSpeed = currentSpeed;
    this.maxSpeed = maxSpeed;
    this.averageSpeed = averageSpeed;
    this.datetime = datetime;
  }
}
