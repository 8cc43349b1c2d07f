/*
 * Opens the file behind a FileItem in an external app when its view is clicked. onClick builds an
 * ACTION_VIEW intent with a content URI from FileProvider on Android N and later, or a plain file
 * URI before that.
 */
package com.ralrobex.master.function.filemanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ralrobex.master.App;
import com.core.app.feature.filemanager.model.FileItem;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileOpenClickListener implements View.OnClickListener {
    public final FileItem item;
    public final Context context;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(this.item.getFileInfo().getPath());
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the path lies outside the paths
            // configured for this authority.
            uriForFile = FileProvider.getUriForFile(App.instance, "com.sdandroid.server.ctscard.file.provider", file);
            Intrinsics.checkNotNullExpressionValue(uriForFile, "FileProvider.getUriForFi\u2026ile\n                    )");
        } else {
            uriForFile = Uri.fromFile(file);
            Intrinsics.checkNotNullExpressionValue(uriForFile, "Uri.fromFile(file)");
        }
        // setFlags replaces any flags already set.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uriForFile, "video/*");
        // An ActivityNotFoundException from here, when no app handles the type, is not caught.
        this.context.startActivity(intent);
    }

    public FileOpenClickListener(FileItem fileItem, Context context) {
        this.item = fileItem;
        this.context = context;
    }
}
