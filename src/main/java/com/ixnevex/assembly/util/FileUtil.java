package com.ixnevex.assembly.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/** Log files of the app: answers kept for diagnosis and crash reports. */
public class FileUtil {

    /** the folder of the log files, ending with "/"; the Application points it into its cache */
    public static String CACHE = System.getProperty("java.io.tmpdir") + "/appfactory/";

    /** Writes text to the file at path (folders made as needed); failures are only logged. */
    public static void saveTextFile(String path, String text) {
        Writer writer = null;
        try {
            File file = new File(path);
            File folder = file.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(text == null ? "" : text);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** a file that exists and is not empty (false for null) */
    public static boolean isFileEnable(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /** Writes the stack trace to CACHE/crash-<time>.txt on a daemon thread. */
    public static void saveCrashInfo2FileDaemon(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        final String text = trace.toString();
        final String path = CACHE + "crash-" + System.currentTimeMillis() + ".txt";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                saveTextFile(path, text);
            }
        }, "saveCrashInfo");
        thread.setDaemon(true);
        thread.start();
    }
}
