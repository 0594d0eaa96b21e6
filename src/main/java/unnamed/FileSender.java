/*
 * Six abstract operations every sender implements, plus three default no-op hooks: an address
 * setter and the two BLE streaming calls.
 */
package unnamed;

import org.json.JSONArray;

/**
 * Sends files, arrays, values and text to one device (SenderFactory gives one per address; an
 * AlternateSender means the device takes none). Over a BLE link, DataWriteThread drives it with
 * sendFileStart and sendFileData; a sender that does not stream over BLE ignores those two.
 */
public interface FileSender {
    void sendFile(FlexFile flexFile, Message2 message);

    void sendArray(Message2 message, JSONArray array);

    void sendValue(String valueName, Object value);

    void sendText(String text);

    void release();

    void setSendListener(SendCallback sendListener);

    /**
     * The default bodies are empty, so a sender that overrides none of these three simply ignores
     * them.
     */
    default void setDeviceAddress(String address) {
    }

    default void sendFileStart(FlexFile file, OtaWriter writer) {
    }

    default void sendFileData(OtaWriter writer, JSONArray data) {
    }
}
