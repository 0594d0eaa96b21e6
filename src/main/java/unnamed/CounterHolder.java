/*
 * Adds fifteen volatile long counters to CounterHolderBase; volatile makes each write visible to
 * later reads on other threads, though an increment is still a separate read and write.
 */
package unnamed;

public class CounterHolder extends CounterHolderBase {

    public volatile long counterG;
    public volatile long counterH;
    public volatile long counterI;
    public volatile long counterJ;
    public volatile long counterK;
    public volatile long counterL;
    public volatile long counterM;
    public volatile long counterN;
    public volatile long counterO;
    public volatile long counterP;
    public volatile long counterQ;
    public volatile long counterR;
    public volatile long counterS;
    public volatile long counterT;
    public volatile long counterU;
}
