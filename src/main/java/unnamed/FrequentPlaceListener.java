/*
 * One object serves as click listener for the rows and as the target of drag moves.
 */
package unnamed;

import android.view.View;

/**
 * The favourites screen as its rows and drag helper see it: it takes the clicks of the home and
 * company rows and is told when a frequent place is dragged to another position.
 */
public interface FrequentPlaceListener extends View.OnClickListener {

    void onItemMove(int fromPosition, int toPosition);
}
