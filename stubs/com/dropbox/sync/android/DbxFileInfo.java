// Stand-in for Dropbox's DbxFileInfo (a sign-in and cloud service, not rebuilt): a file or folder of the account.
package com.dropbox.sync.android;

public class DbxFileInfo {
    /**
     * A String here, unlike Dropbox's DbxPath field.
     */
    public final String path;
    public final boolean isFolder;

    public DbxFileInfo(String path, boolean isFolder) {
        this.path = path;
        this.isFolder = isFolder;
    }
}
