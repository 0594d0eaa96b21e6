/*
 * Joins BaseResultSource and SourceMarker into one generic interface over result type R, adding
 * nothing else.
 */
package unnamed;

public interface ResultSource<R> extends BaseResultSource<R>, SourceMarker {
}
