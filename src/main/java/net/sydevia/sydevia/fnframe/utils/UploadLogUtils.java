/*
 * Appends timestamped text entries to a single log file under the external storage directory.
 * createFile must run first: it checks that external storage is mounted, creates the folder and
 * stores the target file in the shared static field. Every writeLog call then reopens that file in
 * append mode, writes one entry and closes it. writeBlueToothLog writes three such entries in a
 * row, each labelled with one of the public label strings.
 */
package net.sydevia.sydevia.fnframe.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadLogUtils {
    public static String getKey = "获取的key";
    public static String getKeyCommend = "获取的keyCommend";
    public static String getCommend = "获取的commends";

    public static final String FILE_NAME_START = "startOrder_id_";
    public static final String FILE_NAME_END = "endOrder_id_";
    private static final String FILE_NAME_SUFFIX = ".txt";
    /**
     * Built once when the class loads, so the storage root is read at that point.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/Crash/log/";
    /**
     * Stays null until createFile succeeds; every later write goes to the last file set here.
     */
    private static File file;

    public static void createFile(String fileNeme) {
        try {
            // When storage is unmounted, the method returns without setting the file, and later
            // writes fail.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.e("UploadLogUtils", "sdcard unmounted,skip dump exception");
                return;
            }
            File dir = new File(PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // For example, "startOrder_id_" followed by an order id gives a file such as
            // startOrder_id_42.txt.
            file = new File(PATH + fileNeme + FILE_NAME_SUFFIX);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeLog(String key,String commend){
        try {

            PrintWriter pw = null;
            //写入文件（追加）
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            long current = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            pw.println(simpleDateFormat.format(new Date(current)));
            // Each entry is a timestamp line, a line with the label and value joined by a
            // full-width colon, and a blank separator line.
            pw.println(key+"："+commend);
            pw.println();

            pw.close();
        } catch (Exception e) {
            // This also catches the exception thrown when createFile never set the file.
            Log.e("UploadLogUtils", "dump crash info failed");
        }

    }
    /**
     * 写入蓝牙连接到开锁过程日志
     * @param key
     * @param keyCommend
     * @param commend
     */
    public static void writeBlueToothLog(String key,String keyCommend,String commend){
        writeLog(getKey,key);
        writeLog(getKeyCommend,keyCommend);
        writeLog(getCommend,commend);
    }
}
