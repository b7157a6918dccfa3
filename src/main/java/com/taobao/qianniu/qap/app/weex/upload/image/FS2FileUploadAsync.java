/*
 * Sends one local file to a server as a multipart/form-data POST over HttpURLConnection and
 * returns the response text. uploadFile stores the path in a field, then upload reads it, picks a
 * scene, MIME value and size limit, and writes a scene part, a name part and the file part. As
 * file chunks are written it reports progress to the listener. Another thread may call cancel at
 * any time; the flag is checked before connecting, before the file part and on each chunk, and a
 * cancelled upload returns null.
 */
package com.taobao.qianniu.qap.app.weex.upload.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 异步文件上传类
 */
public class FS2FileUploadAsync {

    /**
     * 上传的服务器地址
     */
    private String url = "";

    /**
     * Path of the file to send, set by uploadFile just before it calls upload.
     */
    private String filePath;

    private UploadListener listener = null;

    private int uploadState;

    /**
     * Volatile so that a cancel made on another thread is seen by the thread running upload.
     */
    private volatile boolean cancelled;

    public FS2FileUploadAsync(String url, UploadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Only sets the flag; a running upload stops at its next check and returns null, and the
     * finally block still closes the streams and disconnects.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * 上传文件方法
     *
     * @return 服务器响应结果
     */
    public String upload(Object... files) {
        // Returns null when the file is missing, too large, has no matching rule, is cancelled or
        // hits an IOException; returns an empty string on a non-200 status; otherwise returns the
        // body.
        File file = new File(filePath);

        if (!file.exists()) {
            return null;
        }
        //MIME类型
        String MIME = "";
        //文件大小
        final long FILE_MB = 1024 * 1024;
        long length = file.length();
        //根据规则列表是否包含png确定文件规则，规则不同请求参数scene也不同
        String scene = "";

        //查找文档文件规则
        for (String tmp : IDocumentFileRule.extensions) {
            if (tmp.equals("png")) {
                //默认的文件大小上限
                if (length >= 5 * FILE_MB) {
                    return null;
                }
                scene = "rfqFileRule";
                MIME = "default";
                break;
            }
        }

        //如果没有找到文件规则
        if (scene.length() == 0) {
            // Reached only when the document list has no "png"; the limit uses >=, so a file of
            // exactly 1,048,576 bytes is already rejected.
            for (String tmp : IImageFileRule.extensions) {
                if (tmp.equals("png")) {
                    //默认的图片大小上限
                    if (length >= 1 * FILE_MB) {
                        return null;
                    }
                    scene = "rfqMediaImageRule";
                    MIME = "image";
                    break;
                }
            }
        }

        // Neither list contained "png", so no request is made.
        if (scene.length() == 0) {
            return null;
        }

        if (cancelled) {
            return null;
        }

        //分割标识符 采用uuid随机字符串
        String sprateKey = UUID.randomUUID().toString();
        HttpURLConnection connection = null;
        InputStream fileInputStream = null;
        OutputStream outputSteam = null;
        BufferedReader reader = null;
        InputStream inputeam = null;

        try {
            long currentLength = 0;
            URL realUrl;
            realUrl = new URL(url);
            // openConnection does not connect yet; the request starts when the output stream is
            // first opened.
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setReadTimeout(60000);
            connection.setDoInput(true);  //允许输入流
            connection.setDoOutput(true); //允许输出流
            connection.setUseCaches(false);  //不允许缓存
            connection.setRequestMethod("POST"); //使用POST方法
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + sprateKey);

            StringBuilder info = new StringBuilder();
            //追加参数部分
            info.append("--");
            info.append(sprateKey);
            info.append("\r\n");
            info.append("Content-Disposition: form-data; name=\"");
            info.append("scene");
            info.append("\"");
            info.append("\r\n");
            info.append("Content-Type: text/plain; charset=");
            info.append("UTF-8");
            info.append("\r\n");
            info.append("Content-Transfer-Encoding: 8bit");
            info.append("\r\n");
            info.append("\r\n");
            info.append(scene);
            info.append("\r\n");

            info.append("--");
            info.append(sprateKey);
            info.append("\r\n");
            info.append("Content-Disposition: form-data; name=\"");
            info.append("name");
            info.append("\"");
            info.append("\r\n");
            info.append("Content-Type: text/plain; charset=");
            info.append("UTF-8");
            info.append("\r\n");
            info.append("Content-Transfer-Encoding: 8bit");
            info.append("\r\n");
            info.append("\r\n");
            info.append(file.getName());
            info.append("\r\n");

            // This is the last check before getOutputStream opens the connection.
            if (cancelled) {
                return null;
            }

            //输出信息
            outputSteam = new BufferedOutputStream(connection.getOutputStream());
            outputSteam.write(info.toString().getBytes());

            //文件已不存在时放弃上传
            if (!file.exists()) {
                return null;
            }

            //输出文件信息
            info.setLength(0);
            info.append("--");
            info.append(sprateKey);
            info.append("\r\n");
            info.append("Content-Disposition: form-data; name=\"");
            info.append("file");
            info.append("\"; filename=\"");
            info.append(file.getName());
            info.append("\"");
            info.append("\r\n");
            info.append("Content-Type: ");
            info.append(MIME);
            info.append("; charset=");
            info.append("UTF-8");
            info.append("\r\n");
            info.append("\r\n");
            outputSteam.write(info.toString().getBytes());

            //读取文件
            fileInputStream = new FileInputStream(file);
            // Length is read again here and used as the divisor for progress.
            long fileSize = file.length();
            //缓存区
            byte[] buffer = new byte[1024 * 100];
            int length1 = -1;
            // With a 250 KB file and the 100 KB buffer, three reads write 100, 100 and 50 KB and
            // report 0.4, 0.8 and 1.0.
            while ((length1 = fileInputStream.read(buffer)) != -1) {
                if (cancelled) {
                    return null;
                }
                //写入数据
                outputSteam.write(buffer, 0, length1);
                currentLength += length1;
                if (listener != null) {
                    listener.onProgress((float) (currentLength * 1.0 / fileSize));
                }
            }
            //写入换行
            outputSteam.write("\r\n".getBytes());

            //写入结束分隔符
            String end_data = "--" + sprateKey + "--\r\n";
            outputSteam.write(end_data.getBytes());
            outputSteam.flush();
            //获取返回信息，非200时返回空字符串
            int status = connection.getResponseCode();
            // Cleared so that a non-200 reply returns an empty string instead of the request
            // headers.
            info.setLength(0);
            if (status == 200) {
                inputeam = new BufferedInputStream(connection.getInputStream());
                reader = new BufferedReader(new InputStreamReader(inputeam, "utf-8"), 8 * 1024);

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so each line is rejoined with "\n" and CRLF
                    // replies come back with "\n" only.
                    info.append(line).append("\n");
                }
            }
            return info.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputeam != null) {
                try {
                    inputeam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputSteam != null) {
                try {
                    outputSteam.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only after an IOException was caught and printed.
        return null;
    }

    /**
     * 上传文件方法
     *
     * @return 服务器响应结果
     */
    public String uploadFile(String filePath) {
        this.filePath = filePath;
        // Runs the whole upload on the calling thread and blocks until the reply is read or upload
        // gives up.
        return upload(filePath);
    }

    /**
     * onProgress receives the fraction of file bytes written, from 0 to 1, on the thread running
     * upload, after each chunk.
     */
    public interface UploadListener {
        void onProgress(float progress);
    }
}
