/*
 * Uploads images to and downloads objects from an Alibaba Cloud OSS bucket, shrinking large photos
 * before upload. create builds an OSS client and pairs it with a bucket name. uploadImage passes
 * the file through compressImageIfNeeded, which may call compressImage; that decodes at a reduced
 * resolution chosen by calculateInSampleSize, scales into a 1600x1200 box and applies EXIF
 * rotation. uploadFile then sends the result asynchronously. downloadFile streams an object into
 * an app-private file, and outcomes reach callers through OnProfileCallback and
 * OnDownLoadCallback.
 */
package com.velvafen.sasa.ui.callme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velvafen.sasa.utils.RequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
  /**
   * Images larger than this are compressed before upload
   */
  public static long maxFileSize = 1024 * 1024;
  /**
   * An image wider or taller than 4096 pixels is compressed even when its file is under
   * maxFileSize.
   */
  private static long maxImageWidth = 4096;
  private static long maxImageHeight = 4096;
  public OSS oss;
  private String bucketName;

  /**
   * Endpoint, bucket name and signing inputs all come from RequestUtil.decrypt; each request is
   * signed on the device by signContent through OSSUtils.sign.
   */
  public static ImageUtils create(final Context context) {
    OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
      @Override
      public String signContent(String content) {
        return OSSUtils.sign(RequestUtil.decrypt(""), RequestUtil.decrypt(""), content);
      }
    };

    // Gives 15 s connect and socket timeouts, at most 5 concurrent requests and 2 retries after an
    // error.
    ClientConfiguration conf = new ClientConfiguration();
    conf.setConnectionTimeout(15 * 1000);
    conf.setSocketTimeout(15 * 1000);
    conf.setMaxConcurrentRequest(5);
    conf.setMaxErrorRetry(2);

    String endpoint = RequestUtil.decrypt("");
    String bucketName = RequestUtil.decrypt("");
    OSSClient oss = new OSSClient(context, endpoint, credentialProvider, conf);

    return new ImageUtils(oss, bucketName);
  }

  public ImageUtils(OSS ossClient, String bucketName) {
    oss = ossClient;
    this.bucketName = bucketName;
  }

  /**
   * Returns with no callback at all when imgKey is empty; imgKey must not be null because equals
   * is called on it.
   */
  public void uploadImage(Context context, String imgKey, String imgFilePath, OnProfileCallback profileCallback) {
    if (imgKey.equals("")) {
      return;
    }
    File imgFile = compressImageIfNeeded(context, imgFilePath);
    // A missing, unreadable or zero-length file is reported synchronously through onError with an
    // empty message and nothing is sent.
    if (imgFile != null && imgFile.exists() && imgFile.length() != 0) {
      uploadFile(imgKey, imgFile.getPath(), profileCallback);
    } else {
      if (profileCallback != null) {
        profileCallback.onError("");
      }
    }
  }

  private void uploadFile(String objectKey, String filePath, OnProfileCallback profileCallback) {
    PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
    // Asks the SDK to check a CRC64 checksum of the uploaded data.
    put.setCRC64(OSSRequest.CRC64Config.YES);

    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        String requestId = result.getRequestId();
        int statusCode = result.getStatusCode();
        // A completed request counts as success only with HTTP 200 and a non-empty request id;
        // anything else becomes onError with an empty message.
        if (statusCode != 200 || TextUtils.isEmpty(requestId)) {
          if (profileCallback != null) {
            profileCallback.onError("");
          }
          return;
        }
        if (profileCallback != null) {
          profileCallback.onSuccess(request.getObjectKey());
        }
      }

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        String info = "";
        if (clientException != null) {
          clientException.printStackTrace();
          info = clientException.toString();
        }
        // When both exceptions are present, the service exception's text replaces the client one.
        if (serviceException != null) {
          info = serviceException.toString();
        }
        if (profileCallback != null) {
          profileCallback.onError(info);
        }
      }
    });
  }

  /**
   * The object is written to the app-private file named by file, and MODE_PRIVATE replaces any
   * existing content; onSuccess fires after the flush, before the streams are closed.
   */
  public void downloadFile(final Context context, final String file, String objectKey, final OnDownLoadCallback downLoadCallback) {
    GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);

    oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
      @Override
      public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        // This outer catch handles IOException thrown while closing the streams in the inner
        // finally.
        try {
          InputStream inputStream = result.getObjectContent();

          byte[] buffer = new byte[2048];
          int len = 0;
          FileOutputStream fout = null;
          try {
            fout = context.openFileOutput(file, Context.MODE_PRIVATE);
            while ((len = inputStream.read(buffer)) != -1) {
              fout.write(buffer, 0, len);
            }
            fout.flush();
            if (downLoadCallback != null) {
              downLoadCallback.onSuccess(request.getObjectKey());
            }
          } catch (IOException e) {
            e.printStackTrace();
            if (downLoadCallback != null) {
              downLoadCallback.onError(e.getMessage());
            }
          } finally {
            if (inputStream != null) {
              inputStream.close();
            }
            if (fout != null) {
              fout.close();
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
          if (downLoadCallback != null) {
            downLoadCallback.onError(e.getMessage());
          }
        }
      }

      @Override
      public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        String info = "";
        if (clientException != null) {
          clientException.printStackTrace();
          info = clientException.toString();
        }
        if (serviceException != null) {
          // Unlike the upload path, a service error here is reported by its raw message.
          info = serviceException.getRawMessage();
        }
        if (downLoadCallback != null) {
          downLoadCallback.onError(info);
        }
      }
    });
  }

  /**
   * Returns null for a path that does not exist, otherwise the original file unless it is too
   * large in bytes or pixels.
   */
  private File compressImageIfNeeded(Context context, String imgFilePath) {
    File imgFile = new File(imgFilePath);
    if (imgFile.exists() == false) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    // A bounds-only decode reads the width and height without allocating pixels.
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath, options);
    int height = options.outHeight;
    int width = options.outWidth;
    if (bitmap != null) {
      bitmap.recycle();
    }
    File compressFile = imgFile;
    if (imgFile.length() > maxFileSize || height > maxImageHeight || width > maxImageWidth) {
      try {
        // The value is later used as JPEG quality, lowered by 3 per MiB down to 65, e.g. a 5 MiB
        // file gives 100 - 15 = 85 and a 12 MiB file gives 64, raised to 65.
        int scaleRatio = Math.max(65, 100 - (int) (3 * imgFile.length() / maxFileSize));
        // Any Throwable, including running out of memory, leaves compressFile pointing at the
        // original file.
        compressFile = compressImage(context, imgFile.getAbsolutePath(), scaleRatio);
      } catch (Throwable t) {
        // keep the original file when compression fails
      }
    }
    return compressFile;
  }

  private File compressImage(Context context, String imgFilePath, int scaleRatio) throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imgFilePath, options);

    float photoH = options.outHeight;
    float photoW = options.outWidth;
    float imageH = 1200F;
    float imageW = 1600F;

    float ratio = imageW / imageH;
    int destH = 0;
    int destW = 0;
    // Fits the photo inside 1600x1200 and keeps its aspect ratio, e.g. 3000x4000 has ratio 0.75 <
    // 1.33, so the height becomes 1200 and the width 3000 * 1200 / 4000 = 900.
    if (photoH > imageH || photoW > imageW) {
      // 压缩比例
      float photoRatio = photoW / photoH;

      if (photoRatio < ratio) {
        destH = (int) imageH;
        destW = (int) (photoW * (imageH / photoH));
      } else if (photoRatio > ratio) {
        destW = (int) imageW;
        destH = (int) (imageW / photoW * photoH);
      } else {// 比例相同
        destH = (int) imageH;
        destW = (int) imageW;
      }
    } else {
      // Photos already within the box keep their size and are only re-encoded.
      destH = (int) photoH;
      destW = (int) photoW;
    }

    // Decoding is subsampled so that the full image is never held in memory at full resolution.
    options.inSampleSize = calculateInSampleSize(options, destW, destH);
    options.inJustDecodeBounds = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inTempStorage = new byte[16 * 1024];

    // 重新加载进来
    Bitmap b = BitmapFactory.decodeFile(imgFilePath, options);
    Bitmap temp = Bitmap.createBitmap(destW, destH, Bitmap.Config.ARGB_8888);

    // Scale factors use the size actually decoded, so the drawn image fills destW by destH
    // whatever sample size the decoder applied.
    float ratioX = (float) destW / options.outWidth;
    float ratioY = (float) destH / options.outHeight;
    float middleX = destW / 2.0f;
    float middleY = destH / 2.0f;

    Matrix scaleMatrix = new Matrix();
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
    Canvas canvas = new Canvas(temp);
    canvas.setMatrix(scaleMatrix);
    // The bitmap is placed centred on the midpoint, and the matrix then scales it about that point
    // to fill the canvas.
    canvas.drawBitmap(b, middleX - b.getWidth() / 2, middleY - b.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

    ExifInterface exif = new ExifInterface(imgFilePath);
    int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    Matrix exifMatrix = new Matrix();
    if (exifRotation == ExifInterface.ORIENTATION_ROTATE_90) {
      exifMatrix.postRotate(90f);
    } else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_180) {
      exifMatrix.postRotate(180f);
    } else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_270) {
      exifMatrix.postRotate(270f);
    }
    // For 90 and 270 degrees the rotated bitmap has width and height swapped, e.g. 900x1200
    // becomes 1200x900.
    Bitmap rotated = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), exifMatrix, true);

    // Every call writes the same private file name, so each compression replaces the previous
    // result.
    try (FileOutputStream outputStream = context.openFileOutput("image_utils_img_file", Context.MODE_PRIVATE)) {
      rotated.compress(Bitmap.CompressFormat.JPEG, scaleRatio, outputStream);
    }

    b.recycle();
    rotated.recycle();

    return new File(context.getFilesDir(), "image_utils_img_file");
  }

  /**
   * Sample size for decoding the image at roughly the requested size
   */
  private int calculateInSampleSize(
    BitmapFactory.Options options,
    int reqWidth,
    int reqHeight) {

    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    // With 3000x4000 requested at 900x1200, both ratios round 3.33 to 3, so 3 is the start value.
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {

      final int heightRatio = Math.round((float) height / (float) reqHeight);
      final int widthRatio = Math.round((float) width / (float) reqWidth);

      // Take the smaller of the two rounded ratios.
      inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    }

    // Increase the sample size until the decoded pixel count is at most
    // twice the requested pixel count.
    final float totalPixels = width * height;
    final float totalReqPixelsCap = reqWidth * reqHeight * 2;

    // Continuing the example, 12,000,000 / 9 ≈ 1,333,333 is within the cap of 900 * 1200 * 2 =
    // 2,160,000, so the loop leaves 3.
    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
      inSampleSize++;
    }

    return inSampleSize;
  }

  /**
   * onSuccess receives the key of the stored object; onError receives an exception text or an
   * empty string.
   */
  public interface OnProfileCallback {
    void onSuccess(String objectKey);

    void onError(String errorMsg);
  }

  /**
   * onSuccess receives the key of the downloaded object after its bytes have been written.
   */
  public interface OnDownLoadCallback {
    void onSuccess(String objectKey);

    void onError(String errorMsg);
  }
}
