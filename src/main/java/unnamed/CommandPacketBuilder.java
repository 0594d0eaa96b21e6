/*
 * Builds the byte frames sent to a device, in two shapes. Binary frames start with a type byte and
 * a command byte, followed by a length field at offset 2 and an optional fixed-size payload. JSON
 * frames come from wrapJsonPacket, which puts the UTF-8 text of a JSONObject between the bytes
 * 0xEE 0xFD plus a length and a closing 0xFF. JSON commands are either assembled here from msg_id,
 * func and CMD or act keys, or taken ready-made from DeviceMessageBuilder; some frames come whole
 * from BasicPackets or PacketHeader. All methods are static and keep no state, so calls need no
 * order.
 */
package unnamed;

import com.pelnorex.thinkride.util.LogWrapper;
import com.lorrilin.map.common.info.LatLng;

import java.nio.charset.StandardCharsets;
import java.util.List;
import org.jetbrains.annotations.NotNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every JSON object assembled in this class uses msg_id 27 and differs only in its func, CMD or
 * act keys and its extra fields.
 */
public class CommandPacketBuilder {

    /**
     * 构建CMD 17指令包
     *
     * @return CMD 17指令数据包
     */
    public static byte[] buildCmd17Packet() {
        // 6 bytes hold the 2 header bytes and a length field of 0, with no payload.
        // ByteUtils2.intToBytes must return at most four bytes, or the copy overruns the array.
        byte[] cmdData = new byte[6];
        cmdData[0] = 0x01;
        cmdData[1] = 17;

        // 添加Length字段
        byte[] lenBytes = ByteUtils2.intToBytes(0);

        System.arraycopy(lenBytes, 0, cmdData, 2, lenBytes.length);

        return cmdData;
    }

    /**
     * 构建pull_cityList指令包
     *
     * @return pull_cityList指令数据包
     */
    public static byte[] buildPullCityListPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_CITY);
        json.put("CMD", "pull_cityList");

        // The declared JSONException comes from the put calls; nothing in this method catches it.
        return wrapJsonPacket(json);
    }

    /**
     * 构建remove_cache指令包
     *
     * @return remove_cache指令数据包
     */
    public static byte[] buildRemoveCachePacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_CITY);
        // Same shape as the pull_cityList object; only the CMD value differs.
        json.put("CMD", "remove_cache");

        return wrapJsonPacket(json);
    }

    /**
     * 构建CMD 14指令包
     *
     * @return CMD 14指令数据包
     */
    public static byte[] buildCmd14Packet() {
        // Same six-byte, empty-payload frame as CMD 17; only the command byte at index 1 differs.
        byte[] cmdData = new byte[6];
        cmdData[0] = 0x01;
        cmdData[1] = 14;

        // 添加Length字段
        byte[] lenBytes = ByteUtils2.intToBytes(0);

        System.arraycopy(lenBytes, 0, cmdData, 2, lenBytes.length);

        return cmdData;
    }

    /**
     * 构建RACING_USER指令包
     *
     * @return RACING_USER指令数据包
     */
    public static byte[] buildRacingUserPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        // Unlike the city commands, this object uses func and act keys instead of a CMD key.
        json.put("func", "USER");
        json.put("act", "RACING");

        return wrapJsonPacket(json);
    }

    /**
     * 构建设备类型指令包
     *
     * @return 设备类型指令数据包
     */
    public static byte[] buildDeviceTypePacket() {
        LogWrapper.e("发送设备类型");
        // The frame comes whole from BasicPackets; nothing is added to it here.
        return BasicPackets.deviceTypePacket();
    }

    /**
     * 构建结束导航指令包
     *
     * @return 结束导航指令数据包
     */
    public static byte[] buildEndNavigationPacket() {
        LogWrapper.e("发送结束导航");
        return BasicPackets.endNavigationPacket();
    }

    /**
     * 构建类型2、命令1的指令头包
     *
     * @return 指令头数据包
     */
    public static byte[] buildHandshakePacket() {
        // Only the header is returned: type 2, command 1, with no length set here and no payload
        // bytes after it.
        PacketHeader header = new PacketHeader((byte) 2, (byte) 1);
        return header.toBytes();
    }

    /**
     * 构建stop_navi指令包
     *
     * @return stop_navi指令数据包
     */
    public static byte[] buildStopNaviPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_CITY);
        json.put("CMD", "stop_navi");

        return wrapJsonPacket(json);
    }

    /**
     * 将offAutoPowerMessage消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildOffAutoPowerPacket() {
        // Like the other DeviceMessageBuilder wrappers in this class, this adds no fields of its
        // own; wrapJsonPacket supplies the whole frame around the message.
        return wrapJsonPacket(DeviceMessageBuilder.offAutoPowerMessage());
    }

    /**
     * 构建解绑指令包
     *
     * @return 解绑指令数据包
     */
    public static byte[] buildUnbindPacket() {
        LogWrapper.e("解除绑定");
        return BasicPackets.unbindPacket();
    }

    /**
     * 将otaUpdateTaskMessage消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildOtaUpdateTaskPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.otaUpdateTaskMessage());
    }

    /**
     * 将otaStartMessage消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildOtaStartPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.otaStartMessage());
    }

    /**
     * 将cancelUpdateTaskMessage消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildCancelUpdateTaskPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.cancelUpdateTaskMessage());
    }

    /**
     * 将requestUpdateInfo消息封装为指令包
     *
     * @param updateType 更新类型
     * @return 指令数据包
     */
    public static byte[] buildRequestUpdateInfoPacket(int updateType) {
        // updateType is passed through without any check in this method.
        return wrapJsonPacket(DeviceMessageBuilder.requestUpdateInfo(updateType));
    }

    /**
     * 将themeMessage消息封装为指令包
     *
     * @param act  第一个参数
     * @param type 第二个参数
     * @return 指令数据包
     */
    public static byte[] buildThemePacket(int act, int type) {
        return wrapJsonPacket(DeviceMessageBuilder.themeMessage(act, type));
    }

    /**
     * 构建文件传输指令包
     * 格式：长度 名称 索引 总数
     *
     * @param fileSize    文件大小
     * @param fileName    文件名
     * @param chunkIndex  当前chunk索引
     * @param totalChunks 总chunk数
     * @return 文件传输指令数据包
     */
    public static byte[] buildFilePacket(int fileSize, String fileName,
                                         int chunkIndex, int totalChunks) {
        // 274 bytes are 2 header bytes, a 4-byte length slot and a 268-byte payload made of a
        // 4-byte file size, a 256-byte name, a 4-byte chunk index and a 4-byte chunk total (4 +
        // 256 + 4 + 4 = 268), so the length value is fixed whatever the name.
        byte[] fileData = new byte[274];
        fileData[0] = 0x03;
        fileData[1] = (byte) 0x1;

        // 添加Length字段
        byte[] lenBytes = ByteUtils2.intToBytes(268);

        byte[] lens = ByteUtils2.intToBytes(fileSize);
        // getBytes() uses the platform default charset, and the encoded name must fit the 256-byte
        // slot at offsets 10 to 265; a shorter name leaves the rest of the slot as the zero bytes
        // of the new array.
        byte[] names = fileName.getBytes();
        byte[] index = ByteUtils2.intToBytes(chunkIndex);
        byte[] total = ByteUtils2.intToBytes(totalChunks);

        System.arraycopy(lenBytes, 0, fileData, 2, lenBytes.length);
        System.arraycopy(lens, 0, fileData, 6, lens.length);
        System.arraycopy(names, 0, fileData, 10, names.length);
        // Offsets are fixed: the index starts at 266 = 10 + 256 and the total at 270 = 266 + 4.
        // Example: chunk 3 of 10 puts intToBytes(3) at bytes 266-269 and intToBytes(10) at
        // 270-273.
        System.arraycopy(index, 0, fileData, 266, index.length);
        System.arraycopy(total, 0, fileData, 270, total.length);

        return fileData;
    }

    /**
     * 构建inside_naviinfo指令包
     *
     * @param params 导航参数
     * @return inside_naviinfo指令数据包
     */
    public static byte[] buildInsideNaviInfoPacket(NaviRequestParams params) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_CITY);
        json.put("CMD", "inside_naviinfo");

        // 构建导航信息
        List<LatLng> starts = params.getStartList();
        List<LatLng> ways = params.getWayList();
        List<LatLng> ends = params.getEndList();

        // Only the first element of the start and end lists is used, so both lists must be
        // non-null and non-empty or get(0) throws; each point is sent as latitude, a comma, then
        // longitude, joined by plain string concatenation.
        json.put("start", starts.get(0).getLatitude() + "," + starts.get(0).getLongitude());

        // A null way list and an empty one both give waynum 0 with no wayN keys; otherwise each
        // point becomes way0, way1 and so on in list order. Example: two way points give way0,
        // way1 and waynum 2.
        if (ways == null) {
            json.put("waynum", 0);
        } else {
            if (ways.size() > 0) {
                for (int j = 0; j <= ways.size() - 1; j++) {
                    json.put("way" + j, ways.get(j).getLatitude() + "," + ways.get(j).getLongitude());
                }
            }
            json.put("waynum", ways.size());
        }

        json.put("end", ends.get(0).getLatitude() + "," + ends.get(0).getLongitude());
        // routeId is taken from params.getIndex(); this field and the ones after it are copied
        // from params as they are, with no validation here.
        json.put("routeId", params.getIndex());
        json.put("strategy", params.getStrategy());
        json.put("dst", params.getDst());
        json.put("naviType", params.getNaviType());
        json.put("carType", params.getCarType());
        json.put("isRestricted", params.getRestricted());
        json.put("carNumber", params.getCarNumber());
        json.put("carCC", params.getCarCc());
        json.put("themeMode", params.getThemeMode());

        return wrapJsonPacket(json);
    }

    /**
     * 构建更新城市指令包
     *
     * @param cityInfo 城市信息
     * @return 更新城市指令数据包
     */
    public static byte[] buildUpdateCityPacket(CityInfo cityInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_CITY);
        json.put("CMD", "update_city");
        // The city fields are copied without checks; a null cityInfo throws NullPointerException
        // before any packet is built.
        json.put("cityName", cityInfo.getName());
        json.put("url", cityInfo.getUrl());
        json.put("version", cityInfo.getVersion());
        json.put("size", cityInfo.getSize());
        return wrapJsonPacket(json);
    }

    /**
     * 构建删除城市指令包
     *
     * @param cityName 要删除的城市名
     * @return 删除城市指令数据包
     */
    public static byte[] buildDeleteCityPacket(String cityName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_CITY);
        json.put("CMD", "delete_city");
        // org.json drops a key whose value is null, so a null cityName gives a delete_city object
        // that has no cityName key.
        json.put("cityName", cityName);
        return wrapJsonPacket(json);
    }


    /**
     * 构建JSON指令包装
     * 格式：0xEE 0xFD + 长度 + JSON数据 + 0xFF
     *
     * @param json JSON对象
     * @return 封装后的JSON指令数据包
     */
    public static byte[] wrapJsonPacket(@NotNull JSONObject json) {
        // The length counts UTF-8 bytes, not characters, so non-ASCII text such as Chinese adds
        // more than one byte per character.
        byte[] jsonData = json.toString().getBytes(StandardCharsets.UTF_8);

        // The 7 extra bytes are the 2 marker bytes, the 4-byte length slot at offsets 2-5 and the
        // trailing 0xFF. Example: a 10-byte JSON string gives a 17-byte array, with the JSON at
        // 6-15 and 0xFF at 16.
        byte[] cmdData = new byte[7 + jsonData.length];
        cmdData[0] = (byte) 0xEE;
        cmdData[1] = (byte) 0xFD;

        // 添加Length字段
        byte[] lenBytes = ByteUtils2.intToBytes(jsonData.length);

        System.arraycopy(lenBytes, 0, cmdData, 2, lenBytes.length);
        System.arraycopy(jsonData, 0, cmdData, 6, jsonData.length);
        // The end marker takes the last slot, index 6 + length, right after the JSON bytes.
        cmdData[6 + jsonData.length] = (byte) 0xFF;
        return cmdData;
    }

    /**
     * 将checkUpdateStartMessage消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildCheckUpdateStartPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.checkUpdateStartMessage());
    }

    /**
     * 构建返回状态码指令包
     *
     * @param status 状态码
     * @return 返回状态码指令数据包
     */
    public static byte[] buildRetStatusPacket(int status) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_TEXT);
        json.put("act", "ret_status");
        // The status code goes in exactly as given, under func FUNC_TEXT and act ret_status.
        json.put("status", status);
        return wrapJsonPacket(json);
    }

    /**
     * 将wallpaperMessage消息封装为指令包
     *
     * @param act  第一个参数
     * @param type 第二个参数
     * @return 指令数据包
     */
    public static byte[] buildWallpaperPacket(int act, int type) {
        return wrapJsonPacket(DeviceMessageBuilder.wallpaperMessage(act, type));
    }

    /**
     * 构建手机号码指令包
     *
     * @param number 手机号码
     * @return 手机号码指令数据包
     */
    public static byte[] buildPhoneNumberPacket(String number) {
        LogWrapper.e("发送手机号");
        // Type 1, command 12, with length set to 256 before toBytes, so the serialised header
        // carries the same 256 that sizes the number field below.
        PacketHeader header = new PacketHeader((byte) 1, (byte) 12);
        header.length = 256;
        byte[] headerData = header.toBytes();

        byte[] newData = ByteUtils2.toFixedLengthBytes(number, 256);
        // The frame is the header bytes followed directly by the number bytes, with nothing
        // between or after them.
        byte[] cmdData = new byte[headerData.length + newData.length];

        System.arraycopy(headerData, 0, cmdData, 0, headerData.length);
        System.arraycopy(newData, 0, cmdData, headerData.length, newData.length);

        return cmdData;
    }

    /**
     * 构建激活状态查询指令包
     *
     * @return 激活状态查询指令数据包
     */
    public static byte[] buildActivationQueryPacket() {
        LogWrapper.e("查询激活状态");
        // The query itself is the framed tucGetMessage from DeviceMessageBuilder.
        return wrapJsonPacket(DeviceMessageBuilder.tucGetMessage());
    }

    /**
     * 将voiceBroadcastMessage消息封装为指令包
     *
     * @param voiceStatus 参数
     * @return 指令数据包
     */
    public static byte[] buildVoiceBroadcastPacket(int voiceStatus) {
        return wrapJsonPacket(DeviceMessageBuilder.voiceBroadcastMessage(voiceStatus));
    }

    /**
     * 构建send_text指令包
     *
     * @param content 文本内容
     * @return send_text指令数据包
     */
    public static byte[] buildSendTextPacket(String content) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg_id", 27);
        json.put("func", FuncNames.FUNC_TEXT);
        json.put("act", "send_text");
        json.put("content", content);
        return wrapJsonPacket(json);
    }

    /**
     * 将notificationQuery消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildNotificationQueryPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.notificationQuery());
    }

    /**
     * 构建CMD 19指令包
     *
     * @param fileSize 文件大小
     * @return CMD 19指令数据包
     */
    public static byte[] buildSizePacket(int fileSize) {
        // 10 bytes hold type 0x01, command 19, a length field of 4 and the 4-byte file size at
        // offsets 6-9. Example: fileSize 1024 is copied as intToBytes(1024) into bytes 6-9.
        byte[] cmdData = new byte[10];
        cmdData[0] = 0x01;
        cmdData[1] = 19;

        // 添加Length字段
        byte[] lenBytes = ByteUtils2.intToBytes(4);

        byte[] fileSizeBytes = ByteUtils2.intToBytes(fileSize);

        System.arraycopy(lenBytes, 0, cmdData, 2, lenBytes.length);
        System.arraycopy(fileSizeBytes, 0, cmdData, 6, fileSizeBytes.length);
        return cmdData;
    }

    /**
     * 将themeTaskMessage消息封装为指令包
     *
     * @param task 参数
     * @return 指令数据包
     */
    public static byte[] buildThemeTaskPacket(String task) {
        return wrapJsonPacket(DeviceMessageBuilder.themeTaskMessage(task));
    }

    /**
     * 将cityQueryRequest消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildCityQueryPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.cityQueryRequest());
    }

    /**
     * 将otaTaskMessage消息封装为指令包
     *
     * @param task 参数
     * @return 指令数据包
     */
    public static byte[] buildOtaTaskPacket(String task) {
        return wrapJsonPacket(DeviceMessageBuilder.otaTaskMessage(task));
    }

    /**
     * 将tboxSnRequest消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildTboxSnRequestPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.tboxSnRequest());
    }

    /**
     * 将wallpaperTaskMessage消息封装为指令包
     *
     * @param task 参数
     * @return 指令数据包
     */
    public static byte[] buildWallpaperTaskPacket(String task) {
        return wrapJsonPacket(DeviceMessageBuilder.wallpaperTaskMessage(task));
    }

    /**
     * 将carInfoRequest消息封装为指令包
     *
     * @return 指令数据包
     */
    public static byte[] buildCarInfoRequestPacket() {
        return wrapJsonPacket(DeviceMessageBuilder.carInfoRequest());
    }

    /**
     * 构建版本查询指令包
     *
     * @return 版本查询指令数据包
     */
    public static byte[] buildVersionQueryPacket() {
        LogWrapper.e("请求版本号");
        // The version query is header-only: type 1, command 1, with no payload.
        PacketHeader header = new PacketHeader((byte) 1, (byte) 1);
        return header.toBytes();
    }

    /**
     * 构建ICCID请求指令包
     *
     * @return ICCID请求指令数据包
     */
    public static byte[] buildIccidRequestPacket() throws JSONException {
        LogWrapper.e("请求ICCID");
        JSONObject iccidCmd = new JSONObject();
        iccidCmd.put("msg_id", 27);
        // The ICCID request uses func SIM and act REQUEST instead of the CMD key used by the city
        // commands.
        iccidCmd.put("func", "SIM");
        iccidCmd.put("act", "REQUEST");
        return wrapJsonPacket(iccidCmd);
    }

    /**
     * 构建CMD 20指令包
     *
     * @return CMD 20指令数据包
     */
    public static byte[] buildCmd20Packet() {
        // Same six-byte empty frame as CMD 17 and CMD 14; only the command byte differs.
        byte[] cmdData = new byte[6];
        cmdData[0] = 0x01;
        cmdData[1] = 20;

        // 添加Length字段
        byte[] lenBytes = ByteUtils2.intToBytes(0);
        System.arraycopy(lenBytes, 0, cmdData, 2, lenBytes.length);

        return cmdData;
    }

}
