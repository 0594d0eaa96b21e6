/*
 * Wraps a completable source so the downstream observer is released once the sequence ends or is
 * disposed. Subscribing hands the source a DetachObserver. It passes on the first valid
 * onSubscribe, then delivers at most one completion or error, and it clears its downstream field
 * before making that call.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

public final class CompletableDetach extends Completable {

  public final CompletableSource source;

  public CompletableDetach(CompletableSource source) {
    this.source = source;
  }

  @Override
  public void subscribeActual(CompletableObserver observer) {
    source.subscribe(new DetachObserver(observer));
  }

  public static final class DetachObserver implements CompletableObserver, Disposable {
    public CompletableObserver downstream;

    public Disposable upstream;
    public DetachObserver(CompletableObserver downstream) {
      this.downstream = downstream;
    }

    @Override
    public void dispose() {
      // Clearing downstream first means a terminal signal that arrives after dispose finds null
      // and is dropped.
      downstream = null;
      upstream.dispose();
      // Swapping in the DISPOSED marker releases the real upstream and makes isDisposed report
      // true from now on.
      upstream = DisposableHelper.DISPOSED;
    }

    @Override
    public boolean isDisposed() {
      return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
      // Upstream is marked disposed before delivery, so isDisposed is already true while the
      // downstream handles the signal.
      upstream = DisposableHelper.DISPOSED;
      CompletableObserver co = downstream;
      if (co != null) {
        // Nulling before the call stops a repeated or re-entrant terminal signal from reaching the
        // observer a second time.
        downstream = null;
        co.onComplete();
      }
    }

    @Override
    public void onError(Throwable e) {
      upstream = DisposableHelper.DISPOSED;
      CompletableObserver co = downstream;
      if (co != null) {
        downstream = null;
        co.onError(e);
      }
    }

    @Override
    public void onSubscribe(Disposable d) {
      // validate refuses a second onSubscribe once upstream is set: it disposes the newcomer and
      // reports the violation.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;
        downstream.onSubscribe(this);
      }
    }

  }
}
