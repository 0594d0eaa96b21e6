/*
 * A FileSender in which every operation is empty. Nothing is sent and nothing is released.
 */
package unnamed;

import org.json.JSONArray;

public class AlternateSender implements FileSender {
    @Override
    public void sendFile(FlexFile flexFile, Message2 message) {

    }

    @Override
    public void sendArray(Message2 message, JSONArray array) {

    }

    @Override
    public void sendValue(String valueName, Object value) {

    }

    @Override
    public void sendText(String text) {

    }

    @Override
    public void release() {

    }

    /**
     * The listener is not kept, so no send callback is ever made.
     */
    @Override
    public void setSendListener(SendCallback sendListener) {

    }
}
