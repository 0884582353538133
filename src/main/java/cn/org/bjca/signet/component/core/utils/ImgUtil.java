/*
 * Loads, shrinks, rotates and encodes images on disk with BitmapFactory. compressAndSave rewrites
 * a file in place in two passes: it first saves at JPEG quality 50, then reads back a sample
 * scaled toward 480 by 800 through getSmallBitmap and calculateInSampleSize2, and saves that at
 * quality 100. decodeSampledBitmapFromPath and zoomPic use calculateInSampleSize instead, retrying
 * once with a coarser sample when memory runs out. readPictureDegree and rotaingImageView turn an
 * EXIF orientation into an upright bitmap.
 */
package cn.org.bjca.signet.component.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

	public static void compressAndSave(String filePath) throws Exception{

		Bitmap bitmap = BitmapFactory.decodeFile(filePath);

		File file = new File(filePath);
		// Returns without writing when the file is missing or cannot be decoded.
		if(!file.exists() || bitmap == null) return;

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			// 压缩图片
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

			bos.flush();
			bos.close();
			fos.flush();
			fos.close();
		} catch (IOException e) {
			throw e;
		}

		// Reads back the quality-50 file written above, so the first pass must be fully closed
		// before this point.
		Bitmap bm = getSmallBitmap(filePath);

		fos = null;
		bos = null;
		try {
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);

			// 把bm这个bitmap以JPEG格式写入文件输出流之中(BufferedOutputStream)
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			bos.flush();
			bos.close();
			fos.flush();
			fos.close();
		} catch (IOException e) {
			throw e;
		}
	}

	public static int calculateInSampleSize2(BitmapFactory.Options options,
			int rWidth, int rHeight) {
		// The local names are crossed: outHeight is compared with rHeight and outWidth with
		// rWidth. For example, a 4000 high by 3000 wide image with (480, 800) gives
		// round(4000/800)=5 and round(3000/480)=6, and the smaller value, 5, is used.
		int width = options.outHeight;
		int height = options.outWidth;
		int inSimpleSize = 1;
		if (width > rHeight || height > rWidth) {
			int widthRatio = Math.round((float) width / (float) rHeight);
			int heightRatio = Math.round((float) height / (float) rWidth);

			inSimpleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
		}

		return inSimpleSize;
	}

	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize2(options, 480, 800);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		float size = 1;
		if (height > reqHeight || width > reqWidth) {
			size = Math.max((float) height / reqHeight, (float) width
							/ reqWidth);
			inSampleSize = Math.round(size);
		}

		// Odd values become even, including the default 1. An image that already fits therefore
		// still gets 2.
		if (inSampleSize % 2 == 1) {
			inSampleSize++;
		}

		// Example: a 4000 by 3000 image with 600 by 800 requested gives max(5,5)=5, then 6. Since
		// 3000/6=500 and 4000/6=666 both fit, 6 is returned.
		while (width / inSampleSize > reqWidth
				|| height / inSampleSize > reqHeight) {
			inSampleSize++;
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromPath(String path,
			int reqWidth, int reqHeight, Bitmap.Config config) {

		Bitmap bitmap = null;
		// 获得图片的宽高，并不把图片加载到内存中
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int samplesize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inSampleSize = samplesize;
		try {
			options.inJustDecodeBounds = false;
			// A null config falls back to RGB_565, which uses two bytes per pixel.
			options.inPreferredConfig = config == null ? Bitmap.Config.RGB_565
					: config;
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			// The retry uses a sample two steps coarser. If it also runs out of memory, the method
			// returns null.
			options.inSampleSize = samplesize + 2;
			try {
				options.inPreferredConfig = config == null ? Bitmap.Config.RGB_565
						: config;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
			e.printStackTrace();
		}

		return bitmap;
	}

	public static Bitmap zoomPic(String path, int w, int h, Bitmap.Config config) {
		return decodeSampledBitmapFromPath(path, w, h, config);
	}

	/**
	 * 将bitmap转换成字节数组
	 *
	 * @param bitmap
	 *            图片
	 * @param format
	 *            图片格式
	 * @param quality
	 *            质量 1-100
	 * @return 字节数组，bitmap为null时返回null
	 */
	public static byte[] bitmapToByte(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null)
			return null;

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		bitmap.compress(format, quality, byteStream);

		byte[] byteArray = byteStream.toByteArray();
		try {
			byteStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return byteArray;
	}

	public static int readPictureDegree(String path) {
		int degree = 0;

		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 读取图片中相机方向信息
			int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Mirrored orientations and any other value leave the default of 0, as does an
			// unreadable file.
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
				
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
             e.printStackTrace();
		}

		return degree;
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Bitmap returnBm = null;
		try {
			// 根据旋转角度，生成旋转矩阵
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);

			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (Error e) {
			e.printStackTrace();
		}

		return returnBm;
	}

}
