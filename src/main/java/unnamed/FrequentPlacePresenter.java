/*
 * Presents frequent places and two special addresses, passing view requests to the model built by
 * bindModel and forwarding the model's callbacks to the view. It keeps the last drag positions,
 * set by setMovePositions and used by applyMove, and caches the type 1 and type 2 special
 * addresses that showSpecialAddress fills and a successful delete clears. moveItem reorders the
 * adapter's list in place before handing it to the model.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnorex.thinkride.util.LogWrapper;

import java.util.List;

public class FrequentPlacePresenter extends BasePresenter<FrequentPlaceContract.FrequentPlaceView, FrequentPlacesPresenter> implements FrequentPlaceContract.Presenter {

	/**
	 * Both default to 0, so applyMove does nothing until setMovePositions supplies different
	 * values.
	 */
	public int fromPosition, toPosition;

	/**
	 * Null until loaded, and again after a successful delete of that type.
	 */
	public SpecialAddress firstSpecialAddress, secondSpecialAddress;

	@Override
	public FrequentPlacesPresenter bindModel() {
		return new FrequentPlacesPresenter(this);
	}

	@Override
	public void applyMove() {
		if (fromPosition == toPosition) {
			return;
		}
		mView.doItemMove(fromPosition, toPosition);
	}

	@Override
	public void openSpecialAddress(int position) {
		// Position 1 opens the first cached address; any other position opens the second, which
		// may be null.
		mView.gotoSpecialAddress(position, position == 1 ? firstSpecialAddress : secondSpecialAddress);
	}

	@Override
	public void setMovePositions(int fromPosition, int toPosition) {
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
	}

	@Override
	public void onSpecialAddressDistanceChecked(int type, SpecialAddress specialAddress) {
		mView.showCheckDistanceResult(type, specialAddress);
	}

	@Override
	public void onFrequentPlaceDistanceChecked(int type, FrequentPlace frequentPlace) {
		mView.showCheckDistanceResult(type, frequentPlace);
	}

	@Override
	public void onSpecialAddressDeleted(int type, int result) {
		mView.showDeleteSpecialAddressResult(type, result);
		// A result of 1 counts as success; only then is the deletion broadcast and the cache
		// cleared. Type 1 clears the first address and every other type clears the second.
		if (result == 1) {
			EventBus.getDefault().post(new SpecialAddressDeletedEvent(type));
			if (type == 1) {
				firstSpecialAddress = null;
			} else {
				secondSpecialAddress = null;
			}
		}
	}

	@Override
	public void moveItem(BaseQuickAdapter adapter, int fromPosition, int toPosition) {
		FrequentPlace movedPlace = (FrequentPlace) adapter.getData().get(fromPosition);
		// The moved place takes the target's sort order, and each shifted place takes its
		// neighbour's, so sort orders stay in list order. E.g. orders 10,20,30,40 with index 0
		// moved to 2: A gets 30, B goes to 0 with 10, C goes to 1 with 20, and A lands at 2,
		// giving B10 C20 A30 D40.
		long carriedSortOrder = movedPlace.getSortOrder();
		movedPlace.setSortOrder(((FrequentPlace) adapter.getData().get(toPosition)).getSortOrder());
		// Shift the items in between and pass each one's sort value down the line
		if (fromPosition < toPosition) {
			FrequentPlace fp;
			long nextSortOrder;
			for (int i = fromPosition; i < toPosition; i++) {
				fp = (FrequentPlace) adapter.getData().get((i + 1));
				nextSortOrder = fp.getSortOrder();
				fp.setSortOrder(carriedSortOrder);
				adapter.getData().set(i, fp);
				carriedSortOrder = nextSortOrder;
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				FrequentPlace fp = (FrequentPlace) adapter.getData().get((i - 1));
				long nextSortOrder = fp.getSortOrder();
				fp.setSortOrder(carriedSortOrder);
				adapter.getData().set(i, fp);
				carriedSortOrder = nextSortOrder;
			}
		}
		// The list now holds the final order, and the model gets the whole list plus both indices.
		adapter.getData().set(toPosition, movedPlace);
		mModel.onFrequentPlacesMoved(adapter.getData(), fromPosition, toPosition);
	}

	@Override
	public void showFrequentPlaces(List<FrequentPlace> frequentPlaceList) {
		mView.showFrequentPlaces(frequentPlaceList);
	}

	@Override
	public void checkSpecialAddressDistance(SpecialAddress specialAddress) {
		mModel.checkSpecialAddressDistance(specialAddress);
	}

	@Override
	public void addFrequentPlace(String name) {
		mModel.findFrequentPlace(name);
	}

	@Override
	public void loadFrequentPlaces() {
		mModel.loadFrequentPlaces();
	}

	@Override
	public void checkFrequentPlaceDistance(FrequentPlace frequentPlace) {
		mModel.checkFrequentPlaceDistance(frequentPlace);
	}

	@Override
	public void checkFrequentPlaceCount() {
		mModel.checkFrequentPlaceCount();
	}

	@Override
	public void setAddEnabled(boolean availableCount) {
		mView.showCheckFrequentPlaceResult(availableCount);
	}

	@Override
	public void showAddedFrequentPlace(FrequentPlace frequentPlace) {
		mView.showAddedFrequentPlace(frequentPlace);
	}

	@Override
	public void showSpecialAddress(int type, SpecialAddress specialAddress) {
		LogWrapper.e("查询特殊地址", "结果");
		// Types other than 1 and 2 leave the cache unchanged but are still shown.
		if (type == 1) {
			firstSpecialAddress = specialAddress;
		} else if (type == 2) {
			secondSpecialAddress = specialAddress;
		}
		mView.showSpecialAddress(type, specialAddress);
	}

	@Override
	public void loadSpecialAddress(int type) {
		mModel.loadSpecialAddress(type);
	}

	@Override
	public void deleteSpecialAddress(int type) {
		mModel.deleteSpecialAddress(type);
	}
}
