/*
 * Holds the data types for the play-video channel. VideoRequest converts to and from the map form
 * with the keys videoUrl, userAuthHeader and overlayText, and wrapError builds the error map sent
 * back to Dart.
 */
package com.soltanex.dr_ayman_abdalla;

import java.util.HashMap;

public class Messages {
    static HashMap wrapError(Exception exception) {
        HashMap<String, Object> errorMap = new HashMap<>();
        // The message is exception.toString(), so it includes the exception class name; code and
        // details stay null.
        errorMap.put("message", exception.toString());
        errorMap.put("code", null);
        errorMap.put("details", null);
        return errorMap;
    }

    public interface PlayVideoCallback {
        void playVideo(VideoRequest videoRequest);
    }

    public static class VideoRequest {
        private String videoUrl;
        private String userAuthHeader;
        private String overlayText;

        public String getOverlayText() {
            return this.overlayText;
        }

        public String getUserAuthHeader() {
            return this.userAuthHeader;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        /**
         * A missing key leaves its field null, while a non-String value throws ClassCastException,
         * which the channel handler turns into an error reply.
         */
        public static VideoRequest fromMap(HashMap map) {
            VideoRequest videoRequest = new VideoRequest();
            videoRequest.videoUrl = (String) map.get("videoUrl");
            videoRequest.userAuthHeader = (String) map.get("userAuthHeader");
            videoRequest.overlayText = (String) map.get("overlayText");
            return videoRequest;
        }

        /**
         * Uses the same keys as fromMap, so fromMap(toMap()) rebuilds an equal request.
         */
        public HashMap toMap() {
            HashMap<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("videoUrl", this.videoUrl);
            toMapResult.put("userAuthHeader", this.userAuthHeader);
            toMapResult.put("overlayText", this.overlayText);
            return toMapResult;
        }
    }
}
