package com.valneno.pointwall;

import android.os.Environment;

import com.sdk.ads.download.PrefsStore;
import com.valneno.pointwall.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

final class UnzipAssetsThread extends Thread {
   final QmOs service;

   UnzipAssetsThread(QmOs service) {
      this.service = service;
   }

   public final void run() {
      try {
         String filepath1 = "qumi/pointwall/";
         com.qm.offernew.kd.HttpDownloader fm = new com.qm.offernew.kd.HttpDownloader();
         int r2 = fm.download("https://www.adhost.example/Androidwall/android01.zip", filepath1, "android1.zip");
         String datadir;
         if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            datadir = QSdkManager.ctx.getFilesDir().getPath();
            datadir = datadir + "/" + filepath1;
         } else {
            datadir = QSdkManager.ctx.getFilesDir().getPath() + "/";
         }

         String datapath = datadir + "android" + "/";
         if(r2 == 0) {
            com.qm.offernew.kd.FileHelper fm2 = new com.qm.offernew.kd.FileHelper();
            boolean flag2 = fm2.exists("/" + filepath1 + "android1.zip");
            if(flag2) {
               if(fm2.exists("/" + filepath1 + "android.zip")) {
                  fm2.delete("/" + filepath1 + "android.zip");
               }

               if(fm2.exists("/" + filepath1 + "android1.zip")) {
                  fm2.rename(("/" + filepath1 + "android1.zip"), ("/" + filepath1 + "android.zip"));
               }
            }

            this.service.deleteDirectory(datadir + "android");
            if(!(new File(datapath)).exists()) {
               File file = new File(datadir + "android.zip");
               File dir = new File(datadir);
               if(!dir.exists()) {
                  dir.mkdirs();
               }

               if(!file.exists()) {
                  InputStream ins = null;

                  try {
                     ins = QSdkManager.ctx.getAssets().open("android.zip");
                     ZipUtil.writeToFile(ins, file.toString());
                  } catch (IOException ex) {
                     ex.printStackTrace();
                  }
               }

               try {
                  ZipUtil.unzip(file, dir.toString());
                  PrefsStore ps = new PrefsStore(QSdkManager.ctx, "savedtime");
                  ps.saveLong("lastunziptime", Long.valueOf(System.currentTimeMillis()));
               } catch (ZipException ex) {
                  ex.printStackTrace();
               } catch (IOException ex) {
                  ex.printStackTrace();
               }
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
