// Stand-in for SimpleRtmp (not served): RtmpPacket, with only the members the app calls.
package com.github.faucamp.simplertmp.packets;

/**
 * Stand-in for SimpleRtmp's RtmpPacket (see README): a message with its header.
 */
public abstract class RtmpPacket {
    public RtmpHeader header;

    public RtmpPacket(RtmpHeader header) {
        this.header = header;
    }

    public RtmpHeader getHeader() {
        return header;
    }
}
