/*
 * Copies the first video track of a media file into a new MP4 without decoding it. Each sample is
 * given an evenly spaced timestamp based on the track's frame rate, and the source rotation is
 * carried over as an orientation hint. Only that one track is added to the muxer, so any other
 * tracks, such as audio, are left out of the output. After writing, remuxVideo checks the output
 * size and sends an analytics event with device and size details when the file is over 30 MiB,
 * using a separate event code above 80 MiB. findTrackByMime and getVideoRotation are the lookup
 * helpers remuxVideo uses.
 */
package com.dalneno.foregroundpaper.media;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.analytics.EventLogger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 重建视频
 */

public class VideoRemuxer {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void remuxVideo(String input, String output) throws Exception {
        // Rotation is read from the input before extraction starts; it is 0 when the metadata
        // cannot be read.
        int rotation = getVideoRotation(input);
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(input);
        int videoIndex = findTrackByMime(extractor, "video/");
        // With no video track, only the extractor is released and the method returns; the muxer
        // has not been created yet, so no output is written.
        if (videoIndex < 0) {
            extractor.release();
            return;
        }
        MediaFormat videoFormat = extractor.getTrackFormat(videoIndex);

        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(rotation);

        // 512 KiB is the fallback used when the format has no max input size; getInteger throws in
        // that case and the catch keeps the default.
        int maxBufferSize = 512 * 1024;
        try {
            maxBufferSize = videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        } catch (Exception e) {
            // 使用默认值
        }

        int frameRate = 30;
        try {
            frameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (Exception e) {
            // 使用默认值
        }
        // Microseconds per frame: at 30 fps, 1000000 / 30 gives 33333, with integer division
        // dropping the remainder.
        long playDelay = 1000000 / frameRate;

        // MediaMuxer needs every track added before start(), so the track is added first.
        int dstVideoIndex = muxer.addTrack(videoFormat);
        muxer.start();

        ByteBuffer videoInputBuffer = ByteBuffer.allocateDirect(maxBufferSize);
        MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
        extractor.selectTrack(videoIndex);
        // Frame numbering starts at 1, so at 30 fps the first sample gets 33333 µs and the second
        // 66666 µs, whatever the source timestamps were.
        int pts = 1;
        while (true) {
            videoInfo.presentationTimeUs = pts * playDelay;
            int sampleSize = extractor.readSampleData(videoInputBuffer, 0);
            videoInfo.flags = extractor.getSampleFlags();

            // readSampleData returns a negative value once no samples remain, which ends the copy
            // loop.
            if (sampleSize <= 0) {
                break;
            }

            videoInfo.size = videoInputBuffer.limit() - videoInputBuffer.position();
            videoInfo.offset = videoInputBuffer.position();
            muxer.writeSampleData(dstVideoIndex, videoInputBuffer, videoInfo);
            // clear() resets the buffer's position and limit so the next readSampleData fills it
            // from the start.
            videoInputBuffer.clear();
            extractor.advance();
            pts++;
        }
        // stop() finalises the MP4 file, so the file length read below covers the complete output.
        muxer.stop();
        muxer.release();
        extractor.release();

        getVideoRotation(output);
        File file = new File(output);
        long videoSize = file.length();
        // Example: a 50 MiB output passes the 30 MiB check and, being under 80 MiB, logs event
        // 130001; a 100 MiB output logs 130002; a 20 MiB output logs nothing.
        if (videoSize > 30 * 1024 * 1024) {
            long oriSize = new File(input).length();
            if (videoSize > 80 * 1024 * 1024) {
                EventLogger.onEvent(AppContext.getContext(), 130002, "version:" + Build.VERSION.SDK_INT + "\n"
                        + "mode:" + Build.MODEL + "\n"
                        + "原文件大小:" + oriSize + "\n"
                        + "静默文件大小:" + videoSize);
            } else {
                EventLogger.onEvent(AppContext.getContext(), 130001, "version:" + Build.VERSION.SDK_INT + "\n"
                        + "mode:" + Build.MODEL + "\n"
                        + "原文件大小:" + oriSize + "\n"
                        + "静默文件大小:" + videoSize);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int findTrackByMime(MediaExtractor extractor, String type) {
        // Returns the index of the first track whose MIME starts with type, so "video/" matches
        // "video/avc". Returns -1 when no track matches.
        int nTrack = extractor.getTrackCount();
        for (int i = 0; i < nTrack; i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(type)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the rotation in degrees from the file's metadata. A missing or non-numeric value
     * makes Integer.valueOf throw NumberFormatException, a kind of IllegalArgumentException, so 0
     * is returned; the retriever is released in finally on every path.
     */
    private static int getVideoRotation(String videoPath) {
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotation = Integer.valueOf(rotationStr);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rotation;
    }
}
