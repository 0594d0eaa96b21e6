package unnamed;

import com.github.faucamp.simplertmp.packets.RtmpHeader;
import com.github.faucamp.simplertmp.packets.RtmpPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * RTMP packet whose body is a variable list of data values.
 */
public abstract class RtmpDataPacket extends RtmpPacket {

    public List<StreamPayload> dataList;

    public RtmpDataPacket(RtmpHeader header) {
        super(header);
    }

    public void writeNumber(double number) {
        addData(new NumberData(number));
    }

    public void addData(StreamPayload data) {

        // The list is created only on the first add, so it stays null until a value arrives.
        if (dataList == null) {
            dataList = new ArrayList<StreamPayload>();
        }

        // A null value is stored as NullData, so the list never holds null and a missing value is
        // still written.
        if (data == null) {
            data = new NullData();
        }

        dataList.add(data);
    }

    public void writeString(String str) {
        addData(new StringData(str));
    }

    public void writeBoolean(boolean b) {
        addData(new AmfBooleanValue(b));
    }

    /**
     * if exists, return the list of data
     */
    public List<StreamPayload> getData() {
        // Returns null if nothing was ever added.
        return dataList;
    }


    public void readData(InputStream in, int bytesAlreadyRead) throws IOException {

        int bytesRead = bytesAlreadyRead;

        // A do-while always reads at least one value, even when bytesAlreadyRead already reaches
        // the bound from header.getPacketLength(). Reading stops once the summed sizes reach that
        // bound.
        do {
            StreamPayload data = RtmpDataReader.readFrom(in);
            addData(data);
            bytesRead += data.getSize();
        } while (bytesRead < header.getPacketLength());
    }

    public void writeData(OutputStream out) throws IOException {

        // An empty packet is still written as a single null value.
        if (dataList != null) {
            for (StreamPayload data : dataList) {
                data.writeTo(out);
            }
        } else {
            //write null data
            NullData.writeNull(out);
        }
    }
}
