/*
 * Records raw PCM audio from the microphone and plays PCM buffers through an AudioTrack, with
 * state held in the one instance returned by getInstance. Both record methods block the calling
 * thread until stopRecord clears the volatile isRecording flag, so they must run on a thread other
 * than the one that stops them. recordToFile streams samples straight to a file, recordToByteArr
 * hands each read buffer to a listener, and saveToFile appends caller-supplied chunks to one fixed
 * file across calls. The public playAudio reuses a single AudioTrack until stopPlayAudio releases
 * it.
 */
package com.elladex.base.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class PCMUtil {
    private final static boolean debug = true;

    /**
     * The same buffer array is reused for every read, so implementations must consume or copy the
     * first length bytes before returning. length may be a negative AudioRecord error code.
     */
    public interface OnDataPcmRecordListener {
        public void onDataReceivered(byte[] pcmData, int length);
    }

    private PCMUtil() {
    }

    /**
     * These values equal the AudioFormat encoding constants, so they can be passed straight
     * through as the encoding arguments below.
     */
    public static final int ENCODING_INVALID = 0;
    public static final int ENCODING_DEFAULT = 1;
    public static final int ENCODING_PCM_16BIT = 2;
    public static final int ENCODING_PCM_8BIT = 3;

    public static final int ESQUENCY_44100 = 44100;
    public static final int ESQUENCY_16000 = 16000;
    public static final int ESQUENCY_8000 = 8000;

    private AudioRecord mAudioRecorder;
    private AudioTrack mAudioPlayer;
    /**
     * Volatile so that a stopRecord call on another thread is seen by a record loop at its next
     * check.
     */
    private volatile boolean isRecording = false;
    private int mChannelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;

    private static PCMUtil mPcmUtil;
    private static byte[] lock = new byte[0];

    public static PCMUtil getInstance() {
        synchronized (lock) {
            if (mPcmUtil == null) {
                mPcmUtil = new PCMUtil();
            }
        }
        return mPcmUtil;
    }

    /**
     * 准备好录音
     *
     * @param esquency  采样率 16000 44100
     * @param encoding  ENCODING_PCM_16BIT ENCODING_PCM_8BIT ENCODING_DEFAULT
     * @param bufferLen 采集音频大小
     */
    public void prepareAudioRecord(int esquency, int encoding, int bufferLen) {

    }

    /**
     * 准备播放
     */
    public void prepareAudioPlayer(int esquency, int encoding, int bufferLen) {

    }

    private int mBufferPlaySize = 0;

    /**
     * 播放音频
     */
    public void playAudio(byte[] pcmBuf, int bufferSize, int esquency, int encoding,
                          final AudioTrack.OnPlaybackPositionUpdateListener onPlaybackPositionUpdateListener) {
        try {
            // The track is built only on the first call, using that call's rate, encoding and
            // buffer size; later calls reuse it with those settings until stopPlayAudio sets it
            // back to null. bufferSize is both the track size in bytes and the number of bytes
            // written from pcmBuf.
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, esquency,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, encoding, bufferSize, AudioTrack.MODE_STREAM);
            }

            mAudioPlayer.write(pcmBuf, 0, bufferSize);
            mAudioPlayer.play();
            if (onPlaybackPositionUpdateListener != null) {
                mAudioPlayer.setPlaybackPositionUpdateListener(onPlaybackPositionUpdateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音频
     */
    private void playAudio(byte[] pcmBuf, int esquency, int encoding,
                           final AudioTrack.OnPlaybackPositionUpdateListener onPlaybackPositionUpdateListener) {

        // Always builds a new track sized at twice the input length and stores it in mAudioPlayer
        // in place of any earlier one.
        mAudioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, esquency, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                encoding, pcmBuf.length * 2, AudioTrack.MODE_STREAM);
        mAudioPlayer.write(pcmBuf, 0, pcmBuf.length);
        mAudioPlayer.play();
        if (onPlaybackPositionUpdateListener != null) {
            mAudioPlayer.setPlaybackPositionUpdateListener(onPlaybackPositionUpdateListener);
        }
    }

    OutputStream os = null;
    BufferedOutputStream bos = null;
    DataOutputStream dos = null;
    static int count = 0;
    static boolean close = false;

    public void saveToFile(byte[] data, int length) {
        // count 0 marks the first chunk: the file is recreated empty and the stream chain is
        // opened. After call n, count is n+1, so the stream closes at the end of the 999th call,
        // or at the end of the first call after closeFile sets the static close flag, once that
        // call's bytes are written.
        if (count == 0) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/AudioRecordTest.pcm");
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException("Failed to create " + file.toString());
            }
            try {
                os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bos = new BufferedOutputStream(os);
            dos = new DataOutputStream(bos);
            count = 1;
        }

        for (int i = 0; i < length; i++) {
            try {
                dos.writeByte(data[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        count++;
        if (count == 1000) {
            close = true;
        }

        if (close) {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void closeFile() {
        close = true;
    }

    /**
     * The file is deleted and recreated before recording starts, so any earlier file at filePath
     * is lost even if recording then fails. Blocks until stopRecord.
     */
    public void recordToFile(String filePath, int encoding, int esquency) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("Failed to create " + file.toString());
        }
        try {
            OutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            DataOutputStream dos = new DataOutputStream(bos);

            // This minimum size serves both as the recorder buffer and as each read length. A
            // negative error result makes the array allocation throw, which the catch turns into a
            // single log line.
            int bufferSize = AudioRecord.getMinBufferSize(esquency, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    encoding);

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    esquency, AudioFormat.CHANNEL_CONFIGURATION_MONO, encoding,
                    bufferSize);
            byte[] buffer = new byte[bufferSize];

            isRecording = true;
            audioRecord.startRecording();
            while (isRecording) {
                int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);

                // A negative read result writes nothing, and the loop reads again.
                for (int i = 0; i < bufferReadResult; i++) {
                    dos.writeByte(buffer[i]);
                }
            }
            audioRecord.stop();
            audioRecord.release();
            dos.close();
        } catch (Throwable t) {
            Log.e("AudioRecord", "Recording Failed");
        }
    }

    public void recordToByteArr(OnDataPcmRecordListener listener, int esquency, int encoding) {
        int bufferSize = AudioRecord.getMinBufferSize(esquency, mChannelConfiguration, encoding);

        // The recorder is created when absent; it is released after each session and set back to
        // null, so the next call builds a fresh instance.
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, esquency,
                    mChannelConfiguration, encoding, bufferSize);
        }

        // One buffer per session, reused for every read handed to the listener.
        byte[] buffer = new byte[bufferSize];

        isRecording = true;
        mAudioRecorder.startRecording();

        while (isRecording) {
            int bufferReadResult = mAudioRecorder.read(buffer, 0, bufferSize);
            if (listener != null) {
                listener.onDataReceivered(buffer, bufferReadResult);
            }
        }
        mAudioRecorder.stop();
        mAudioRecorder.release();
        mAudioRecorder = null;
    }

    public void stopPlayAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * Only clears the flag; the recording thread stops and releases the recorder after its current
     * read returns.
     */
    public void stopRecord() {
        isRecording = false;
    }

    /**
     * Charset.encode may return a buffer whose backing array is longer than the output, so the
     * copy is cut at limit; for example, the chars ab give a 2-byte array.
     */
    public byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        cb.flip();
        ByteBuffer bb = cs.encode(cb);

        return Arrays.copyOf(bb.array(), bb.limit());
    }

    public char[] getChars(byte[] bytes) {
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        bb.flip();
        CharBuffer cb = cs.decode(bb);

        return Arrays.copyOf(cb.array(), cb.limit());
    }
}
