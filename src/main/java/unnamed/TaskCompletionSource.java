package unnamed;

/**
 * Producer side of a Task. The try methods return false once the task is completed, while the set
 * methods throw IllegalStateException instead.
 */
public class TaskCompletionSource<TResult> {
	public final Task<TResult> task = new Task<>();
	
	public Task<TResult> getTask() {
		return this.task;
	}
	
	public boolean trySetCancelled() {
		return this.task.trySetCancelled();
	}
	
	public boolean trySetException(Exception e) {
		return this.task.trySetError(e);
	}
	
	public boolean trySetResult(TResult result) {
		return this.task.trySetResult(result);
	}
	
	public void setResult(TResult result) {
		if (!trySetResult(result)) {
			throw new IllegalStateException("Cannot set the result of a completed task.");
		}
	}
	
	public void setException(Exception e) {
		if (!trySetException(e)) {
			throw new IllegalStateException("Cannot set the error on a completed task.");
		}
	}
	
	public void setCancelled() {
		if (!trySetCancelled()) {
			throw new IllegalStateException("Cannot cancel a completed task.");
		}
	}
}
