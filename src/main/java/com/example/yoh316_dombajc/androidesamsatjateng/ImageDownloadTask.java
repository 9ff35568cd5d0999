/*
 * Downloads one image from a URL on a background thread and shows it in an ImageView.
 * doInBackground passes the first URL argument to downloadBitmap. Its bitmap, or null, reaches
 * onPostExecute on the UI thread. A null result or a cancelled task puts a placeholder drawable in
 * the view instead.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import psi.bppd.jateng.sakpole.R;

class ImageDownloadTask extends AsyncTask <String, Void, Bitmap>{

    /**
     * Held weakly so a pending download does not keep the view alive; if the view has been
     * collected when the result arrives, the result is dropped.
     */
    private final WeakReference<ImageView> imageViewRef;

    public ImageDownloadTask(ImageView imageView){
        imageViewRef = new WeakReference<>(imageView);
    }
    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first URL is used; any further arguments are ignored.
        return downloadBitmap(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        // A cancelled task is treated like a failed download, so the view gets the placeholder.
        if (isCancelled()){
            bitmap = null;
        }

        if (imageViewRef != null){
            ImageView imageView = imageViewRef.get();
            if (imageView != null){
                if (bitmap != null){
                    imageView.setImageBitmap(bitmap);
                }else{
                    // Setting the placeholder also replaces any image the view showed before.
                    Drawable placeHolder = imageView.getContext().getResources().getDrawable(R.drawable.mandiri);
                    imageView.setImageDrawable(placeHolder);
                }
            }
        }
    }

    private Bitmap downloadBitmap(String url){
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            int statusCode = urlConnection.getResponseCode();
            // Any status other than 200, such as 404 or a redirect code, gives null and so the
            // placeholder.
            if (statusCode != HttpURLConnection.HTTP_OK){
                return null;
            }

            InputStream inputStream = urlConnection.getInputStream();
            if (inputStream != null){
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            }
        }catch (Exception e){
            if (urlConnection != null){
                urlConnection.disconnect();
            }
            Log.w("ImageDownloader", "Error downloading image from "+url);
        }finally {
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }
        // Reached after a caught exception, which is only logged, or when the connection gave no
        // input stream.
        return null;
    }

}
