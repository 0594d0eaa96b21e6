package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.Unit;
import org.junit.Test;

public class CallbackUtilsKtTest {

    @Test
    public void hasErrorHandlerTellsWhetherAHandlerIsGiven() {
        assertTrue(CallbackUtilsKt.hasErrorHandler(error -> Unit.INSTANCE));
        assertFalse(CallbackUtilsKt.hasErrorHandler(null));
    }
}
