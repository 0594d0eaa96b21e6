/*
 * View callback for status changes whose default implementation ignores every status.
 */
package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

public interface StatusView extends IBaseView {

    default void onStatusChanged(int status){

    }

}
