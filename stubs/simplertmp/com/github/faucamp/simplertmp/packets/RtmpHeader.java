// Stand-in for SimpleRtmp (not served): RtmpHeader, with only the members the app calls.
package com.github.faucamp.simplertmp.packets;

/**
 * Stand-in for SimpleRtmp's RtmpHeader (see README): the chunk stream id, timestamp, message type
 * and stream id of a message, and the length of its body.
 */
public class RtmpHeader {
    public int chunkStreamId;
    public int absoluteTimestamp;
    public int packetLength;
    public int messageTypeId;
    public int messageStreamId;

    public RtmpHeader() {
    }

    public RtmpHeader(int chunkStreamId, int messageTypeId) {
        this.chunkStreamId = chunkStreamId;
        this.messageTypeId = messageTypeId;
    }

    /** Length of the message body in bytes. */
    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }
}
