package unnamed;

/**
 * An interface that defines a secondary job after the main task is completed
 * 定义主任务完成后的二次任务的接口
 *
 * @param <TTaskResult>         The return data type of the completed main task
 *                              已完成主任务的返回数据类型
 * @param <TContinuationResult> Return the data type of the second task
 *                              返回二次任务的数据类型
 */
public interface Continuation2<TTaskResult, TContinuationResult> {
  /**
   * Do the second task after completing the main task
   * 在完成主任务后进行二次任务
   *
   * @param task The completed primary task/完成后的主任务
   * @return The returned data for the second task
   * 返回二次任务的数据
   * @throws Exception if the second task fails
   */
  TContinuationResult continueWith(Task2<TTaskResult> task) throws Exception;
}
