/*
 * Copies a list of bundled asset entries into a local directory, then tells native code once every
 * entry has been handled. Each entry is a path relative to both roots. Entries without a dot count
 * as directories: the existing contents of the local folder are deleted, and then
 * Cocos2dxHelper.CopyAssets copies the whole tree. Entries with a dot count as single files: their
 * parent folders are created first, and then CopyFile copies the file. The copied-byte counter
 * shared on Cocos2dxHelper is reset at the start of each run.
 */
package org.evtevel.lib;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;

public class AssetCopyTask implements Runnable {

	final Cocos2dxActivity activity;
	private AssetManager assetManager;
	private String localRoot;
	private String[] assetPaths;
	private String assetRoot;
	
    public AssetCopyTask(Cocos2dxActivity activity, AssetManager assetManager,
    			 		 String localRoot, String[] assetPaths, String assetRoot ) {
    	this.activity = activity;
    	this.assetManager = assetManager;
    	this.localRoot = localRoot;
    	this.assetPaths = assetPaths;
    	this.assetRoot = assetRoot;
    }

    public void run() {
     	// Each run counts from zero on the static counter.
     	Cocos2dxHelper.sCopiedBytes = 0;
      	for(int i = 0; i < this.assetPaths.length; ++i) {
      		// The local path joins localRoot and the entry with no separator, so localRoot needs a
      		// trailing slash: "/d/x/" plus "res/a.png" gives "/d/x/res/a.png", while the asset
      		// side becomes "assetRoot/res/a.png".
      		String assetPath = this.assetPaths[i];
      		
      		// 文件夹
      		if(assetPath.contains(".") == false) {
      			// 如果文件夹已存在 ，删除旧文件
      			File tempDir = new File(this.localRoot + assetPath);
      			// Only the folder's children are deleted, and the folder itself stays. listFiles
      			// returns null on an I/O error, which is why files is checked.
      			if(tempDir.exists() == true && tempDir.isDirectory()) {
      				File[] files = tempDir.listFiles();
      				if(files != null) {
      					for(int j = 0;j < files.length; j++) {
      						Cocos2dxHelper.deleteRecursive(files[j]);
      					}
      				}
      			}
      			
      			Cocos2dxHelper.CopyAssets(this.assetManager, this.assetRoot + "/" + assetPath, this.localRoot + assetPath);
      		} else {
      			String targetPath = this.localRoot + assetPath;
      			if(assetPath.contains("/") == true) {
      				// The test at 47 looks at assetPath, and the last slash of targetPath then
      				// falls inside that part. For example, "a/b/c.txt" gives "<localRoot>a/b".
      				String dirPath = targetPath.substring(0, targetPath.lastIndexOf("/"));
      				
      				// 创建文件夹
      				File destDir = new File(dirPath);
                    // mkdirs also returns false when the folder already exists, so isDirectory
                    // separates that harmless case from a real failure.
                    if (!destDir.mkdirs() && !destDir.isDirectory()) {
      			        Cocos2dxHelper.LogToEngine("ERROR:copy makedirs failed!:" + dirPath);

                        String msg = "ERROR:Can not create directory!:" + dirPath;
                        String title = Cocos2dxActivity.activity.getResources().getString(StringIds.error_msg_title);
                        if(title == null)
                            title = "";
                        Cocos2dxHelper.showDialogAndExit(title, msg);

                        // The loop goes on after the dialog, so nativeCopyAssetsComplete is still
                        // reached.
                        continue;// 创建目录创建失败，则跳过文件的拷贝，继续后续处理
                    }
      			}
      			Cocos2dxHelper.CopyFile(this.assetManager, this.assetRoot + "/" + assetPath, targetPath, true);
      		}
      	}
        Log.d("System.out", "copy done, call Engine to complete!");
        // This is called once, after all entries, including skipped ones.
        Cocos2dxHelper.nativeCopyAssetsComplete();
    }
}
