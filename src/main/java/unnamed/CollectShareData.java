/*
 * Immutable value object built once for a share card; every value comes from the constructor and
 * has no setter.
 */
package unnamed;

/**
 * What a shared goods card shows: cover, name, price, original price and number sold.
 */
public class CollectShareData {
    private final String cover;
    private final String name;
    private final double price;
    private final double originalPrice;
    private final int saleNum;

    /**
     * Price comes before original price. Both are doubles, so swapping them still compiles but
     * shows the two prices swapped.
     */
    public CollectShareData(String cover, String name, double price, double originalPrice, int saleNum) {
        this.cover = cover;
        this.name = name;
        this.price = price;
        this.originalPrice = originalPrice;
        this.saleNum = saleNum;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public int getSaleNum() {
        return saleNum;
    }
}
