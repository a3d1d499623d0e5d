package com.xiaomi.onetrack.api;

/**
 * Receives the cached records, one call per record.
 */
public interface UploadCallback {
    void onRecord(String category, String event);
}
