/*
 * Nests one stream's settings: StreamID, then VideoStreamCfg, which holds the format code and a
 * Resolution with width and height. Each level is its own static class with getters only. A caller
 * picks a stream by StreamID and checks getEncodeFmt() against 13.
 */
package com.elladex.base.lapi_bean.VideoEncode;

/**
 * Encoder setting of one stream (StreamID 0 main, 1 sub, 2 third); EncodeFmt 13 is H.265.
 */
public class VideoEncoderCfg {

    private int StreamID;
    private VideoStreamCfgBean VideoStreamCfg;

    public int getStreamID() {
        return StreamID;
    }

    public VideoStreamCfgBean getVideoStreamCfg() {
        return VideoStreamCfg;
    }

    public static class VideoStreamCfgBean {

        private int EncodeFmt;
        private ResolutionBean Resolution;

        public int getEncodeFmt() {
            return EncodeFmt;
        }

        public ResolutionBean getResolution() {
            return Resolution;
        }
    }

    public static class ResolutionBean {

        private int Width;
        private int Height;

        public int getWidth() {
            return Width;
        }

        public int getHeight() {
            return Height;
        }
    }
}
