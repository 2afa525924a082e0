/*
 * Mirrors the reply's nesting of Response, then Data, then VideoEncoderCfg as static nested
 * classes. A caller reaches the stream list through getResponse().getData().getVideoEncoderCfg(),
 * where any level may be null if it was not filled.
 */
package com.elladex.base.lapi_bean.VideoEncode;

import java.util.List;

/**
 * LAPI reply of /Channel/&lt;ID&gt;/Media/VideoEncode, with its Data typed.
 */
public class LAPIResponse {

    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {

        private DataBean Data;

        public DataBean getData() {
            return Data;
        }
    }

    public static class DataBean {

        private List<VideoEncoderCfg> VideoEncoderCfg;

        public List<VideoEncoderCfg> getVideoEncoderCfg() {
            return VideoEncoderCfg;
        }
    }
}
