// Stand-in for SimpleRtmp (not served): f, with only the members the app calls.
package com.github.faucamp.simplertmp.packets;

/**
 * Stand-in for SimpleRtmp's RtmpPacket (see README; the callers name it f): a message with its
 * header in field a.
 */
public abstract class f {
    public RtmpHeader a;

    public f(RtmpHeader header) {
        this.a = header;
    }

    public RtmpHeader getHeader() {
        return a;
    }
}
