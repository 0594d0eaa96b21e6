package unnamed;

import com.pelnorex.thinkride.base.IBaseView;

/**
 * View contract for reporting one outcome together with a message.
 */
public interface ResultView extends IBaseView {
    /**
     * 显示结果
     *
     * @param success 是否成功
     * @param msg     结果信息
     */
    void showResult(boolean success, String msg);
}
