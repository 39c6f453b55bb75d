// Stand-in for the B4A Dropbox library (a sign-in and cloud service, not rebuilt): linking succeeds at once and
// the account is a folder "dropbox" in the app's files directory.
package anywheresoftware.b4a.dropbox;

import com.dropbox.sync.android.DbxFileInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class DbxAccountManagerWrapper {
    public boolean AutoSync;
    private String eventName;
    private final Manager manager = new Manager();

    private static class Manager {
        boolean linked;

        public boolean hasLinkedAccount() {
            return linked;
        }
    }

    private static class FileList extends ArrayList<Object> implements BA.IterableList {
        @Override
        public int getSize() {
            return size();
        }

        @Override
        public Object Get(int index) {
            return get(index);
        }
    }

    private static File account(String dir) {
        return new File(new File(BA.applicationContext.getFilesDir(), "dropbox"), dir);
    }

    /**
     * The key and secret are ignored in this stub. The real library needs them to identify the app
     * to Dropbox.
     */
    public void Initialize(String key, String secret, String eventName) {
        this.eventName = eventName;
    }

    public void LinkAccount(BA ba) {
        manager.linked = true;
        ba.raiseEvent(this, eventName + "_accountready", true);
    }

    public BA.IterableList ListFiles(String dir) {
        FileList files = new FileList();
        File[] found = account(dir).listFiles();
        for (File file : found == null ? new File[0] : found) {
            files.add(new DbxFileInfo(dir.endsWith("/") ? dir + file.getName() : dir + "/" + file.getName(),
                    file.isDirectory()));
        }
        return files;
    }

    public void UploadFile(String dir, String fileName, String remoteDir, String remoteName) throws Exception {
        File target = new File(account(remoteDir), remoteName);
        target.getParentFile().mkdirs();
        Files.copy(new File(dir, fileName).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static class DbxFileInfoWrapper extends AbsObjectWrapper<DbxFileInfo> {
        public String getName() {
            return getObject().path.substring(getObject().path.lastIndexOf('/') + 1);
        }

        public boolean getIsFolder() {
            return getObject().isFolder;
        }
    }
}
