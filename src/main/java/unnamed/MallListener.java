package unnamed;

import com.lorrilin.data.entity.mall.MallCategory;
import com.lorrilin.data.entity.mall.MallMenu;

import java.util.List;

/**
 * Receives loaded mall categories and mall menus, each as a list, and a mall dialog page whose
 * state changed (a coupon received), by its index.
 */
public interface MallListener {

    default void onCategoriesLoaded(List<MallCategory> categories) {
    }

    default void onMenusLoaded(List<MallMenu> menus) {
    }

    void onItemChanged(int index, ListItem item);

}
