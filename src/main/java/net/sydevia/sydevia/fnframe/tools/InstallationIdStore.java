/*
 * Gives the installation a stable identifier. The first call creates a file named INSTALLATION in
 * the app's files directory holding a random UUID. Every call returns that file's contents, kept
 * in a static field after the first read. The getter is synchronized, so concurrent first calls in
 * one process create the file only once.
 */
package net.sydevia.sydevia.fnframe.tools;

import android.content.Context;

import net.sydevia.sydevia.fnframe.file.tools.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationIdStore {
    private static String installationId = null;

    public synchronized static String getInstallationId(Context context){
        if(installationId == null){
            File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if(!installationFile.exists()) {
                    writeNewInstallationId(installationFile);
                }
                installationId = readInstallationFile(installationFile);
            } catch (Exception e) {
                // Any I/O failure surfaces as an unchecked exception, and installationId stays
                // null, so the next call tries again.
                throw new RuntimeException(e);
            }
        }

        return installationId;
    }

    private static String readInstallationFile(File installationFile) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(installationFile, "r");
        // Reads the whole file; the UUID text is ASCII, so the default charset round-trips it.
        byte[] bs = new byte[(int) raf.length()];
        raf.readFully(bs);
        raf.close();
        return new String(bs);
    }

    private static void writeNewInstallationId(File installationFile) throws IOException {
        FileOutputStream out = new FileOutputStream(installationFile);
        try {
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
        } catch (IOException e) {
            IOUtils.closeQuietly(out);
            // Deleting the partial file makes the next call write a fresh id instead of reading a
            // truncated one.
            installationFile.delete();
            throw e;
        }
    }
}
