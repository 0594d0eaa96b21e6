package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class LaunchCoroutine extends rs6 {
    @wf4
    public final as0<ji7> continuation;

    /**
     * The block is turned into a continuation up front but does not run until g1() is called.
     */
    public LaunchCoroutine(@wf4 kotlin.coroutines.d context, @wf4 kh2<? super mt0, ? super as0<? super ji7>, ? extends Object> block) {
        // The false flag is passed to the rs6 constructor unchanged.
        super(context, false);
        this.continuation = IntrinsicsKt.c(block, this, this);
    }

    @Override // unnamed.rs6
    public void g1() {
        na0.c(this.continuation, this);
    }
}
