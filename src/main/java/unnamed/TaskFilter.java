/*
 * Three yes-or-no policies on a FilterableTask: whether it may be reused, removed or cached.
 */
package unnamed;

public interface TaskFilter {
	public boolean canReuse(FilterableTask task);
	public boolean canRemove(FilterableTask task);
	public boolean canCache(FilterableTask task);
}
