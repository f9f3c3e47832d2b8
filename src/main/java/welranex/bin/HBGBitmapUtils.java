package welranex.bin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * @ description : android.graphics.Bitmap 관련 기능 메모
 */
public class HBGBitmapUtils {

    /**
     * 비트맵 경로 스킴 상수
     */
    public static final class PATH_SCHEME {
        public static String HTTP = "http://";
        public static String HTTPS = "https://";
        public static String FILE = "file://";
        public static String CONTENT = "content://";
    }

    /**
     * @param src      비트맵
     * @param reqWidth 비트맵정보를 처리길이의 크기
     * @param reqHeight 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @description 필요한 길이의 비트맵 길이로 복사하는 기능
     */
    public static Bitmap createBitmap(Bitmap src, int reqWidth, int reqHeight) {
        // Returns null for a null or recycled source. With sampleSize 0 the result is a full-size
        // copy; otherwise each step halves both sides.
        Bitmap resultBitmap = null;
        if (src != null &&
                !src.isRecycled()) {
            int sampleSize = 0;
            // If either requested side is under 50, sampling is skipped and the result is always a
            // plain copy.
            if (reqWidth >= 50 && reqHeight >= 50) {
                // The target area gets 1.5x slack, and halving stops once the area fits within it.
                // Example: 1000x800 with 100x100 asks for 15000; 800000 -> 200000 -> 50000 ->
                // 12500 gives sampleSize 3 and a 125x100 result.
                int fixedRequiredSize = (int) (reqWidth * reqHeight * 1.5f);
                int currentWidth = src.getWidth();
                int currentHeight = src.getHeight();
                while (currentWidth * currentHeight > fixedRequiredSize) {
                    currentWidth >>= 1;
                    currentHeight >>= 1;
                    // The halving that drops a side under 10 is not counted, so this loop never
                    // shrinks a side below about 10.
                    if (currentWidth < 10 || currentHeight < 10) {
                        break;
                    }
                    sampleSize++;
                }
            }
            if (sampleSize == 0) {
                resultBitmap = src.copy(src.getConfig(), false);
            } else {
                Bitmap dstBitmap = Bitmap.createBitmap(
                        src.getWidth() >> sampleSize,
                        src.getHeight() >> sampleSize,
                        src.getConfig());
                dstBitmap.setDensity(src.getDensity());
                // A scale of 1/2^sampleSize, e.g. 0.125 for sampleSize 3, matches the shifted
                // destination size.
                float s = 1f / (1 << sampleSize);
                Matrix matrix = new Matrix();
                matrix.setScale(s, s);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(dstBitmap);
                canvas.drawBitmap(src, matrix, paint);
                // Detaches dstBitmap from the canvas before it is handed back.
                canvas.setBitmap(null);
                resultBitmap = dstBitmap;
            }
        }
        return resultBitmap;
    }

    /**
     * @param src      Drawable 타입의 비트맵
     * @param reqWidth 비트맵정보를 처리길이의 크기
     * @param reqHeight 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @description 필요한 길이의 비트맵 길이로 복사하는 기능
     */
    public static Bitmap createBitmap(Drawable src, int reqWidth, int reqHeight) {
        // Only a BitmapDrawable has a backing bitmap here; any other Drawable type returns null.
        return src instanceof BitmapDrawable
                ? HBGBitmapUtils.createBitmap(((BitmapDrawable) src).getBitmap(), reqWidth, reqHeight)
                : null;
    }

    /**
     * @param url 로컬 파일경로
     * @return 비트맵 정보
     * @desc 파일 전용파라미터중 로컬 비트맵경로(abs) 정보로 생성하는 기능
     */
    public static Bitmap createBitmap(String url) {
        // Sizes of 0 make requiredSize 0, so the file is decoded without sampling.
        return createBitmap(url, 0, 0);
    }

    /**
     * @param url 로컬 파일경로
     * @param requiredSize 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @desc 파일 전용파라미터중 로컬 비트맵경로(abs) 정보로 생성하는 기능
     */
    public static Bitmap createBitmap(String url, long requiredSize) {
        InputStream is = null;
        boolean isFileScheme = url != null && !"".equals(url);
        if (isFileScheme) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig =  Bitmap.Config.RGB_565;
            opt.inSampleSize = 1;
            // A bounds-only pass reads outWidth/outHeight without allocating pixels; each halving
            // of both sides doubles inSampleSize. Example: 4000x3000 with requiredSize 1000000
            // goes 12000000 -> 3000000 -> 750000, so inSampleSize is 4.
            if (requiredSize > 0) {
                int currentWidth;
                int currentHeight;
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, opt);
                currentWidth = opt.outWidth;
                currentHeight = opt.outHeight;
                while (currentWidth * currentHeight > requiredSize) {
                    currentWidth >>= 1;
                    currentHeight >>= 1;
                    opt.inSampleSize <<= 1;
                }
            }
            // Must be reset, or decodeStream would again return only bounds and no bitmap.
            opt.inJustDecodeBounds = false;
            try {
                is = new FileInputStream(url);
                return BitmapFactory.decodeStream(is, null, opt);
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {}
                }
            }
        }
        return null;
    }

    /**
     * @param url 로컬 파일경로
     * @param reqWidth 비트맵정보를 처리길이의 크기
     * @param reqHeight 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @desc 파일 전용파라미터중 로컬 비트맵경로(abs) 정보로 생성하는 기능
     */
    public static Bitmap createBitmap(String url, int reqWidth, int reqHeight) {
        // Unlike the Bitmap and Resources variants, no 1.5x slack is applied to the area.
        return createBitmap(url, reqWidth * reqHeight);
    }

    /**
     * @param res 리소스 정보
     * @param id 리소스 id
     * @param requiredSize 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @desc Resource전용파라미터중 로컬 비트맵경로(abs) 정보로 생성하는 기능
     */
    public static Bitmap createBitmap(Resources res, int id, int requiredSize) {
        int currentWidth;
        int currentHeight;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // Bounds pass first; inPreferredConfig is only set for the second, real decode.
        BitmapFactory.decodeResource(res, id, opt);
        opt.inSampleSize = 1;
        currentWidth = opt.outWidth;
        currentHeight = opt.outHeight;
        // requiredSize is a pixel area; the loop stops once the halved area fits, doubling
        // inSampleSize on each step.
        while (currentWidth * currentHeight > requiredSize) {
            currentWidth >>= 1;
            currentHeight >>= 1;
            opt.inSampleSize <<= 1;
        }
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig =  Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, id, opt);
    }

    /**
     * @param res 리소스 정보
     * @param id 리소스 id
     * @param reqWidth 비트맵정보를 처리길이의 크기
     * @param reqHeight 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @desc Resource전용파라미터중 로컬 비트맵경로(abs) 정보로 생성하는 기능
     */
    public static Bitmap createBitmap(Resources res, int id, int reqWidth, int reqHeight) {
        // Adds the same 1.5x area slack as createBitmap(Bitmap, int, int).
        return createBitmap(res, id, (int)(reqWidth * reqHeight * 1.5));
    }

    /**
     * @param context 컨택스트
     * @param url content파일 Uri
     * @return 비트맵 정보
     * @desc Content전용파라미터타입 비트맵정보를 가져오는 기능
     */
    public static Bitmap createBitmap(Context context, Uri url) {
        // Sizes of -1 disable the bounds pass, so the content is decoded at full size.
        return createBitmap(context, url, -1, -1);
    }

    /**
     * @param pathName 비트맵 정보
     * @return 비트맵 데이터 일치여부
     * @desc 비트맵 데이터의 크기중 width or height or width && height 데이터가 없다면 비트맵 데이터가 아님을 참조
     */
    public static boolean isImageFile(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // BitmapFactory sets outWidth/outHeight to -1 when the file cannot be decoded, so a
        // missing or non-image path returns false.
        return options.outWidth != -1 && options.outHeight != -1;
    }

    /**
     * @param context 컨택스트
     * @param src 비트맵 경로
     * @return 비트맵 회전정보
     * @desc 비트맵 회전정보 획득
     */
    public static int getRotate(Context context, Uri src) {
        // Only the three pure rotations are mapped. Flips, transpose, transverse and any read
        // failure give 0, so mirroring is never reported. The stream opened here is always closed.
        int rotate = 0;
        if (context != null && src != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(src);
                ExifInterface exif = new ExifInterface(inputStream);
                int exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    default:
                        rotate = 0;
                }
            } catch (Exception e) {

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {}
                }
            }
        }
        return rotate;
    }

    /**
     *
     * @param src 절대 경로
     * @return 비트맵 회전정보
     * @desc 비트맵 회전정보 획득
     */
    public static int getRotate(String src) {
        int rotate = 0;
        // Same mapping as the Uri variant, read from a file path; a null or empty path returns 0.
        if (!HBGStringUtils.isEmpty(src)) {
            try {
                ExifInterface exif = new ExifInterface(src);
                int exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    default:
                        rotate = 0;
                }
            } catch (Exception e) {

            }
        }
        return rotate;
    }

    /**
     *
     * @param src 데이터 스트림
     * @return 비트맵 회전정보
     * @desc 비트맵 회전정보 획득
     */
    public static int getRotate(InputStream src) {
        // The caller's stream is always closed, even on failure, so it cannot be reused
        // afterwards.
        int rotate = 0;
        if (src != null) {
            try {
                ExifInterface exif = new ExifInterface(src);
                int exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    default:
                        rotate = 0;
                }
            } catch (Exception e) {
            } finally {
                if (src != null) {
                    try {
                        src.close();
                    } catch (Exception e) {}
                }
            }
        }
        return rotate;
    }

    /**
     *
     * @param context 컨택스트
     * @param uri content파일 Uri
     * @param reqWidth 비트맵정보를 처리길이의 크기
     * @param reqHeight 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @desc Content전용파라미터타입 비트맵정보를 가져오는 기능
     */
    public static Bitmap createBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        return uri == null ? null : createBitmap(
                context, uri.toString(),
                Bitmap.Config.RGB_565,
                reqWidth, reqHeight
        );
    }

    /**
     *
     * @param context 컨택스트
     * @param url 비트맵 이미지 경로
     * @param maxWidth 비트맵정보를 처리길이의 크기
     * @param maxHeight 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @desc 비트맵 이미지 경로로 비트맵 데이터를 획득하는 기능
     */
    public static Bitmap createBitmap( Context context, String url, int maxWidth, int maxHeight) {
        return createBitmap(context , url, Bitmap.Config.RGB_565, maxWidth, maxHeight);
    }

    /**
     *
     * @param context 컨택스트
     * @param url 비트맵 데이터
     * @param config 비트맵 데이터 타입
     * @param maxWidth 비트맵정보를 처리길이의 크기
     * @param maxHeight 비트맵정보를 처리길이의 크기
     * @return 비트맵 정보
     * @desc 비트맵 데이터 획득
     */
    public static Bitmap createBitmap(Context context, String url, Bitmap.Config config, int maxWidth, int maxHeight) {
        if (HBGStringUtils.isEmpty(url)) {
            return null;
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Sampling applies only when both limits are positive; otherwise limitSize is null and
            // the image decodes at full size with no bounds pass.
            Long limitSize = (maxWidth > 0 && maxHeight > 0 ? (long) maxWidth * maxHeight : null);
            opt.inJustDecodeBounds = limitSize != null;
            opt.inPreferredConfig = config;
            opt.inSampleSize = 1;
            InputStream is = null;
            try {
                // http/https streams are read once for bounds, then closed and reopened, because
                // decodeStream consumes the stream.
                if (url.indexOf(PATH_SCHEME.HTTP) == 0 ||
                        url.indexOf(PATH_SCHEME.HTTPS) == 0) {
                    // http
                    URL imageUrl = new URL(url);
                    if (opt.inJustDecodeBounds) {
                        is = imageUrl.openStream();
                        BitmapFactory.decodeStream(is, null, opt);
                        is.close();
                        // A zero or missing size means the data is not a decodable image, and null
                        // is returned without a second download.
                        if (opt.outWidth > 0 && opt.outHeight > 0) {
                            is = imageUrl.openStream();
                        } else {
                            return null;
                        }
                    } else {
                        is = imageUrl.openStream();
                    }
                } else if (url.indexOf(PATH_SCHEME.FILE) == 0) {
                    // file
                    String path = url.substring(PATH_SCHEME.FILE.length(), url.length());
                    if (opt.inJustDecodeBounds) {
                        BitmapFactory.decodeFile(path, opt);
                        if (opt.outWidth > 0 && opt.outHeight > 0) {
                            is = new FileInputStream(path);
                        } else {
                            return null;
                        }
                    } else {
                        is = new FileInputStream(path);
                    }
                } else {
                    // content
                    Uri uri = Uri.parse(url);
                    if (opt.inJustDecodeBounds) {
                        // 사이즈만 획득함.
                        is = context.getContentResolver().openInputStream(uri);
                        BitmapFactory.decodeStream(is, null, opt);
                        // inputStream 중복 해결하기위해 재선언함
                        is.close();
                        if (opt.outWidth > 0 && opt.outHeight > 0) {
                            is = context.getContentResolver().openInputStream(uri);
                        } else {
                            return null;
                        }
                    } else {
                        // 사이즈만 획득하지 않으면 바로 셋팅함.
                        is = context.getContentResolver().openInputStream(uri);
                    }
                }
            } catch (Exception e) {
                // 예외가 나도 마지막으로 연 스트림으로 디코딩을 이어감
            }
            // The bounds area is compared with the limit. Example: 2000x1500 against 1000x1000
            // gives 3000000 -> 750000, so inSampleSize is 2.
            if (opt.inJustDecodeBounds) {
                // 획득한 사이즈로 필요한 사이즈를 계산하고 비율을 획득하여 셋팅함.
                opt.inSampleSize = limitSize != null ? getInSampleSize(opt.outWidth * opt.outHeight, limitSize) : 1;
                // 비트맵을 획득하기위해서 다시 셋팅함.
                opt.inJustDecodeBounds = false;
            }
            // decode bitmap
            return createBitmap(is, opt);
        }
    }

    /**
     *
     * @param is 데이터 스트림
     * @param opt 옵션생성자
     * @return 비트맵 정보
     * @desc 화질획득 및 생성옵션생성자로 비트맵을 가져오는 기능
     */
    public static Bitmap createBitmap(InputStream is, BitmapFactory.Options opt) {
        Bitmap dst = null;
        // The stream is always closed after decoding, so callers must not reuse it; a null stream
        // or a decode failure returns null.
        if (is != null) {
            try {
                dst = BitmapFactory.decodeStream(is, null, opt);
            } catch (Exception e) {
            } finally {
                try {
                    is.close();
                } catch (Exception e) {}
            }
        }
        return dst;
    }

    /**
     *
     * @param src 비트맵
     * @param compressFormat 화질 타입
     * @return base64 제너레이트 정보
     * @desc 비트맵 데이터를 base64쿼리로 얻는 기능
     */
    public static String getBase64(Bitmap src, Bitmap.CompressFormat compressFormat) {
        // A null bitmap returns null, and a null format defaults to JPEG. Quality 95 has no effect
        // for lossless PNG.
        String base64 = null;
        if (src != null) {
            if (compressFormat == null) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            src.compress(compressFormat, 95, baos);
            // Base64.DEFAULT wraps lines, so the string contains newlines and is not URL-safe as
            // is.
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            try {
                baos.close();
            } catch (Exception e) {}
        }
        return base64;
    }

    /**
     *
     * @param orgSize 필요한 사이즈
     * @param maxSize 제한 사이즈
     * @return 제법곱수
     * @desc 샘플링 사이즈 획득 가장가까운 2제곱수를 획득한다.
     */
    public static int getInSampleSize(long orgSize, long maxSize) {
        // Each doubling of the sample size quarters the pixel area, hence orgSize >>= 2. Example:
        // 4000000 against 1000000 becomes 1000000, which is not above the limit, so the result is
        // 2. Returns 1 when orgSize already fits.
        int inSampleSize = 1;
        while (maxSize < orgSize) {
            inSampleSize <<= 1;
            orgSize >>= 2;
        }
        return inSampleSize;
    }

}
