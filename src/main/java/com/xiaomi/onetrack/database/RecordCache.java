/*
 * Keeps a day-by-day on-disk cache of category/event records and hands them to an upload callback.
 * Each record is built as JSON, encrypted through EventDatabase, hex-encoded and appended as one
 * line to a file named from today's date under the app's files directory. uploadPending schedules
 * an UploadTask, which reads back today's records and then wipes the cache directory. The volatile
 * hasPendingRecords and uploading flags decide whether an upload may start. The append, read and
 * delete methods hold the class lock, so they never run at the same time.
 */
package com.xiaomi.onetrack.database;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.crypto.HexUtils;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class RecordCache {

    public static final String KEY_DIR = StringDecoder.timer(new byte[0], 40);
    public static final String KEY_EVENT = StringDecoder.timer(new byte[0], 230);
    public static final long TYPE_ONE = 1;
    public static final long TYPE_TWO = 2;
    public static final long TYPE_ZERO = 0;
    private static final String FILE_PREFIX = StringDecoder2.firstClassRef(new byte[0], 220);
    private static final String FILE_SUFFIX = StringDecoder.timer(new byte[0], 233);
    /**
     * readRecords returns at most this many records, keeping the newest ones.
     */
    private static final int MAX_CACHE_RECORDS = 100;
    private static String FILE_NAME_FORMAT = StringDecoder.timer(new byte[0], 197);
    /**
     * This one formatter is shared, and each use of it is inside a synchronized static method. Its
     * output goes into FILE_NAME_FORMAT, so all records written on one date land in the same file.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.firstClassRef(new byte[0], 49));
    private static boolean enabled = false;
    /**
     * Starts true so the first upload attempt is not blocked before any scan has run. It becomes
     * true after a successful append or a non-empty read, and false when the cache directory is
     * missing or ends up empty.
     */
    private static volatile boolean hasPendingRecords = true;
    /**
     * Set by uploadPending before scheduling and cleared by UploadTask, so only one upload runs at
     * a time.
     */
    private static volatile boolean uploading = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the calling thread, unlike addRecord, which hands the work to TaskExecutor.
     */
    public static void writeRecord(String category, String event) {
        appendRecord(category, event);
    }

    private static synchronized void appendRecord(String category, String event) {
        String format = dateFormat.format(new Date());
        String fileName = String.format(FILE_NAME_FORMAT, format);
        File file = new File(getCacheDirPath(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            if (!file.exists()) {
                // Missing parent directories are created first, because createNewFile alone does
                // not create them.
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.timer(new byte[0], 131), category);
            jsonObject.put(StringDecoder.timer(new byte[0], 203), event);
            // The encrypted bytes are hex-encoded so each record fits on one text line.
            // readRecords undoes this per line: hex decode, decrypt, parse.
            byte[] encrypts = EventDatabase.encrypt(jsonObject.toString());
            // The true argument opens the file in append mode, so earlier records stay in place.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(HexUtils.encode(encrypts));
            bufferedWriter.newLine();
            // Reached only after the write succeeds; an exception skips it and is logged.
            hasPendingRecords = true;
        } catch (Exception e) {
            Logger2.log(StringDecoder.timer(new byte[0], 101), StringDecoder.timer(new byte[0], 213) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean isUploading) {
        uploading = isUploading;
        // Returns its argument unchanged.
        return isUploading;
    }

    private static String getCacheDirPath() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.firstClassRef(new byte[0], 134);
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isFirstRun() {
        // True while the marker file is absent from the files directory.
        return !new File(AppContext.getContext().getFilesDir(), StringDecoder2.firstClassRef(new byte[0], 177)).exists();
    }

    public static boolean canUpload() {
        return !uploading && hasPendingRecords;
    }

    public static void addRecord(String category, String value) {
        TaskExecutor.execute(new AddRecordTask(category, value));
    }

    public static synchronized void uploadPending(UploadCallback callback) {
        if (!canUpload()) {
            return;
        }
        // A null callback, or an existing marker file, stops the upload here.
        if (callback == null || !isFirstRun()) {
            return;
        }
        // Set before the task is queued, so a second call fails canUpload until UploadTask resets
        // the flag.
        uploading = true;
        TaskExecutor.execute(new UploadTask(callback));
    }

    public static void setUploadFlag(boolean flag) {
        // Two marker files: true creates the first and removes the second, false does the reverse.
        // An IOException is logged and not rethrown.
        File file = new File(AppContext.getContext().getFilesDir(), StringDecoder.timer(new byte[0], 53));
        File file2 = new File(AppContext.getContext().getFilesDir(), StringDecoder.timer(new byte[0], 52));
        try {
            if (flag) {
                file.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            Logger2.logException(StringDecoder2.firstClassRef(new byte[0], 112), StringDecoder.timer(new byte[0], 213) + flag + StringDecoder2.firstClassRef(new byte[0], 130), e);
        }
    }

    public static synchronized void deleteOldFiles(boolean deleteAll) {
        try {
            File file = new File(getCacheDirPath());
            if (!file.exists() || !file.isDirectory()) {
                hasPendingRecords = false;
                return;
            }
            String format = dateFormat.format(new Date());
            String fileName = String.format(FILE_NAME_FORMAT, format);
            for (File child : file.listFiles()) {
                // With deleteAll false, today's file is kept, matched by name without regard to
                // case; every other plain file is removed.
                if (child.isFile() && (deleteAll || !child.getName().equalsIgnoreCase(fileName))) {
                    child.delete();
                }
            }
            // The flag is cleared only when nothing is left, so keeping today's file leaves it
            // unchanged.
            if (file.listFiles().length == 0) {
                hasPendingRecords = false;
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.timer(new byte[0], 144), StringDecoder.timer(new byte[0], 6) + e.toString());
            e.printStackTrace();
        }
    }

    public static synchronized List<JSONObject> readRecords() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String format = dateFormat.format(new Date());
        File file = new File(getCacheDirPath(), String.format(FILE_NAME_FORMAT, format));
        // Returns null when today's file does not exist, which callers must tell apart from an
        // empty list.
        if (file.exists()) {
            List<JSONObject> records = new ArrayList<>();
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    byte[] bytes = HexUtils.decode(readLine);
                    String decrypts = EventDatabase.decrypt(bytes);
                    JSONObject jsonObject = new JSONObject(decrypts);
                    records.add(jsonObject);
                }
            } catch (Exception e) {
                Logger2.log(StringDecoder2.firstClassRef(new byte[0], 170), StringDecoder.timer(new byte[0], 39) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(fileReader);
            }
            // Keep only the most recent records
            if (records.size() > MAX_CACHE_RECORDS) {
                records = records.subList(records.size() - MAX_CACHE_RECORDS, records.size());
            }
            if (records.size() > 0) {
                hasPendingRecords = true;
            }
            return records;
        }
        return null;
    }

}
