/*
 * Turns binary replies from a DVR device into messages on a shared handler, and rebuilds file
 * lists from chunked transfers. dispatchDvrMessage routes each reply by type code to one handle
 * method. Most of those methods decode integers, bytes or padded names from fixed offsets and post
 * a Message with arg1, arg2 or obj set. The chunk handlers add one Video per first chunk to a list
 * and append thumbnail bytes through FileAssistant. The matching ListFinished method later posts
 * that list. Cache-file requests are checked here and then saved to the album on a separate
 * thread.
 */
package unnamed;

import android.os.Build;
import android.os.Message;

import com.pelnorex.thinkride.util.LogWrapper;
import com.cytefen.thinkride.ft.process.wifi.dvr.msg.bean.Video;
import com.cytefen.thinkride.ft.process.wifi.dvr.util.FileAssistant;

import java.util.ArrayList;
import java.util.List;

public class DvrMessageHandler {
    /**
     * Each Video list is paired with a name list in the same order, and the name list is what the
     * chunk handlers check before adding. The clear methods always empty both lists of a pair
     * together, so the pair stays in step.
     */
    public final List<Video> videoList;
    public final List<String> videoNames;
    public final List<Video> lockedVideoList;
    public final List<String> lockedVideoNames;
    public final List<Video> unlockedVideoList;
    public final List<String> unlockedVideoNames;
    public final List<Video> timedVideoList;
    public final List<String> timedVideoNames;
    public final List<Video> imageList;
    public final List<String> imageNames;
    public final List<Video> timedImageList;
    public final List<String> timedImageNames;
    public DvrMessageHandler2 handler;
    /**
     * Each name field holds the name decoded from the latest first chunk of its own stream. Later
     * chunks of that stream use it to find the thumbnail file, so chunks must arrive
     * first-chunk-first and one file at a time per stream.
     */
    public String currentVideoName;
    public String unlockedVideoName;
    public String timedVideoName;
    public String currentImageName;

    public String timedImageName;

    public String lockedVideoName;

    /**
     * The lists are final and made here, so they are never null. handler is read once from the
     * StatisticsManager singleton, but the field is public and may be replaced later.
     */
    public DvrMessageHandler() {
        super();
        this.videoList = new ArrayList<Video>();
        this.videoNames = new ArrayList<String>();
        this.lockedVideoList = new ArrayList<Video>();
        this.lockedVideoNames = new ArrayList<String>();
        this.unlockedVideoList = new ArrayList<Video>();
        this.unlockedVideoNames = new ArrayList<String>();
        this.timedVideoList = new ArrayList<Video>();
        this.timedVideoNames = new ArrayList<String>();
        this.imageList = new ArrayList<Video>();
        this.imageNames = new ArrayList<String>();
        this.timedImageList = new ArrayList<Video>();
        this.timedImageNames = new ArrayList<String>();
        this.handler = StatisticsManager.getInstance().getDvrHandler();
    }

    /**
     * Static accessor used by the anonymous thread in saveCacheFileToAlbum. It reads the field
     * each time, so it sees a handler that was replaced or set to null after the thread started.
     */
    public static DvrMessageHandler2 getHandler(final DvrMessageHandler instance) {
        return instance.handler;
    }

    /**
     * The first four bytes are decoded by BitFlagUtil.bytesToInt into arg1, and any later bytes
     * are ignored.
     */
    public void handleSdCardFreeSpaceGet(final byte[] array) {
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_SD_FREE);
        obtainMessage.arg1 = BitFlagUtil.bytesToInt(array, 0);
        LogWrapper.e("<<< handleSdCardFreeSpaceGet: space is " + obtainMessage.arg1);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * arg1 takes the signed byte array[0], so a raw 0xFF arrives as -1 rather than 255.
     */
    public void handleSetRecordVideoCircleResponse(final byte[] array) {
        LogWrapper.e("<<< handleSetRecordVideoCircleResponse" + array[0]);
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_SET_CYCLE);
        obtainMessage.arg1 = array[0];
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * array[0] picks the list: 1 sends the timed video list and 2 sends the timed image list. Any
     * other value leaves obj unset but still posts the message with that value in arg1. The list
     * itself is sent, not a copy.
     */
    public void handleTimedFileListTransFinished(final byte[] array) {
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_DATE_LIST);
        if (array[0] == 1) {
            LogWrapper.e("devlog", "===> handleTimedFileListTransFinished1 ===>");
            obtainMessage.obj = this.timedVideoList;
        } else if (array[0] == 2) {
            LogWrapper.e("devlog", "===> handleTimedFileListTransFinished2 ===>");
            obtainMessage.obj = this.timedImageList;
        }
        obtainMessage.arg1 = array[0];
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * The layout is a four-byte status followed by the name. trim() drops the zero padding and
     * spaces, because String.trim removes every char at or below U+0020. For example, a 20-byte
     * reply yields a 16-byte name field.
     */
    public void handleCopyFileResult(final byte[] array) {
        final int status = BitFlagUtil.bytesToInt(array, 0);
        final String name = new String(array, 4, array.length - 4).trim();
        final Message obtainMessage = this.handler.obtainMessage(19, name);
        obtainMessage.arg1 = status;
        this.handler.sendMessage(obtainMessage);
    }

    // The first chunk carries lock status, name and size followed by thumbnail bytes; later chunks carry only thumbnail bytes.
    // Returns true when the last chunk has arrived.
    public boolean handleUnlockedVideoDataChunk(final byte[] array) {
        // The header is four ints at offsets 0, 4, 8 and 12: a one-based chunk index, the chunk
        // count, an int read and discarded, and the payload length. The payload starts at offset
        // 16.
        final int chunkIndex = BitFlagUtil.bytesToInt(array, 0);
        final int chunkCount = BitFlagUtil.bytesToInt(array, 4);
        BitFlagUtil.bytesToInt(array, 8);
        final int payloadLength = BitFlagUtil.bytesToInt(array, 12);
        // payloadLength comes straight from the header, and arraycopy needs array to hold at least
        // 16 + payloadLength bytes.
        final byte[] payload = new byte[payloadLength];
        System.arraycopy(array, 16, payload, 0, payloadLength);
        // Payload layout of the first chunk: lock status int at 0, 256-byte name at 4 to 260, file
        // size int at 260 to 264, then thumbnail bytes from 264 onward.
        if (chunkIndex == 1) {
            final int lockStatus = BitFlagUtil.bytesToInt(payload, 0);
            this.unlockedVideoName = new String(payload, 4, 256).trim();
            LogWrapper.e("videoName is " + this.unlockedVideoName);
            final int fileSize = BitFlagUtil.bytesToInt(payload, 260);
            final Video unlockedVideo = new Video("videoMd5", this.unlockedVideoName, fileSize);
            unlockedVideo.setLockStatus(lockStatus);
            unlockedVideo.setType(1);
            // A name that was already listed keeps its first Video, and this one is dropped. The
            // thumbnail bytes below are still written even in that case.
            if (!this.unlockedVideoNames.contains(this.unlockedVideoName)) {
                this.unlockedVideoList.add(unlockedVideo);
                this.unlockedVideoNames.add(this.unlockedVideoName);
            }
            LogWrapper.e("fileSize is " + fileSize + " kb");
            // Example: a payload of 1000 bytes gives 1000 - 264 = 736 thumbnail bytes taken from
            // offset 264. A payload of 264 bytes or less carries no thumbnail, so nothing is
            // written.
            final int imageLength = payloadLength - 264;
            if (imageLength > 0) {
                final FileAssistant fileAssistant = FileAssistant.INSTANCE;
                fileAssistant.addBytesToFile(fileAssistant.getImageFile(0, fileAssistant.formatImageName(this.unlockedVideoName)), payload, 264, imageLength);
            }
        } else {
            // Every non-first chunk is treated as pure thumbnail data and is appended under the
            // name kept from the first chunk.
            final FileAssistant fileAssistant = FileAssistant.INSTANCE;
            fileAssistant.addBytesToFile(fileAssistant.getImageFile(1, fileAssistant.formatImageName(this.unlockedVideoName)), payload, 0, payloadLength);
        }
        // With chunkCount 3, only the chunk with index 3 returns true. dispatchDvrMessage ignores
        // this result.
        return chunkIndex == chunkCount;
    }

    // Same chunk layout as handleUnlockedVideoDataChunk.
    public boolean handleTimedVideoDataChunk(final byte[] array) {
        // Identical to the unlocked handler, but it fills timedVideoList and timedVideoName.
        final int chunkIndex = BitFlagUtil.bytesToInt(array, 0);
        final int chunkCount = BitFlagUtil.bytesToInt(array, 4);
        BitFlagUtil.bytesToInt(array, 8);
        final int payloadLength = BitFlagUtil.bytesToInt(array, 12);
        final byte[] payload = new byte[payloadLength];
        System.arraycopy(array, 16, payload, 0, payloadLength);
        if (chunkIndex == 1) {
            final int lockStatus = BitFlagUtil.bytesToInt(payload, 0);
            this.timedVideoName = new String(payload, 4, 256).trim();
            LogWrapper.e("videoName is " + this.timedVideoName);
            final int fileSize = BitFlagUtil.bytesToInt(payload, 260);
            final Video timedVideo = new Video("videoMd5", this.timedVideoName, fileSize);
            timedVideo.setLockStatus(lockStatus);
            timedVideo.setType(1);
            if (!this.timedVideoNames.contains(this.timedVideoName)) {
                this.timedVideoList.add(timedVideo);
                this.timedVideoNames.add(this.timedVideoName);
            }
            LogWrapper.e("fileSize is " + fileSize + " kb");
            final int imageLength = payloadLength - 264;
            if (imageLength > 0) {
                final FileAssistant fileAssistant = FileAssistant.INSTANCE;
                fileAssistant.addBytesToFile(fileAssistant.getImageFile(0, fileAssistant.formatImageName(this.timedVideoName)), payload, 264, imageLength);
            }
        } else {
            final FileAssistant fileAssistant = FileAssistant.INSTANCE;
            fileAssistant.addBytesToFile(fileAssistant.getImageFile(1, fileAssistant.formatImageName(this.timedVideoName)), payload, 0, payloadLength);
        }
        return chunkIndex == chunkCount;
    }

    // Same chunk layout as handleUnlockedVideoDataChunk.
    public boolean handleVideoDataChunk(final byte[] array) {
        // Identical to the unlocked handler, but it fills videoList and currentVideoName.
        // handleVideoListFinished empties this list after sending a copy.
        final int chunkIndex = BitFlagUtil.bytesToInt(array, 0);
        final int chunkCount = BitFlagUtil.bytesToInt(array, 4);
        BitFlagUtil.bytesToInt(array, 8);
        final int payloadLength = BitFlagUtil.bytesToInt(array, 12);
        final byte[] payload = new byte[payloadLength];
        System.arraycopy(array, 16, payload, 0, payloadLength);
        if (chunkIndex == 1) {
            final int lockStatus = BitFlagUtil.bytesToInt(payload, 0);
            this.currentVideoName = new String(payload, 4, 256).trim();
            LogWrapper.e("videoName is " + this.currentVideoName);
            final int fileSize = BitFlagUtil.bytesToInt(payload, 260);
            final Video currentVideo = new Video("videoMd5", this.currentVideoName, fileSize);
            currentVideo.setLockStatus(lockStatus);
            currentVideo.setType(1);
            if (!this.videoNames.contains(this.currentVideoName)) {
                this.videoList.add(currentVideo);
                this.videoNames.add(this.currentVideoName);
            }
            LogWrapper.e("fileSize is " + fileSize + " kb");
            final int imageLength = payloadLength - 264;
            if (imageLength > 0) {
                final FileAssistant fileAssistant = FileAssistant.INSTANCE;
                fileAssistant.addBytesToFile(fileAssistant.getImageFile(0, fileAssistant.formatImageName(this.currentVideoName)), payload, 264, imageLength);
            }
        } else {
            final FileAssistant fileAssistant = FileAssistant.INSTANCE;
            fileAssistant.addBytesToFile(fileAssistant.getImageFile(1, fileAssistant.formatImageName(this.currentVideoName)), payload, 0, payloadLength);
        }
        return chunkIndex == chunkCount;
    }

    /**
     * Layout: type byte at 0, state byte at 1, 256-byte name at 2 to 258, and for type 1 a size
     * int at 258. The message code 64 is the same code this reply is dispatched under.
     */
    public void handleCurrentFileInfo(final byte[] array) {
        final byte fileType = array[0];
        final byte fileState = array[1];
        final String name = new String(array, 2, 256).trim();
        final Message obtainMessage = this.handler.obtainMessage(64);
        obtainMessage.arg1 = fileType;
        obtainMessage.arg2 = fileState;
        // Type 1 sends a Video built with the size, type 0 sends only the name string, and any
        // other type leaves obj null.
        if (fileType == 1) {
            obtainMessage.obj = new Video("MD5", name, BitFlagUtil.bytesToInt(array, 258));
        } else if (fileType == 0) {
            obtainMessage.obj = name;
        }
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Takes the type-68 reply so that it is matched in dispatchDvrMessage, and does nothing with
     * it.
     */
    public void ignoreMessage(final byte[] array) {
    }

    /**
     * Empties the image list and its name list together, so the next image transfer can add names
     * that were seen before.
     */
    public void clearImageList() {
        if (this.imageList != null) {
            this.imageList.clear();
        }
        if (this.imageNames != null) {
            this.imageNames.clear();
        }
    }

    public void clearLockedVideoList() {
        if (this.lockedVideoList != null) {
            this.lockedVideoList.clear();
        }
        if (this.lockedVideoNames != null) {
            this.lockedVideoNames.clear();
        }
    }

    public void clearTimedVideoList() {
        if (this.timedVideoList != null) {
            this.timedVideoList.clear();
        }
        if (this.timedVideoNames != null) {
            this.timedVideoNames.clear();
        }
    }

    public void clearTimedImageList() {
        if (this.timedImageList != null) {
            this.timedImageList.clear();
        }
        if (this.timedImageNames != null) {
            this.timedImageNames.clear();
        }
    }

    public void clearVideoList() {
        if (this.videoList != null) {
            this.videoList.clear();
        }
        if (this.videoNames != null) {
            this.videoNames.clear();
        }
    }

    /**
     * Unknown type codes match no case and are dropped without error. Chunk handlers are called
     * for their side effects only, and their completion result is discarded.
     */
    public void dispatchDvrMessage(final int messageType, final byte[] array) {
        LogWrapper.e("分发Dvr消息：" + messageType);
        // The three nested switches act as one flat table. The outer switch catches only 1080 and
        // 1081 and sends everything else to the middle switch. The middle switch sends everything
        // it does not match to the inner switch, which returns after its own match or no match.
        switch (messageType) {
            default: {
                switch (messageType) {
                    default: {
                        switch (messageType) {
                            case 2: {
                                this.handleVideoDataChunk(array);
                                break;
                            }
                            case StatisticsManager.MSG_VIDEO_LIST: {
                                this.handleVideoListFinished();
                                break;
                            }
                            case 37: {
                                this.handleSdCardFormatted(array);
                                break;
                            }
                            case StatisticsManager.MSG_CYCLE: {
                                this.handleCirculatePeriodGet(array);
                                break;
                            }
                            case StatisticsManager.MSG_RECORD_STATUS: {
                                this.handleRecordVideoStatus(array);
                                break;
                            }
                            case 68: {
                                this.ignoreMessage(array);
                                break;
                            }
                            case 65: {
                                this.handleCheckStatus();
                                break;
                            }
                            case 64: {
                                this.handleCurrentFileInfo(array);
                                break;
                            }
                            case StatisticsManager.MSG_LOCK: {
                                this.handleLockVideoResult(array);
                                break;
                            }
                            case 24: {
                                this.handleImageDataChunk(array);
                                break;
                            }
                            case StatisticsManager.MSG_PHOTO_LIST: {
                                this.handleImageListFinished(array);
                                break;
                            }
                            case StatisticsManager.MSG_SET_CYCLE: {
                                this.handleSetRecordVideoCircleResponse(array);
                                break;
                            }
                            case StatisticsManager.MSG_SD_FREE: {
                                this.handleSdCardFreeSpaceGet(array);
                                break;
                            }
                        }
                        // This return ends the call for every code handled by the innermost switch
                        // and for codes that matched nothing.
                        return;
                    }
                    case 71: {
                        this.handleTimedImageDataChunk(array);
                        break;
                    }
                    case 70: {
                        this.handleTimedVideoDataChunk(array);
                        break;
                    }
                    case StatisticsManager.MSG_LOCKED_LIST: {
                        this.handleLockedVideoListFinished();
                        break;
                    }
                    case 56: {
                        this.handleLockedVideoDataChunk(array);
                        break;
                    }
                    case 55: {
                        this.handleUnlockedVideoListFinished();
                        break;
                    }
                    case StatisticsManager.MSG_MIRROR_STATUS: {
                        this.handleMirrorStatus(array);
                        break;
                    }
                    case StatisticsManager.MSG_DATE_LIST: {
                        this.handleTimedFileListTransFinished(array);
                        break;
                    }
                    case 54: {
                        this.handleUnlockedVideoDataChunk(array);
                        break;
                    }
                    case StatisticsManager.MSG_DELETE: {
                        this.handleDeleteVideoResult(array);
                        break;
                    }
                    case 19: {
                        this.handleCopyFileResult(array);
                        break;
                    }
                    case StatisticsManager.MSG_UNLOCK: {
                        this.handleUnlockVideoResult(array);
                        break;
                    }
                }
                break;
            }
            // Both cache-file codes are also used as the message codes that their handlers post
            // back.
            case 1080: {
                this.handleCacheFileRequest(array);
                break;
            }
            case 1081: {
                this.handleDeleteCacheFile(array);
                break;
            }
        }
    }

    /**
     * This is the only reply handler that tolerates a null handler; the others would throw on
     * this.handler. The whole array is the file name, decoded with the platform default charset.
     */
    public void handleCacheFileRequest(final byte[] array) {
        if (this.handler == null) {
            return;
        }
        final String fileName = new String(array).trim();
        final Message obtainMessage = this.handler.obtainMessage(1080, fileName);
        // A missing file is answered at once with arg1 1. An existing file is answered later from
        // the save thread with 2 or 1, so the receiver cannot tell "missing" from "save failed" by
        // arg1 alone.
        if (!FileAssistant.INSTANCE.isCacheFileExists(fileName)) {
            LogWrapper.e("\u6587\u4ef6\u4e0d\u5b58\u5728");
            obtainMessage.arg1 = 1;
            this.handler.sendMessage(obtainMessage);
        } else {
            this.saveCacheFileToAlbum(fileName);
        }
    }

    /**
     * Same shape as the free-space reply: the first int goes into arg1 and is logged before it is
     * posted.
     */
    public void handleCirculatePeriodGet(final byte[] array) {
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_CYCLE);
        obtainMessage.arg1 = BitFlagUtil.bytesToInt(array, 0);
        LogWrapper.e("<<< handleCirculatePeriodGet: period is " + obtainMessage.arg1);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Posts an empty message with code 65 and reads no data from the reply.
     */
    public void handleCheckStatus() {
        this.handler.sendMessage(this.handler.obtainMessage(65));
    }

    /**
     * arg1 carries the int that FileAssistant.deleteCacheFile returns for this name, unchanged.
     */
    public void handleDeleteCacheFile(final byte[] array) {
        final String fileName = new String(array).trim();
        final Message obtainMessage = this.handler.obtainMessage(1081, fileName);
        obtainMessage.arg1 = FileAssistant.INSTANCE.deleteCacheFile(fileName);
        this.handler.sendMessage(obtainMessage);
    }

    // Same chunk layout as handleUnlockedVideoDataChunk; the image name is used as is.
    public boolean handleImageDataChunk(final byte[] array) {
        // Unlike the video handlers, the name is passed to getImageFile without formatImageName,
        // and the result is Video type 2.
        final int chunkIndex = BitFlagUtil.bytesToInt(array, 0);
        final int chunkCount = BitFlagUtil.bytesToInt(array, 4);
        BitFlagUtil.bytesToInt(array, 8);
        final int payloadLength = BitFlagUtil.bytesToInt(array, 12);
        final byte[] payload = new byte[payloadLength];
        System.arraycopy(array, 16, payload, 0, payloadLength);
        if (chunkIndex == 1) {
            final int lockStatus = BitFlagUtil.bytesToInt(payload, 0);
            this.currentImageName = new String(payload, 4, 256).trim();
            LogWrapper.e("imageName is " + this.currentImageName);
            final int fileSize = BitFlagUtil.bytesToInt(payload, 260);
            final Video currentImage = new Video("imageMd5", this.currentImageName, fileSize);
            currentImage.setLockStatus(lockStatus);
            currentImage.setType(2);
            if (!this.imageNames.contains(this.currentImageName)) {
                this.imageList.add(currentImage);
                this.imageNames.add(this.currentImageName);
            }
            LogWrapper.e("fileSize is " + fileSize + " kb");
            final int imageLength = payloadLength - 264;
            // Bytes are written only when isLocalImageName accepts the name. The Video is still
            // added to the list even when its name is refused.
            if (imageLength > 0 && isLocalImageName(this.currentImageName)) {
                final FileAssistant fileAssistant = FileAssistant.INSTANCE;
                fileAssistant.addBytesToFile(fileAssistant.getImageFile(0, this.currentImageName), payload, 264, imageLength);
            }
        } else if (isLocalImageName(this.currentImageName)) {
            // Later chunks follow the same name rule, so a refused name discards all of its
            // thumbnail data.
            final FileAssistant fileAssistant = FileAssistant.INSTANCE;
            fileAssistant.addBytesToFile(fileAssistant.getImageFile(1, this.currentImageName), payload, 0, payloadLength);
        }
        return chunkIndex == chunkCount;
    }

    /**
     * The argument is not read. The live imageList is posted and is not cleared here, so it keeps
     * growing until clearImageList runs.
     */
    public void handleImageListFinished(final byte[] array) {
        LogWrapper.e("devlog", "===> handleImageListTransFinished ===>");
        this.handler.sendMessage(this.handler.obtainMessage(StatisticsManager.MSG_PHOTO_LIST, this.imageList));
    }

    /**
     * Posts the live locked list without copying or clearing it. Later locked chunks therefore add
     * to the same object the receiver holds, until clearLockedVideoList is called.
     */
    public void handleLockedVideoListFinished() {
        LogWrapper.e("===> handleLockedVideoListTransFinished ===>");
        this.handler.sendMessage(this.handler.obtainMessage(StatisticsManager.MSG_LOCKED_LIST, this.lockedVideoList));
    }

    // Same chunk layout as handleUnlockedVideoDataChunk.
    public boolean handleLockedVideoDataChunk(final byte[] array) {
        final int chunkIndex = BitFlagUtil.bytesToInt(array, 0);
        final int chunkCount = BitFlagUtil.bytesToInt(array, 4);
        BitFlagUtil.bytesToInt(array, 8);
        final int payloadLength = BitFlagUtil.bytesToInt(array, 12);
        final byte[] payload = new byte[payloadLength];
        System.arraycopy(array, 16, payload, 0, payloadLength);
        if (chunkIndex == 1) {
            final int lockStatus = BitFlagUtil.bytesToInt(payload, 0);
            this.lockedVideoName = new String(payload, 4, 256).trim();
            LogWrapper.e("VIDEO_DATA", "videoName is " + this.lockedVideoName + " - lockStatus:: " + lockStatus);
            final int fileSize = BitFlagUtil.bytesToInt(payload, 260);
            final Video lockedVideo = new Video("videoMd5", this.lockedVideoName, fileSize);
            lockedVideo.setLockStatus(lockStatus);
            lockedVideo.setType(1);
            if (!this.lockedVideoNames.contains(this.lockedVideoName)) {
                this.lockedVideoList.add(lockedVideo);
                this.lockedVideoNames.add(this.lockedVideoName);
            }
            LogWrapper.e("fileSize is " + fileSize + " kb");
            final int imageLength = payloadLength - 264;
            if (imageLength > 0) {
                final FileAssistant fileAssistant = FileAssistant.INSTANCE;
                fileAssistant.addBytesToFile(fileAssistant.getImageFile(0, fileAssistant.formatImageName(this.lockedVideoName)), payload, 264, imageLength);
            }
        } else {
            final FileAssistant fileAssistant = FileAssistant.INSTANCE;
            fileAssistant.addBytesToFile(fileAssistant.getImageFile(1, fileAssistant.formatImageName(this.lockedVideoName)), payload, 0, payloadLength);
        }
        return chunkIndex == chunkCount;
    }

    /**
     * The first int goes into arg1 unchanged, and the handler alone decides what each value means.
     */
    public void handleMirrorStatus(final byte[] array) {
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_MIRROR_STATUS);
        obtainMessage.arg1 = BitFlagUtil.bytesToInt(array, 0);
        LogWrapper.e("<<< handleMirrorStatus: status is " + obtainMessage.arg1);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * The first int becomes arg1, the same way as in handleMirrorStatus.
     */
    public void handleRecordVideoStatus(final byte[] array) {
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_RECORD_STATUS);
        obtainMessage.arg1 = BitFlagUtil.bytesToInt(array, 0);
        LogWrapper.e("<<< handleRecordVideoStatus: status is " + obtainMessage.arg1);
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Only array[0] is read, as a signed byte, into arg1 of message 37.
     */
    public void handleSdCardFormatted(final byte[] array) {
        LogWrapper.e("<<< handleSdCardFormatted");
        final Message obtainMessage = this.handler.obtainMessage(37);
        obtainMessage.arg1 = array[0];
        this.handler.sendMessage(obtainMessage);
    }

    // Same chunk layout as handleUnlockedVideoDataChunk; the image name is used as is.
    public boolean handleTimedImageDataChunk(final byte[] array) {
        // Same as handleImageDataChunk, but it fills timedImageList and timedImageName.
        final int chunkIndex = BitFlagUtil.bytesToInt(array, 0);
        final int chunkCount = BitFlagUtil.bytesToInt(array, 4);
        BitFlagUtil.bytesToInt(array, 8);
        final int payloadLength = BitFlagUtil.bytesToInt(array, 12);
        final byte[] payload = new byte[payloadLength];
        System.arraycopy(array, 16, payload, 0, payloadLength);
        if (chunkIndex == 1) {
            final int lockStatus = BitFlagUtil.bytesToInt(payload, 0);
            this.timedImageName = new String(payload, 4, 256).trim();
            LogWrapper.e("imageName is " + this.timedImageName);
            final int fileSize = BitFlagUtil.bytesToInt(payload, 260);
            final Video timedImage = new Video("imageMd5", this.timedImageName, fileSize);
            timedImage.setLockStatus(lockStatus);
            timedImage.setType(2);
            if (!this.timedImageNames.contains(this.timedImageName)) {
                this.timedImageList.add(timedImage);
                this.timedImageNames.add(this.timedImageName);
            }
            LogWrapper.e("fileSize is " + fileSize + " kb");
            final int imageLength = payloadLength - 264;
            if (imageLength > 0 && isLocalImageName(this.timedImageName)) {
                final FileAssistant fileAssistant = FileAssistant.INSTANCE;
                fileAssistant.addBytesToFile(fileAssistant.getImageFile(0, this.timedImageName), payload, 264, imageLength);
            }
        } else if (isLocalImageName(this.timedImageName)) {
            final FileAssistant fileAssistant = FileAssistant.INSTANCE;
            fileAssistant.addBytesToFile(fileAssistant.getImageFile(1, this.timedImageName), payload, 0, payloadLength);
        }
        return chunkIndex == chunkCount;
    }

    /**
     * Returns false for null, empty, or any name that has a segment exactly equal to "..". Names
     * such as "a..b" or "...", and absolute names, are accepted.
     */
    private static boolean isLocalImageName(final String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        // The regex splits on both forward slash and backslash, so "x\\..\\y" is refused just like
        // "x/../y".
        for (final String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the live unlocked list under code 55 and does not clear it.
     */
    public void handleUnlockedVideoListFinished() {
        LogWrapper.e("===> handleUnLockedVideoListTransFinished ===>");
        this.handler.sendMessage(this.handler.obtainMessage(55, this.unlockedVideoList));
    }

    public void handleVideoListFinished() {
        LogWrapper.e("===> handleVideoListTransFinished ===>");
        // The reply holds only this transfer's videos; the next list starts empty.
        this.handler.sendMessage(this.handler.obtainMessage(StatisticsManager.MSG_VIDEO_LIST, new ArrayList<Video>(this.videoList)));
        // The copy is made before this call, so emptying videoList and videoNames does not change
        // the list that was already posted.
        this.clearVideoList();
    }

    /**
     * Layout: a four-byte status, then the trimmed name. The message carries the name in obj and
     * the status in arg1.
     */
    public void handleLockVideoResult(final byte[] array) {
        final int status = BitFlagUtil.bytesToInt(array, 0);
        final String name = new String(array, 4, array.length - 4).trim();
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_LOCK, name);
        obtainMessage.arg1 = status;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Same layout as the lock result: status in arg1, trimmed name in obj.
     */
    public void handleDeleteVideoResult(final byte[] array) {
        final int status = BitFlagUtil.bytesToInt(array, 0);
        final String name = new String(array, 4, array.length - 4).trim();
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_DELETE, name);
        obtainMessage.arg1 = status;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Same layout as the lock result: status in arg1, trimmed name in obj.
     */
    public void handleUnlockVideoResult(final byte[] array) {
        final int status = BitFlagUtil.bytesToInt(array, 0);
        final String name = new String(array, 4, array.length - 4).trim();
        final Message obtainMessage = this.handler.obtainMessage(StatisticsManager.MSG_UNLOCK, name);
        obtainMessage.arg1 = status;
        this.handler.sendMessage(obtainMessage);
    }

    // arg1 of the result message: 2 when saved, 1 when saving failed.
    public void saveCacheFileToAlbum(final String fileName) {
        // The copy or save runs on a new thread for each call, and the result is posted from that
        // thread. Two calls for the same name may therefore run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is checked before building the message, because obtainMessage is
                // called on it.
                if (DvrMessageHandler.getHandler(DvrMessageHandler.this) == null) {
                    return;
                }
                final Message obtainMessage = DvrMessageHandler.getHandler(DvrMessageHandler.this).obtainMessage(1080, fileName);
                // Below API level 29 (Android 10), the file is copied with copyFileToLocal. From
                // API 29 onward, saveToAlbumQ is given the application context instead.
                if (Build.VERSION.SDK_INT < 29) {
                    if (FileAssistant.INSTANCE.copyFileToLocal(fileName)) {
                        obtainMessage.arg1 = 2;
                    } else {
                        obtainMessage.arg1 = 1;
                    }
                } else if (FileAssistant.INSTANCE.saveToAlbumQ(ConfigSource.getContext(), fileName)) {
                    obtainMessage.arg1 = 2;
                } else {
                    obtainMessage.arg1 = 1;
                }
                // Checked again after the blocking save, since the public handler field may be set
                // to null while the thread runs. In that case the result is dropped.
                if (DvrMessageHandler.getHandler(DvrMessageHandler.this) == null) {
                    return;
                }
                DvrMessageHandler.getHandler(DvrMessageHandler.this).sendMessage(obtainMessage);
            }
        }).start();
    }
}
