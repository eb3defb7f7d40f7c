/*
 * Downloads files over HTTP with OkHttp into external storage and reports progress to per-task
 * listeners. The shared instance from get() registers each DownloadTask by id and runs it. A pool
 * thread builds the request and enqueues it, and the OkHttp callback streams the body to disk
 * while writing total, sum and progress into volatile fields. A main-thread Handler ticks every
 * POST_MSG_INTERVAL ms and pushes those fields to each registered listener. Every finish, failure
 * or cancel removes the task from the map, and once the map is empty all pending ticks are dropped
 * until the next response restarts them.
 */
package cn.galritra.agv_landscape.app.util;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.galritra.baseframe.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DownloadManager {

    public final static String TAG = "DownloadManager";

    /**
     * Lazily created by get() and shared, so tasks running on worker threads can reach the map
     * through get() to remove themselves.
     */
    private static DownloadManager downloadManager;

    /**
     * Three threads only run doDownload, which builds and enqueues the request; the bytes are read
     * on OkHttp's own callback threads, not here.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Holds only tasks with a non-null id; the handler tick reads it, and its becoming empty is
     * what stops the tick loop.
     */
    private final Map<String, DownloadTask> downloadTaskMap = new ConcurrentHashMap<>();

    private DownloadTask waitingPermissionDownloadTask = null;

    /**
     * One client is shared by every task this instance creates.
     */
    private final OkHttpClient okHttpClient;

    /**
     * This handler runs on the main thread, so onDownloading is called there. onStart,
     * onDownloadSuccess and onDownloadFailed are called on OkHttp's callback thread, except that
     * an empty or unparseable url fails on the download pool thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {
                // The next tick is posted before the emptiness check, so the loop keeps running on
                // an empty map until removeDownloadTask or cancelDownload clears the handler's
                // messages.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, POST_MSG_INTERVAL);
                if (downloadTaskMap.isEmpty()) return;
                Set<Map.Entry<String, DownloadTask>> entrySet = downloadTaskMap.entrySet();
                for (Map.Entry<String, DownloadTask> entry : entrySet) {
                    DownloadTask downloadTask = entry.getValue();
                    OnDownloadListener listener = downloadTask.listener;
                    if (listener != null) {
                        // The fields are written per chunk on another thread; each is volatile,
                        // but the four values read here can come from different chunks.
                        listener.onDownloading(downloadTask.progress, downloadTask.sum, downloadTask.total, downloadTask.timestamp);
                    }
                }
            }
        }
    };

    private DownloadManager() {
        okHttpClient = new OkHttpClient();
    }

    public static final int MSG_UPDATE_PROGRESS = 100;

    public static final long POST_MSG_INTERVAL = 1000;

    public static DownloadManager get() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
    private static String isExistDir() {
        File file = mkAUBODir();
        return file.getAbsolutePath();
    }

    /**
     * @param httpMethod 参见DownloadTask定义的常量
     */
    private static String getNameFromUrl(String url, String fileType, String httpMethod) {
        // For GET or an unset method, the name is the "name" query parameter, e.g.
        // ".../file?name=a.log" gives "a.log", and null when that parameter is absent.
        if (TextUtils.isEmpty(httpMethod) || httpMethod.equals(DownloadTask.HTTP_METHOD_GET)) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            String name = httpUrl.queryParameter("name");
            Logger.d(TAG, "getNameFromUrl, name:"+name);
            return name;
        } else {
            // For other methods, the text after the last '=' is used, e.g. "...?fileName=f1" gives
            // "f1"; otherwise the last path segment, with fileType appended, e.g. ".../logs/abc"
            // and "txt" give "abc.txt".
            if (url.contains("=")) {
                return url.substring(url.lastIndexOf("=") + 1);
            } else {
                if (!TextUtils.isEmpty(fileType)) {
                    return url.substring(url.lastIndexOf("/") + 1) + "." + fileType;
                } else {
                    return url.substring(url.lastIndexOf("/") + 1);
                }
            }
        }
    }

    /**
     * @param activity         和UI相关的操作
     * @param taskId           任务的id
     * @param url              文件url
     * @param fileType         文件类型 txt文本 其他二进制文件；如果是日志文件 默认txt
     * @param timestamp        请求文件的时间戳
     * @param httpMethod       http方法 参见DownloadTask的常量定义 可以利用httpMethod 做POST和GET之间的切换
     * @param outputName       下载的文件的名字; 若为null，则默认从url中获取
     * @param onDownloadListener 下载进度，调用方在这个listener里面自由实现
     */
    public void downloadToExternalStorage(Activity activity, String taskId, String url, String fileType, String timestamp,
                                          String filePath,
                                          String httpMethod, String outputName, OnDownloadListener onDownloadListener) {
        // saveDir is left null; the target directory is chosen from filePath inside onResponse.
        DownloadTask downloadTask = new DownloadTask(taskId, onDownloadListener, url, null, okHttpClient, handler, timestamp,
                fileType, httpMethod,filePath, outputName, executorService);
        // A task with a null id still downloads, but it gets no onDownloading ticks and cannot be
        // cancelled by id.
        if (taskId != null) downloadTaskMap.put(taskId, downloadTask);
        downloadTask.download();
    }


    public static void testPublicFile() {
        File pathAUBO = mkAUBODir();

        try {
            File file = new File(pathAUBO, "mytest.txt");

            try (FileOutputStream fos = new FileOutputStream(file)) {
                String content = "hello world\n";
                fos.write(content.getBytes());
                fos.flush();
            }
        } catch (Exception e) {
            Log.d("test", e.getLocalizedMessage());
        }
    }

    /**
     * Returns the folder under the external storage root whether or not creation worked; a failure
     * is only logged, so callers must check exists() themselves.
     */
    public static File mkAUBODir() {
        File rootFile = Environment.getExternalStorageDirectory();

        final String FOLDER_NAME = "AUBO";

        String savePath = rootFile.getAbsolutePath() + "/" + FOLDER_NAME;

        File pathAUBO = new File(savePath);
        if (pathAUBO.exists()) return pathAUBO;

        try {
            // On API 26 and above, createDirectories also makes missing parents and throws on
            // failure; the older path makes only the last level and returns false instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.createDirectories(Paths.get(savePath));
            } else {
                boolean mkdir = pathAUBO.mkdir();
                if (!mkdir) {
                    Logger.e(TAG, "make 'AUBO' folder failed");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return pathAUBO;
    }

    /**
     * Canonical paths resolve ".." and links before comparing, and the trailing separator stops
     * "/s/logs" from accepting "/s/logsOld/f".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Called on every terminal path of a task; when the last task leaves, pending ticks are
     * removed and the progress loop stays stopped until a later onResponse restarts it.
     */
    private void removeDownloadTask(String taskId) {
        if (taskId != null) downloadTaskMap.remove(taskId);
        if (downloadTaskMap.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The entry is removed at once; the cancelled call then reports through onFailure or the read
     * loop's catch, whose removeDownloadTask finds nothing left for this id.
     */
    public void cancelDownload(String taskId) {
        DownloadTask downloadTask = downloadTaskMap.get(taskId);
        if (downloadTask == null) {
            Logger.e(TAG, "cancelDownload failed, downloadTask == null, taskId: " + taskId);
            return;
        }
        downloadTask.cancelDownload();
        downloadTaskMap.remove(taskId);
        if (downloadTaskMap.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class DownloadTask {
        public String taskId;
        public OnDownloadListener listener;
        public String downloadUrl;
        public String saveDir;
        private final OkHttpClient okHttpClient;
        private final Handler handler;
        private final String timestamp;
        private final String filePath;
        public String outputName;
        private final String fileType;
        private final String httpMethod;
        public static final String HTTP_METHOD_GET = "GET";
        public static final String HTTP_METHOD_POST = "POST";

        // total bytes
        private volatile long total;
        // current downloaded
        private volatile long sum;
        // current downloaded percent
        private volatile int progress;

        /**
         * Cancelling it interrupts only while doDownload is still on the pool thread; once enqueue
         * returns, the job is already done.
         */
        private Future<?> futureDownload;

        /**
         * Written on the pool thread and read by cancelDownload on the caller's thread; it stays
         * null until newCall runs, so an early cancel can only stop the pool job.
         */
        private volatile Call downloadCall;

        private final ExecutorService executorService;

        public DownloadTask(String taskId, OnDownloadListener listener, String downloadUrl, String saveDir, OkHttpClient okHttpClient,
                            Handler handler, String timestamp, String fileType, String httpMethod,
                            String filePath, String outputName, ExecutorService executorService) {
            this.taskId = taskId;
            this.listener = listener;
            this.downloadUrl = downloadUrl;
            this.saveDir = saveDir;
            this.okHttpClient = okHttpClient;
            this.handler = handler;
            this.timestamp = timestamp;
            this.fileType = fileType;
            this.httpMethod = httpMethod;
            this.filePath = filePath;
            this.outputName = outputName;
            this.executorService = executorService;
        }

        private boolean needCheckPermissionAndContinueDownload;

        public void  download() {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // 放到线程池里执行
            futureDownload = executorService.submit(this::doDownload);
        }

        /**
         * Runs on a pool thread and returns as soon as the call is enqueued, before any data
         * arrives.
         */
        public void doDownload() {
            if (TextUtils.isEmpty(downloadUrl)) {
                Logger.e(TAG, "download, TextUtils.isEmpty(downloadUrl)");
                if (listener != null) listener.onDownloadFailed(timestamp, new IllegalArgumentException("empty url"));
                get().removeDownloadTask(taskId);
                return;
            }

            Request request;
            Request.Builder builder = new Request.Builder();
            try {
                // Any method other than empty or GET is sent as a POST with a fixed JSON body.
                if (!TextUtils.isEmpty(httpMethod) && !httpMethod.equals(HTTP_METHOD_GET)) {
                    String json = "{\"tableName\":\"test\"}";
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
                    request = builder.url(downloadUrl).post(requestBody)
                            .build();
                } else {
                    request = createRequestFromUrl(downloadUrl);
                }
            } catch (RuntimeException e) {
                if (listener != null) listener.onDownloadFailed(timestamp, e);
                get().removeDownloadTask(taskId);
                Logger.e(TAG, "download failed, url: " + downloadUrl, e);
                return;
            }
            downloadCall = okHttpClient.newCall(request);
            downloadCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null) listener.onDownloadFailed(timestamp, e);
                    get().removeDownloadTask(taskId);
                    Logger.e(TAG, "download failed, url: " + downloadUrl, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String savePath;
                    // filePath is appended to the storage root as a plain string, so it needs a
                    // leading separator, e.g. "/logs/" gives "<root>/logs/".
                    if (filePath!=null){
                        savePath =  Environment.getExternalStorageDirectory() + filePath;
                    }else{
                        savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/00RLogs/";

                    }
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;

                    try {
                        // 储存下载文件的目录
                        File dir = new File(savePath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        if (response.body() == null)
                            throw new AssertionError();
                        is = response.body().byteStream();
                        // The body stream is taken before the status check, so the finally block
                        // closes it even for a non-2xx response.
                        if (!response.isSuccessful()) throw new IOException("http status " + response.code());
                        // contentLength is -1 when the server sends no length; onStart then
                        // receives -1 and progress stays 0.
                        long total = response.body().contentLength();

                        if (listener != null) listener.onStart(total, timestamp);

                        // The tick loop is started here whenever no tick is pending, which also
                        // restarts it after the map has emptied.
                        if (!handler.hasMessages(MSG_UPDATE_PROGRESS)) {
                            // first
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, POST_MSG_INTERVAL);
                        }

                        if (downloadUrl == null) throw new AssertionError();
                        String fileName;
                        // An explicit outputName takes precedence over any name derived from the
                        // URL.
                        if (outputName != null) {
                            fileName = outputName;
                        } else {
                            fileName = getNameFromUrl(downloadUrl, fileType, httpMethod);
                        }

                        File file = new File(savePath, fileName);  // 根据下载的url解析，eg: getFileLog?fileName=f20238249349234 -> f20238249349234
                        // Rejects names that resolve outside the save directory, e.g. "../x",
                        // before any file is opened.
                        if (!isInsideDir(dir, file)) {
                            throw new IOException("invalid file name: " + fileName);
                        }
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Example: sum 512 of total 2048 gives 512/2048*100 = 25. The locals
                            // total and sum shadow the fields, so the DownloadTask.this writes are
                            // what publish them to the tick.
                            progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                            DownloadTask.this.total = total;
                            DownloadTask.this.sum = sum;
                        }

                        fos.flush();
                        // The task is removed right after success, which can stop the ticks, so a
                        // final onDownloading at 100 is not guaranteed.
                        if (listener != null) listener.onDownloadSuccess(sum, total, timestamp, file.getAbsolutePath());
                        get().removeDownloadTask(taskId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This catch covers I/O errors, a bad status, a rejected name and a
                        // cancelled call alike; each one fails the listener and removes the task.
                        if (listener != null) listener.onDownloadFailed(timestamp, e);
                        get().removeDownloadTask(taskId);
                        Logger.e(TAG, "download failed, url: " + downloadUrl, e);
                    } finally {
                        // Both streams are closed whatever the outcome, and a failed close is only
                        // logged and never reported to the listener.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger.e(TAG, "download, is.close() failed", e);
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Logger.e(TAG, "download, fos.close() failed", e);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Cancels whichever stage has started: the pool job, the HTTP call, or both.
         */
        public void cancelDownload() {
            if (futureDownload != null) {
                futureDownload.cancel(true);
            }
            if (downloadCall != null) {
                downloadCall.cancel();
            }
        }

        /**
         * Builds a plain GET request for the given URL.
         */
        public Request createRequestFromUrl(String url) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            Request request = new Request.Builder()
                    .url(httpUrl).build();
            return request;
        }
    }

    /**
     * Which thread calls each method is set out in the comment on the handler.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(long sum, long total, String timestamp, String path);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress, long sum, long total, String timestamp);

        /**
         * 下载失败
         */
        void onDownloadFailed(String timestamp, Throwable e);

        void onStart(long total, String timestamp);
    }
}
