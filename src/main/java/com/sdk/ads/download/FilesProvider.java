/*
 * uriFor and openFile are inverses. uriFor strips the files-directory prefix from an absolute path
 * and puts the rest after the authority packageName.files. openFile joins the URI path back onto
 * the files directory, refuses anything that resolves outside it, and opens the file read-only.
 * Only openFile and getType do any work; the query and write methods return null or 0.
 */
package com.sdk.ads.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 把应用目录下的文件(下载的 apk)以 content://包名.files/相对路径 只读地交给安装程序,
 * 只有带读权限授予的 Intent 才能打开
 */
public class FilesProvider extends ContentProvider {

    public static Uri uriFor(Context context, File file) {
        String path = file.getPath().substring(context.getFilesDir().getPath().length());
        // Slashes are kept as separators while spaces and other reserved characters are
        // percent-encoded.
        return Uri.parse("content://" + context.getPackageName() + ".files" + Uri.encode(path, "/"));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File base = getContext().getFilesDir();
        File file = new File(base, uri.getPath());
        try {
            // Canonical paths resolve ".." and symlinks; the added separator keeps a sibling such
            // as files2 from matching, and it also rejects the files directory itself.
            if (!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
        // The requested mode is not consulted; files always open read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as an APK, the type package installers expect.
        return "application/vnd.android.package-archive";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
