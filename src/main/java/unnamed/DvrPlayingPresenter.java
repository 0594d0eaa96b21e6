package unnamed;

import com.cytefen.thinkride.ft.dvr.playing.DvrPlayingActivity;

/** The DVR player screen's presenter: the screen does its work itself, through the DVR managers. */
public class DvrPlayingPresenter extends BasePresenter<DvrPlayingActivity, Object> {
}
