/*
 * Plain holder for a file's name, bytes and MIME type, with package-private getters.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.api;

public class UploadFile {
    private String fileName;
    private byte[] content;
    private String mimeType;

    public UploadFile() {
    }

    /**
     * Keeps the array by reference and leaves mimeType null.
     */
    public UploadFile(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }

    byte[] getContent() {
        return content;
    }

    String getFileName() {
        return fileName;
    }

    String getMimeType() {
        return mimeType;
    }
}
