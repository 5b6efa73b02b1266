/*
 * Downloads one image off the UI thread, saves it as a PNG in the dictionary folder under the
 * app's files directory, and hands the saved path to its listener. execute takes two strings: the
 * image URL and the file name without extension. doInBackground returns the full path or "failed",
 * and onPostExecute, on the UI thread, passes on only a successful path.
 */
package com.rallevex.Slots;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bradaza.cywjavalib.CYWUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

class PerformSelectorInBackground extends AsyncTask<String, Void, String>
{
        /**
         * Must be set before execute, since onPostExecute calls it without a null check.
         */
        ResultListner listener;
        
        public void setOnResultsListener(ResultListner listener)
        {
                this.listener = listener;
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            // Case-insensitive match against the marker that doInBackground returns on error.
            if(!result.equalsIgnoreCase("failed"))
            {
                listener.onResultsSucceeded(result);
            }
      }

        
        @Override
        protected String doInBackground(String... imageURL) {
                File localPath = CYWUtil.GetInstance().GetContext().getFilesDir();
                File dir = new File(localPath.getAbsolutePath()+"/dictionary");
                
                if(!dir.exists())
                {
                        dir.mkdirs();
                }
                
                String imagePath = localPath.getAbsolutePath()+"/dictionary/"+imageURL[1]+".png";
                
                try (InputStream in = (InputStream)new URL(imageURL[0]).getContent())
                {
                        // Data that cannot be decoded gives a null bitmap, which fails at compress
                        // and ends in the catch, returning "failed".
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        String img = imageURL[1]+".png";
                        File file = new File (dir, img);
                        try (FileOutputStream fOut = new FileOutputStream(file))
                        {
                                // PNG is lossless, so the quality value 90 has no effect.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                                fOut.flush();
                        }
        
        
        
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                        imagePath = "failed" ;
                }       
                return imagePath;
        }
        
}
