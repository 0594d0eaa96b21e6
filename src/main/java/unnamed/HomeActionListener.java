package unnamed;

import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDeviceList;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeDvr;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeMap;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeRideRecord;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeScreenSaver;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeTire;
import com.cytefen.thinkride.ft.home.function.ability.IAbilityHomeWallpaper;
import com.cytefen.thinkride.ft.home.function.ability.ICentralControlAbility;

/**
 * Everything the home page does for its modules: the home fragment implements it and the home
 * view hands it to each module as that module's ability.
 */
public interface HomeActionListener extends ICentralControlAbility, IAbilityHomeTire, IAbilityHomeRideRecord,
        IAbilityHomeScreenSaver, IAbilityHomeWallpaper, IAbilityHomeDeviceList, IAbilityHomeMap, IAbilityHomeDvr {
}
