/*
 * Groups the interfaces for the frequent-place feature, with no behaviour of its own.
 * FrequentPlaceView declares setup calls and callbacks that show frequent places, special
 * addresses and check results. FrequentPlacePresenter and Presenter declare requests such as
 * loading, moving, deleting and distance checks, plus the methods that feed results back.
 * FrequentPlaceListener declares the data-side operations. Frequent places are addressed by list
 * position, and special addresses by an int position or type.
 */
package unnamed;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.base.IBasePresenter;
import com.pelnorex.thinkride.base.IBaseView;

import java.util.List;

public class FrequentPlaceContract {

    /**
     * View side: setup calls plus callbacks that push lists, single addresses and check outcomes
     * into the UI.
     */
    public interface FrequentPlaceView extends IBaseView {

        void initTopBar();

        void initRecycler();

        TextView getTitleView();

        void showFrequentPlaces(List<FrequentPlace> places);

        void showSpecialAddress(int position, SpecialAddress specialAddress);

        void doItemMove(int sourceIndex, int targetIndex);

        void gotoSpecialAddress(int position, SpecialAddress specialAddress);

        void showAddedFrequentPlace(FrequentPlace place);

        void showCheckFrequentPlaceResult(boolean erro);

        void showDeleteSpecialAddressResult(int position, int special);

        void showCheckDistanceResult(int position, FrequentPlace place);

        /**
         * Overload of the method above; the compile-time type of the second argument,
         * FrequentPlace or SpecialAddress, picks which one runs.
         */
        void showCheckDistanceResult(int position, SpecialAddress specialAddress);
    }

    public interface FrequentPlacePresenter extends IBasePresenter {

        void loadFrequentPlaces(List<FrequentPlace> list);

        void showSpecialAddress(int position, SpecialAddress specialAddress);

        void initData();

        void swapFrequentPlaces(int sourceIndex, int targetIndex);

        void modifySpecialAddress(int position, SpecialAddress specialAddress);

        void addSpecialAddress(SpecialAddress specialAddress);

        void selectFrequentPlace(int position);

        void deleteFrequentPlace(int position);

        void moveFrequentPlace(int sourceIndex, int targetIndex);

        void showAddedFrequentPlace(FrequentPlace place);

        void setFrequentPlaceChecked(boolean erro);

        void setSearchKeyword(String text);

        void loadSpecialAddresses();

        void updateFrequentPlace(int position, FrequentPlace place);

        void removeFrequentPlace(int position);

        void refreshData();

        void checkDistance(FrequentPlace place);

        /**
         * Takes an adapter and a range, so an implementation can refresh count items beginning at
         * start instead of the whole list.
         */
        void refreshAdapterItem(BaseQuickAdapter adapter, int start, int count);
    }

    /**
     * What the favourites screen and its model call on FrequentPlacePresenter.
     */
    public interface Presenter extends IBasePresenter {

        void loadFrequentPlaces();

        void loadSpecialAddress(int type);

        void deleteSpecialAddress(int type);

        void openSpecialAddress(int type);

        void checkFrequentPlaceCount();

        void checkSpecialAddressDistance(SpecialAddress specialAddress);

        void checkFrequentPlaceDistance(FrequentPlace frequentPlace);

        void addFrequentPlace(String name);

        /**
         * applyMove takes no arguments, so an implementation must keep the positions given here as
         * state until applyMove is called.
         */
        void setMovePositions(int fromPosition, int toPosition);

        void applyMove();

        /**
         * Unlike setMovePositions, passes the adapter itself along with both positions.
         */
        void moveItem(BaseQuickAdapter adapter, int fromPosition, int toPosition);

        void showFrequentPlaces(List<FrequentPlace> frequentPlaceList);

        void showSpecialAddress(int type, SpecialAddress specialAddress);

        void showAddedFrequentPlace(FrequentPlace frequentPlace);

        void setAddEnabled(boolean availableCount);

        void onSpecialAddressDistanceChecked(int type, SpecialAddress specialAddress);

        void onFrequentPlaceDistanceChecked(int type, FrequentPlace frequentPlace);

        /**
         * result is an int whose meaning each implementation defines.
         */
        void onSpecialAddressDeleted(int type, int result);
    }

    public interface FrequentPlaceListener{

        void checkFrequentPlaceCount();

        void checkSpecialAddressDistance(SpecialAddress specialAddress);

        /**
         * Receives the list together with both indices, so the listener sees which order the move
         * applies to.
         */
        void onFrequentPlacesMoved(List<FrequentPlace> list, int sourceIndex, int targetIndex);

        void checkFrequentPlaceDistance(FrequentPlace place);

        void findFrequentPlace(String name);

        void loadSpecialAddress(int type);

        void deleteSpecialAddress(int type);

        void loadFrequentPlaces();
    }
}
