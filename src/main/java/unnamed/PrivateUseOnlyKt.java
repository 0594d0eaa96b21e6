/*
 * Two static stubs that take any receiver object and always throw UnsupportedOperationException,
 * so calling either one fails at runtime.
 */
package unnamed;

public final class PrivateUseOnlyKt {
   public static final void privateOnlyFirst(Object $this$privateOnlyFirst) {
      throw new UnsupportedOperationException("This function can only be used privately");
   }

   public static final void privateOnlySecond(Object $this$privateOnlySecond) {
      throw new UnsupportedOperationException("This function can only be used privately");
   }
}
