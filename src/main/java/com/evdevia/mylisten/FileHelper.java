/*
 * Stores and loads whole text files in the app's private storage through the given Context. Text
 * is encoded and decoded as UTF-8 on both sides.
 */
package com.evdevia.mylisten;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class FileHelper {

    private Context mContext;

    public FileHelper(Context context) {
        mContext = context;
    }

    //保存文件内容（覆盖原内容）
    public void save(String fileName, String content) throws Exception {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        // MODE_PRIVATE truncates any existing file, so each save replaces the old content.
        try (FileOutputStream out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(bytes);
        }
    }

    //读取文件全部内容
    public String read(String fileName) throws Exception {
        // openFileInput throws FileNotFoundException when the file does not exist.
        try (FileInputStream in = mContext.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once at the end, so a multi-byte character split across two
            // 1024-byte reads comes out whole.
            return out.toString("UTF-8");
        }
    }
}
