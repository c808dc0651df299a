/*
 * Appends one line of text to the file named by GlobalConfig.bluetoothFileName, inside the
 * directory given by User.get().getLogPath(). It creates that directory when missing and does
 * nothing when the path is null. Each call opens the file in append mode and closes it again, and
 * I/O errors are printed and swallowed.
 */
package net.sydevia.sydevia.fnframe.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;

public class LogFileWriter {

    public static void writeLog(String content) {
        if (User.get().getLogPath() != null) {
            File file = new File(User.get().getLogPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                FileWriter fileWriter = new FileWriter(User.get().getLogPath() + File.separator + GlobalConfig.bluetoothFileName, true);
                PrintWriter printWriter = new PrintWriter(fileWriter);
                printWriter.println(content);
                printWriter.flush();
                fileWriter.flush();
                printWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
