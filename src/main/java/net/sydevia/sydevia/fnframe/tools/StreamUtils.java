/*
 * Appends one line of text to a file named by GlobalConfig.bluetoothFileName, inside the directory
 * from User.get().getLogPath(). The directory is created first if it is missing. Nothing is
 * written when the path is null, and I/O errors are printed and swallowed.
 */
package net.sydevia.sydevia.fnframe.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;

public class StreamUtils {

    public static void write(String text) {
        if (User.get().getLogPath() != null) {
            String path = User.get().getLogPath();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                // The true flag opens the file in append mode. The file is reopened on every call,
                // so earlier lines are kept.
                FileWriter writer = new FileWriter(User.get().getLogPath() + File.separator + GlobalConfig.bluetoothFileName, true);
                PrintWriter out = new PrintWriter(writer);
                out.println(text);
                out.flush();
                writer.flush();
                out.close();
                writer.close();
            } catch (
                    IOException e) {
                e.printStackTrace();
            }
        }
    }
}
