/*
 * Offers an app update in a confirm dialog and, if the user accepts, downloads the apk into the
 * cache directory on a worker thread and then hands it to the system installer. checkHome starts
 * the flow and showDownloadDialog creates the progress dialog. downloadApk's thread updates and
 * closes that dialog through handler, which posts to the main thread. The cancelUpdate flag is
 * shared between the dialog's button on the main thread and the download loop. installApk runs
 * only once the file is known to be complete.
 */
package Update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新: asks first, then downloads the apk with a progress dialog whose cancel stops the
 * download, and opens the system installer on the whole file.
 */
public class UpdateManager {
    private Context mContext;
    /** Set by the progress dialog's cancel; the download loop stops when it sees it. */
    public boolean cancelUpdate = false;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper so the worker thread can post dialog updates, because views may
     * only be touched on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * url is passed on only when the user taps 立即更新; the negative button just closes the dialog,
     * so nothing is downloaded.
     */
    public void checkHome(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件更新");
        builder.setMessage("发现新版本，是否立即更新？");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog(url);
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showDownloadDialog(String url) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back or an outside tap cannot close it, so the 取消 button is the only way out before the
        // download ends.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelUpdate = true;
            }
        });
        progressDialog.show();
        // The file name is fixed, so each download overwrites the previous one in the cache
        // directory.
        downloadApk(url, new File(mContext.getCacheDir(), "update.apk"));
    }

    private void downloadApk(final String url, final File apk) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Is -1 when the server sends no length; the progress and completeness checks
                    // below both allow for that.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apk);
                    byte[] buf = new byte[1024];
                    int count = 0;
                    int read;
                    // The flag is tested before every read, so a cancel stops the loop before the
                    // next buffer is fetched.
                    while (!cancelUpdate && (read = is.read(buf)) > 0) {
                        fos.write(buf, 0, read);
                        count += read;
                        // The product is computed in long because int would overflow for large
                        // files: 30,000,000 bytes times 100 exceeds the int range. For example,
                        // 512 of 2048 bytes gives 25; with no length the bar stays at 0.
                        final int progress = length > 0 ? (int) (count * 100L / length) : 0;
                        // progress is final, so each posted Runnable keeps its own value; one post
                        // is made per buffer.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    // Complete means not cancelled and either the byte count equals the length or
                    // no length was sent. For example, length 2048 with the stream ending at 1536
                    // is not complete, so the file is deleted.
                    final boolean whole = !cancelUpdate && (length < 0 || count == length);
                    if (!whole) {
                        apk.delete();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (whole) {
                                // Installation starts on the main thread, after the dialog has
                                // closed.
                                installApk(apk);
                            }
                        }
                    });
                } catch (IOException e) {
                    // Any I/O failure, whether connecting, reading or writing, ends with a toast
                    // instead of an install.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "下载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    private void installApk(File apk) {
        // getUriForFile needs a provider declared under packageName + ".fileprovider" whose paths
        // cover the cache directory; otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed when mContext
        // is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
