/*
 * Converts between files, strings and Base64 text using Android's Base64 with DEFAULT flags, which
 * puts line breaks into encoded output. fileToBase64 reads a whole file into memory and encodes
 * it. base64ToFile decodes text and writes it to a path after stripping some characters. The two
 * string helpers round-trip text through the platform default charset.
 */
package com.obravik.chat.utils;

import android.util.Base64;

import com.obravik.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Utils {

    private static byte[] fileToBytes(String filePath) {
        File file = new File(filePath);
        // The buffer is sized from the file length; a missing file reports length 0, so opening it
        // fails, is logged, and an empty array is returned.
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        BufferedInputStream buf = null;
        try {
            buf = new BufferedInputStream(new FileInputStream(file));
            // Read and close errors are logged, not thrown; the caller still receives the array.
            buf.read(bytes, 0, bytes.length);
        } catch (FileNotFoundException e) {
            LogUtils.e("Base64Utils:", e.toString());
        } catch (IOException e) {
            LogUtils.e("Base64Utils:", e.toString());
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    LogUtils.e("Base64Utils:", e.toString());
                }
            }
        }
        return bytes;
    }

    public static String fileToBase64(String filePath) {

        String base64 = Base64.encodeToString(fileToBytes(filePath), Base64.DEFAULT);
        LogUtils.e("Base64Utils:", "文件：" + filePath + " 64：" + base64);
        return base64;
    }

    /**
     * 将Base64格式编码的字符串写成文件
     *
     * @param base64Msg    Base64格式编码的字符串
     * @param filePathName 文件的存储路径和名称
     * @return 已经写好的文件
     */
    public static File base64ToFile(String base64Msg, String filePathName) {

        //将基于Base64编码的字符串转换成byte[]
        byte[] base64Byte = Base64.decode(base64Msg, Base64.DEFAULT);
        File file = null;
        try {
            //生成文件
            filePathName = filePathName.replace("-", "").replace(":", "").replace(" ", "");
            file = new File(filePathName);
            // An existing file is left untouched and still returned, so a repeated call with the
            // same name does not overwrite it.
            if (!file.exists()) {
                //将字节写入文件
                FileOutputStream os = new FileOutputStream(file, true);
                try {
                    os.write(base64Byte);
                } finally {
                    os.close();
                }
            }

        } catch (Exception e) {

            LogUtils.e("Base64Utils:", "写文件错误" + e.toString());
            // Any failure yields null rather than a reference to a partly written file.
            file = null;
        }
        return file;
    }

    /**
     * base64编码
     */
    public static String base64Encode(String string) {
        return Base64.encodeToString(string.getBytes(), Base64.DEFAULT);
    }

    /**
     * base64解码
     */
    public static String base64Decode(String string) {
        // getBytes and new String both use the platform default charset, so encode and decode
        // round-trip text only when both run under the same charset.
        byte[] decode = Base64.decode(string, Base64.DEFAULT);
        return new String(decode);
    }
}
