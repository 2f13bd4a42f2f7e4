/*
 * Downloads each URL in turn into saveDir, writing first to a ".tf" temporary file and, when
 * resumable, keeping the byte count reached in a ".td" info file so a later run can continue with
 * an HTTP Range request. While it runs, DYDownloadService.isDownloading is true; progress goes to
 * service.handler as what-0 messages and to Cocos2dxHelper.downloadOnProgress. Each file is
 * reported through downloadSuccessOneCallback or downloadFailOneCallback, and the first failure
 * ends the loop. downloadAllFinishCallback follows in both cases, then one closing message: what 3
 * in the foreground, otherwise 1 (success) or 2 (failure) with the matching title and text.
 */
package com.evtevel.extend;

import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

class FileDownloadTask implements Runnable {
    final DYDownloadService service;
    final String[] urls;
    final String progressText;
    final int iconNum;
    final String[] fileNames;
    final String saveDir;
    final boolean resumable;
    final String successTitle;
    final String successMsg;
    final String failedTitle;
    final String failedMsg;
    
    FileDownloadTask(DYDownloadService service, String[] urls, String progressText, int iconNum, String[] fileNames, String saveDir, boolean resumable, String successTitle, String successMsg, String failedTitle, String failedMsg) {
        this.service = service;
        this.urls = urls;
        this.progressText = progressText;
        this.iconNum = iconNum;
        this.fileNames = fileNames;
        this.saveDir = saveDir;
        this.resumable = resumable;
        this.successTitle = successTitle;
        this.successMsg = successMsg;
        this.failedTitle = failedTitle;
        this.failedMsg = failedMsg;
    }
    
    @Override
    public void run() {
        // Mark download task is running
        DYDownloadService.isDownloading = true;
        
        // Log disk and network access on this thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        
        // Initialize progress notification
        Message startMsg = new Message();
        // A what-0 message carries progress_num, progress_text and icon_num; this first one shows
        // the notification at 0 progress.
        startMsg.what = 0;
        Bundle startBundle = new Bundle();
        startBundle.putFloat("progress_num", 0.0f);
        startBundle.putString("progress_text", progressText);
        startBundle.putInt("icon_num", iconNum);
        startMsg.setData(startBundle);
        service.handler.sendMessage(startMsg);
        
        boolean downloadSuccess = true;
        String errorMessage = "";
        // Counts checkpoints across all files; a progress message is sent when it exceeds the file count
        int progressCounter = 0;
        
        // Download each file
        for (int i = 0; i < urls.length; ++i) {
            long resumeSize = 0L;
            long downloadedSize = 0L;
            long contentLen = 0L;
            long totalSize = 0L;
            boolean success = false;
            
            // Both arrays are indexed by i, so fileNames needs at least as many entries as urls.
            int totalUrls = urls.length;
            String url = urls[i];
            String userFileName = fileNames[i];
            String fileName;
            
            // Determine filename
            if (userFileName.equals("")) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            } else {
                fileName = userFileName;
            }
            
            // saveDir is joined with no separator, so it must already end with one.
            String filePath = saveDir + fileName;
            String tempFilePath = filePath + ".tf";
            File tempFile = null;
            RandomAccessFile raf = null;
            String infoFilePath = filePath + ".td";
            
            // Read temporary info for resume
            if (resumable) {
                String tmpStr = DyUtility.readBinaryFileAsString(infoFilePath);
                if (tmpStr.length() > 0) {
                    // Takes the text after "curLen=", e.g. "curLen=5242880" gives 5242880; text
                    // that does not parse as an int means a restart from 0.
                    tmpStr = tmpStr.substring(tmpStr.indexOf("curLen=") + "curLen=".length());
                    try {
                        resumeSize = Integer.parseInt(tmpStr);
                    } catch (NumberFormatException e) {
                        resumeSize = 0L;
                    }
                }
            }
            
            // Discard a stale temporary file when not resuming
            tempFile = new File(tempFilePath);
            // With no resume offset the transfer starts from byte 0, so any leftover temporary
            // file is removed first.
            if (resumeSize <= 0L && tempFile.exists()) {
                tempFile.delete();
            }
            
            HttpURLConnection conn = null;
            InputStream is = null;
            
            try {
                // Create connection
                URL urlObj = new URL(url);
                conn = (HttpURLConnection)urlObj.openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                // Identity encoding keeps the content length and Range offsets in raw file bytes,
                // matching what is written to disk.
                conn.setRequestProperty("Accept-Encoding", "identity");
                
                // Set resume position
                if (resumeSize > 0L) {
                    // E.g. resumeSize 5000 asks for "bytes=5000-", the rest of the file.
                    conn.setRequestProperty("Range", "bytes=" + resumeSize + "-");
                }
                
                // On a ranged reply this is only the remaining length. An unknown length (-1) with
                // no resume makes totalSize negative, so the loop never reads and the file counts
                // as failed.
                contentLen = conn.getContentLength();
                // A server that ignores the Range header answers 200 with the whole file, which is
                // then written from the start.
                if (resumeSize > 0L && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    resumeSize = 0L;
                }
                // E.g. 5000 bytes kept and a 206 reply of 15000 gives totalSize 20000; after a 200
                // reply it is just the full length.
                totalSize = contentLen + resumeSize;
                
                // Open file and connection
                raf = new RandomAccessFile(tempFile, "rwd");
                if (totalSize > 0L) {
                    raf.setLength(totalSize);
                }
                if (resumeSize > 0L) {
                    raf.seek(resumeSize);
                }
                is = conn.getInputStream();
                
                // Download in chunks, saving progress periodically
                byte[] buffer = new byte[65536];
                downloadedSize = resumeSize;
                // One thousandth of the total, e.g. 20,000,000 bytes gives 20000 bytes between
                // checkpoints.
                long checkpointInterval = totalSize / 1000L;
                long checkpointSize = 0L;
                int readCount;
                
                // Reading ends at totalSize even if the stream still has data, or earlier if the
                // stream ends.
                while ((downloadedSize < totalSize) && ((readCount = is.read(buffer)) != -1)) {
                    raf.write(buffer, 0, readCount);
                    downloadedSize += readCount;
                    checkpointSize += readCount;
                    
                    // Checkpoint near the end, or once both the interval and 10KB have been read
                    boolean shouldCheckpoint = downloadedSize >= contentLen - 512L;
                    // The 10240-byte floor stops small files from checkpointing on every read.
                    // Once downloadedSize reaches contentLen minus 512, every read is a
                    // checkpoint.
                    if (shouldCheckpoint || (checkpointSize >= checkpointInterval && checkpointSize > 10240)) {
                        float progress = (float)downloadedSize / (float)totalSize;
                        // Maps this file's fraction onto the whole batch, e.g. file i=1 of 4 at
                        // half done gives (1+0.5)/4 = 0.375.
                        progress = ((float)i + progress) / (float)totalUrls;
                        checkpointSize = 0L;
                        
                        boolean shouldUpdateProgress = shouldCheckpoint;
                        // Only every (totalUrls+1)th checkpoint posts to the handler, e.g. every
                        // third with two URLs. The engine also gets the near-end checkpoints, but
                        // only while in the foreground.
                        if (++progressCounter > totalUrls) {
                            // Update progress
                            Message progressMsg = new Message();
                            progressMsg.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putFloat("progress_num", progress);
                            bundle.putString("progress_text", progressText);
                            bundle.putInt("icon_num", iconNum);
                            progressMsg.setData(bundle);
                            service.handler.sendMessage(progressMsg);
                            shouldUpdateProgress = true;
                            progressCounter = 0;
                        }
                        
                        if (shouldUpdateProgress && Cocos2dxActivity.sIsForeground) {
                            Cocos2dxHelper.downloadOnProgress(progress);
                        }
                        
                        // Save checkpoint
                        if (resumable) {
                            String tmpDlLen = "0";
                            try {
                                tmpDlLen = String.valueOf(downloadedSize);
                            } catch (Exception e) {
                                tmpDlLen = "0";
                            }
                            // Same "curLen=" format that the resume step parses.
                            DyUtility.writeTextFile(infoFilePath, "curLen=" + tmpDlLen);
                        }
                    }
                }
                
                // Check if download completed
                if (downloadedSize != totalSize) {
                    success = false;
                    Cocos2dxHelper.LogToEngine("DY:download failed! downloadedSize:" + downloadedSize + " contentLen:" + totalSize);
                    errorMessage = "DY:download failed! downloadedSize:" + downloadedSize + " contentLen:" + totalSize;
                } else {
                    success = true;
                }
            } catch (Exception e) {
                // Any exception here (bad URL, connection or I/O error) fails this file, and its
                // message becomes the reported error.
                errorMessage = "DY:download error:" + e.getMessage();
                e.printStackTrace();
                Cocos2dxHelper.LogToEngine("DY:download error:" + e.toString());
                success = false;
            }
            
            // Close streams
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            // On failure the temporary and info files are left in place for a later resume, and
            // the remaining URLs are not attempted.
            if (!success) {
                Cocos2dxHelper.downloadFailOneCallback(fileName, errorMessage, -1);
                downloadSuccess = false;
                break;
            }
            
            // Rename temporary file to final
            File tmpFile = new File(tempFilePath);
            // The rename happens after raf is closed, so the final name points to the fully
            // written file.
            if (tmpFile.exists()) {
                tmpFile.renameTo(new File(filePath));
            }
            // Removing the info file makes a later download to the same name start from 0.
            if (resumable) {
                File tmpInfoFile = new File(infoFilePath);
                if (tmpInfoFile.exists()) {
                    tmpInfoFile.delete();
                }
            }
            
            Cocos2dxHelper.downloadSuccessOneCallback(fileName);
            Log.d("System.out", "download result=" + fileName + "," + url + "," + success);
        }
        
        // Reached after full success and after a break on failure alike.
        Cocos2dxHelper.downloadAllFinishCallback();
        
        // Show completion notification
        if (Cocos2dxActivity.sIsForeground) {
            Message finishMsg = new Message();
            finishMsg.what = 3;
            service.handler.sendMessage(finishMsg);
        } else if (downloadSuccess) {
            Message finishMsg = new Message();
            finishMsg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("success_title", successTitle);
            bundle.putString("success_msg", successMsg);
            finishMsg.setData(bundle);
            service.handler.sendMessage(finishMsg);
        } else {
            Message finishMsg = new Message();
            finishMsg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("failed_title", failedTitle);
            bundle.putString("failed_msg", failedMsg);
            finishMsg.setData(bundle);
            service.handler.sendMessage(finishMsg);
        }
        
        // Cleared only when run reaches its end normally.
        DYDownloadService.isDownloading = false;
    }
}
