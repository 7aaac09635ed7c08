/*
 * Captures a View as a bitmap and previews it in a dialog. The dialog offers share and cancel
 * buttons. show() takes the snapshot and builds the dialog. The share button calls share(), which
 * writes the bitmap as a PNG into a cache subfolder, offers it through a FileProvider URI with
 * ACTION_SEND, and closes the dialog. The bitmap and dialog fields are shared between the two
 * steps, so share() depends on show() having run.
 */
package cn.galvalix.sm.paipan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

import cn.galvalix.sm.R;

/**
 * 分享图片：预览 view 的截图，点“分享”存成 PNG 并用 ACTION_SEND 发出
 */
public class MKSharePictureDialog {

    private final Activity activity;
    private final View view;
    private Dialog dialog;
    private Bitmap bitmap;
    /**
     * This field is reassigned on every share, and a new file is written each time.
     */
    public File file;       // 最近一次分享的 PNG

    public MKSharePictureDialog(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void show() {
        // Bitmap.createBitmap rejects zero sizes. A view that has not been laid out therefore
        // produces a 1×1 bitmap instead of an exception.
        bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled with white first, so transparent parts of the view come out white
        // in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        LinearLayout root = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_share_picture, null);
        ((ImageView) root.findViewById(R.id.iv_share_picture)).setImageBitmap(bitmap);
        Button share = (Button) root.findViewById(R.id.btn_share_picture);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        root.findViewById(R.id.btn_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each call to show() takes a new snapshot and builds a new Dialog.
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.show();
    }

    private void share() {
        try {
            // External cache is preferred, with internal cache as the fallback when it is
            // unavailable. Both are cleared by the system with the app's cache.
            File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "share");
            dir.mkdirs();
            // The millisecond timestamp keeps successive shares from overwriting one another's
            // file.
            file = new File(dir, "pan_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The authority is the package name plus ".fileprovider". It must match a declared
            // provider whose paths cover this "share" folder, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this flag, the receiving app cannot open the content URI.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_picture)));
        } catch (Exception e) {
            // Any failure, from file writing to starting the chooser, is only printed. The dialog
            // below still closes.
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
