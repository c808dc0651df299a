/*
 * Records uncaught exceptions in a log file on external storage and then passes them on. init
 * saves the context, sets the log directory path on the User object when external storage is
 * mounted, and installs this singleton as the default handler while remembering the handler it
 * replaces. On a crash, uncaughtException gathers the app version, the Build fields and the full
 * stack trace, appends them with a timestamp to the log file, and hands the exception to the
 * remembered handler. init has to run first, because the version lookup reads the saved context.
 */
package net.sydevia.sydevia.fnframe.execption;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Date;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.config.GlobalConfig;
import net.sydevia.sydevia.fnframe.tools.MLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily in getInstance; because that method is synchronized, two threads cannot each
     * create an instance.
     */
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        return instance != null ? instance : (instance = new CrashHandler());
    }

    public void init(Context context) {
        this.context = context;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String logPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "log";
            User.get().setLogPath(logPath);
        }

        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeat init skips this handler, so previousHandler never points at itself, which would
        // make uncaughtException call itself without end.
        if (current != this) {
            previousHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String version = getVersionInfo();
        String mobileInfo = getMobileInfo();
        String error = getErrorInfo(ex);
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "log";
            User.get().setLogPath(path);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            try {
                // The true argument opens the file for appending, so each crash adds its block
                // below the earlier ones in the same file.
                FileWriter fileWriter = new FileWriter(path + File.separator + GlobalConfig.logName, true);
                fileWriter.write(new Date() + "\n");
                MLog.d("Execption", path + "  :" + error);
                ex.getStackTrace();
                fileWriter.write("version:" + version + "\n" + error + "\n" + "mobileInfo:" + mobileInfo);
                fileWriter.write("\n");
                fileWriter.close();
            } catch (IOException e) {
                Log.e("crash handler", "load file failed...", e.getCause());
            }

        }
        ex.printStackTrace();
        // The platform's handler ends the process.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Returns the versionName of this package; any failure, such as an unknown package name,
     * returns a fixed fallback string instead.
     */
    private String getVersionInfo() {
        PackageInfo pi;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName
                    ;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "版本号未知";
    }

    private String getMobileInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            // Each declared field of Build is read with get(null) and written as name=value on its
            // own line; an exception on any field ends the loop, so only the lines gathered before
            // it are returned.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                sb.append(field.getName() + "=" + field.get(null).toString());
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String getErrorInfo(Throwable ex) {
        // Printing into a StringWriter captures the same text, causes included, that
        // printStackTrace would send to standard error.
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

}
