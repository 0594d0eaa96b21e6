package unnamed;

/**
 * Producer side of a Task (a bolts.Task: its own trySet methods are package-private, so this
 * forwards to bolts' completion source). The try methods return false once the task is completed, while the set
 * methods throw IllegalStateException instead.
 */
public class TaskCompletionSource<TResult> {
	public final bolts.TaskCompletionSource<TResult> source = new bolts.TaskCompletionSource<>();
	
	public bolts.Task<TResult> getTask() {
		return this.source.getTask();
	}
	
	public boolean trySetCancelled() {
		return this.source.trySetCancelled();
	}
	
	public boolean trySetException(Exception e) {
		return this.source.trySetError(e);
	}
	
	public boolean trySetResult(TResult result) {
		return this.source.trySetResult(result);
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
