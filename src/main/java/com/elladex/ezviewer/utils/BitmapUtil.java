/*
 * Renders text as black-and-white QR code bitmaps with the ZXing encoders and writes bitmaps to
 * disk as JPEG files. Both encoders read the BitMatrix module by module into a row-major pixel
 * array, opaque black for set modules and opaque white otherwise, then copy it into an ARGB_8888
 * Bitmap. The two save methods share one flow: make the directory, delete any existing file,
 * compress at quality 100, and return true only once the stream is closed.
 */
package com.elladex.ezviewer.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class BitmapUtil {

    /**
     * Both colours carry alpha FF, so the QR image is fully opaque.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;


    /**
     * 生成二维码图片
     */
    public static final Bitmap create2DCoderBitmap(String str, int width, int height) {
        try {
            // Null or empty text returns null before any encoding.
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }
            Hashtable hst = new Hashtable();
            // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//编码

            // QRCodeWriter returns a matrix at least width by height, growing it when the code
            // needs more modules; the loops read only the top-left width by height part. Only
            // WriterException is caught, so other exceptions from the encoder reach the caller.
            BitMatrix byteMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(str, BarcodeFormat.QR_CODE,
                    width, height, hst);
            // 2. 读取为黑白的点
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (byteMatrix.get(x, y)) {
                        // Row-major indexing: with width 200, the module at x=3, y=2 goes to index
                        // 2*200+3 = 403.
                        pixels[y * width + x] = BLACK;
                    } else {
                        pixels[y * width + x] = WHITE;
                    }
                }
            }
            // 3. 创建二维码位图
            Bitmap destBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            // Rows are packed back to back with no padding, hence offset 0 and stride equal to
            // width.
            destBitmap.setPixels(pixels, 0/* offset */,
                    width /* stride */, 0, 0, width, height);
            return destBitmap;

        } catch (WriterException e) {
            Log.i("log", "生成二维码错误" + e.getMessage());
        }
        // Reached only after a WriterException has been logged.
        return null;
    }

    /**
     * 生成二维码
     */
    public static Bitmap createQRCode(String content, int iconSize)
            throws WriterException {

        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,iconSize,iconSize);

        // The size is taken from the matrix itself, so the bitmap can be larger than iconSize when
        // the code needs more modules; an encoding failure is thrown to the caller as
        // WriterException.
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                } else {
                    pixels[y * width + x] = WHITE;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * 利用IO流，将bitmap保存为本地硬盘图片
     * @param mBitmap　:传入的bitmap文件
     * @param strFilePath：保存路径
     * @param filename：文件名称
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap mBitmap, String strFilePath, String filename) {
        boolean flag = false;
        // If any argument is null, this returns false without touching the disk.
        if(strFilePath != null && mBitmap != null && filename != null){
            File fileP = new File(strFilePath);
        if (!fileP.exists()) {
            // The mkdirs result is not checked; if the directory cannot be made, opening the
            // stream throws FileNotFoundException, which is caught, and false is returned.
            fileP.mkdirs();
        }

        File fileF = new File(strFilePath + "/", filename);
        if (fileF.exists()) {
            // A file that cannot be deleted is left in place and false is returned.
            if (!fileF.delete()) {
                return flag;
            }
        }
        try {

            FileOutputStream mFileOutputStream = new FileOutputStream(fileF);
            // JPEG has no alpha channel, so transparent pixels do not survive the save.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);

            mFileOutputStream.flush();
            mFileOutputStream.close();
            // Set only after close succeeds; any IOException leaves false.
            flag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
        return flag;
    }

    public static boolean saveBitmap(Bitmap mBitmap, String strFilePath) {
        boolean flag = false;
        if (strFilePath != null && mBitmap != null) {

            // strFilePath is the file path itself. For a missing path such as a/b.jpg, mkdirs
            // creates a and an empty directory b.jpg. The check below then deletes that empty
            // directory, so the stream can create the file in its place. An existing non-empty
            // directory cannot be deleted, so that case returns false.
            File fileTmp = new File(strFilePath);
            if (!fileTmp.exists()) {
                fileTmp.mkdirs();
            }
            File fileF = new File(strFilePath);
            if (fileF.exists()) {
                if (!fileF.delete()) {
                    return flag;
                }
            }
            try {
                FileOutputStream out = new FileOutputStream(fileF);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
                out.close();
                flag = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }
}
