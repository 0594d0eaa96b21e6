package unnamed;

import com.lorrilin.data.entity.mall.MallCategory;
import com.lorrilin.data.entity.mall.MallMenu;

import java.util.List;

/**
 * Receives loaded mall categories and mall menus, each as a list.
 */
public interface MallListener {

    void onCategoriesLoaded(List<MallCategory> categories);

    void onMenusLoaded(List<MallMenu> menus);

}
