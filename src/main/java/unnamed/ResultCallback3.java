package unnamed;

public interface ResultCallback3 {

    /**
     * ret carries the outcome separately, so result may be null even when ret is true.
     */
    void onResult(@NullableHint Object result,boolean ret);

}
