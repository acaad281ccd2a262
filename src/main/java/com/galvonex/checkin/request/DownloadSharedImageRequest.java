/*
 * Downloads an image from a URL supplied by the caller and delivers it as a Bitmap. It skips the
 * string-based parse path by overriding parseNetworkResponse, which decodes the body stream
 * directly. Any exception there is turned into an error response wrapping a NetworkException.
 */
package com.galvonex.checkin.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class DownloadSharedImageRequest extends Request<Bitmap> {

    public DownloadSharedImageRequest(@NonNull String url, @Nullable Response.ResponseCallback<Bitmap> callback) {
        super(0, url, callback);
    }

    @Override
    protected Bitmap parse(String rawResult) throws ParseException {
        // This method never yields a bitmap; decoding happens in parseNetworkResponse.
        return null;
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        InputStream inputStream = null;
        try {
            inputStream = response.getInputStream();
            Bitmap bitmap = getBitmapFromStream(inputStream);
            return Response.success(bitmap);
        } catch (Exception e) {
            return Response.error(new NetworkException(e));
        } finally {
            // The stream is closed on success and on failure alike. closeQuietly tolerates the
            // null that remains when getInputStream throws.
            IOUtils.closeQuietly(inputStream);
        }
    }

    private Bitmap getBitmapFromStream(InputStream inputStream) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT == 11) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } else {
            // On other SDK levels the stream is decoded first and then copied to a mutable RGB_565
            // bitmap. If decodeStream returns null, the copy call throws NullPointerException,
            // which parseNetworkResponse reports as an error.
            bitmap = BitmapFactory.decodeStream(inputStream).copy(Bitmap.Config.RGB_565, true);
        }
        return bitmap;
    }
}
