/*
 * Builds a video message with card and data type 6. Size, duration, video id and cover image URL
 * go into data for the template JSON. The local preview and video file paths go into localData.
 */
package app.message.builder;

import androidx.annotation.NonNull;

/**
 * Description: 构造视频消息
 */

public class VideoMessageBuilder extends MessageBuilder<VideoMessageBuilder> {
    @Override
    public int getCardType() {
        return 6;
    }

    @Override
    public int getMessageDataType() {
        return 6;
    }

    /**
     * Width, height and duration are stored as Integers and come out as JSON numbers.
     */
    public VideoMessageBuilder setHeight(int height) {
        data.put("height", height);
        return this;
    }

    public VideoMessageBuilder setWidth(int width) {
        data.put("width", width);
        return this;
    }


    public VideoMessageBuilder setVideoDuration(int videoDuration) {
        data.put("videoDuration", videoDuration);
        return this;
    }

    public VideoMessageBuilder setVideoId(String videoId) {
        data.put("videoId", videoId);
        return this;
    }

    public VideoMessageBuilder setImgUrl(String imgUrl) {
        data.put("imgUrl", imgUrl);
        return this;
    }

    /**
     * Local paths stay out of templateData; build only attaches localData to the message.
     */
    public VideoMessageBuilder setLocalPreviewImagePath(@NonNull String localImagePath) {
        localData.put("localPreviewImagePath", localImagePath);
        return this;
    }

    public VideoMessageBuilder setLocalVideoPath(@NonNull String localVideoPath) {
        localData.put("localVideoPath", localVideoPath);
        return this;
    }
}
