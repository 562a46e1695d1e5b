/*
 * Stores objects as UTF-8 JSON files, written and read with Gson. They go under the app's external
 * cache directory when isHaveExternal reports usable external storage, and under the internal
 * cache directory otherwise. Every public method repeats that choice, so serializeObjectToCache,
 * deserializeObjectFromCache and removeFromCache reach the same file only while that choice, the
 * filename and the catalog stay the same. Files saved into a catalog subfolder are capped: before
 * each such write, controlCatalogFileNum uses getFileSort to delete the oldest files. One shared
 * instance holds the context.
 */
package com.libs.view.optional.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 简单地将对象序列化到Cache文件夹中,当然如果用户清了缓存，也就获取不到了
 */
public final class StockFileCache
{
    /** 对象实例 **/
    private static StockFileCache mCacheMgr = null;


    /** Application上下文 **/
    private Context mContext = null;


    /**
     * <获取对象>
     * 
     * @return StockFileCache对象
     */
    public static synchronized StockFileCache getInstance(Application ctx)
    {
        // The first caller's Application is kept for the life of the process, and contexts passed
        // on later calls are ignored. The method is synchronized so two threads cannot create two
        // instances.
        if (mCacheMgr == null)
        {
            mCacheMgr = new StockFileCache(ctx);
        }

        return mCacheMgr;
    }
    
    private StockFileCache(Context ctx)
    {
        mContext = ctx;
    }
    
    /**
	 * 清除缓存文件
	 */
	public void removeFromCache(String filename) {
		String path;
		if (StockFileCache.isHaveExternal()) {
			// Returns silently, deleting nothing, if the context or the chosen cache directory is
			// unavailable.
			if (mContext == null || mContext.getExternalCacheDir() == null
					|| mContext.getExternalCacheDir().getAbsolutePath() == null)
				return;
			path = mContext.getExternalCacheDir().getAbsolutePath();
		} else {
			if (mContext == null || mContext.getCacheDir() == null
					|| mContext.getCacheDir().getAbsolutePath() == null)
				return;
			path = mContext.getCacheDir().getAbsolutePath();
		}
		
        // A name that resolves to a directory has only its direct regular files deleted. The
        // directory itself and any subdirectories with their contents are left in place.
        File cacheFile = new File(path + File.separator + filename);
        if (cacheFile != null && cacheFile.exists()) {
            if (cacheFile.isDirectory()) {
                File[] files = cacheFile.listFiles();
                if (files != null) {
                	for (File file: files) {
                		if (!file.isDirectory()) {
                			file.delete();
                		}
                	}
                }
            } else {
                cacheFile.delete();// 删除文件
            }
        }
	}
    
    /**
	 * 序列化对象到Cache文件夹中
	 */
	public void serializeObjectToCache(String filename, Object obj) {
		 serializeObjectToCache(filename, null, obj);
	}
    
    /**
	 * 序列化对象到Cache文件夹中
	 */
	public void serializeObjectToCache(String filename, String catalog, Object obj) {
		// A null object writes nothing, so an existing file with this name keeps its old contents.
		if (obj == null)
			return;
		String path;
		if (StockFileCache.isHaveExternal()) {
			if (mContext == null || mContext.getExternalCacheDir() == null
					|| mContext.getExternalCacheDir().getAbsolutePath() == null)
				return;
			path = mContext.getExternalCacheDir().getAbsolutePath();
		} else {
			if (mContext == null || mContext.getCacheDir() == null
					|| mContext.getCacheDir().getAbsolutePath() == null)
				return;
			path = mContext.getCacheDir().getAbsolutePath();
		}
        File floder = null;
        File file = null;
        // 判断缓存目录是否存在
        if (!TextUtils.isEmpty(catalog)) {
			// With a catalog the file lives at cache root, then catalog, then filename. An empty
			// or null catalog puts it directly in the cache root.
			floder = new File(path + File.separator + catalog);
			file = new File(path + File.separator + catalog + File.separator + filename);
		} else {
			floder = new File(path);
			file = new File(path + File.separator + filename);
		}
		if (!floder.exists()) {
			floder.mkdirs();
		}
		
		// The cap applies only to catalog folders, never to the cache root.
		if (!TextUtils.isEmpty(catalog)) {
			// 控制目录下的文件个数，超出就删除最早的文件
			int num = 30;
			// Runs before the write. With a cap of 30 and 30 files already present, the oldest is
			// removed and the new file brings the count back to 30. Overwriting an existing name
			// still triggers this deletion.
			controlCatalogFileNum(floder.getAbsolutePath(), num);
		}
		
		FileOutputStream fos = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			Gson gson = new Gson();
			// FileOutputStream truncates any existing file, so the new JSON replaces the old
			// rather than appending. Any exception is printed and swallowed, and the caller gets
			// no signal of failure.
			fos = new FileOutputStream(file);
			String jsonString = gson.toJson(obj);
			fos.write(jsonString.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}
    }
    
    /**
     * 控制指定目录下的文件个数
     */
    private void controlCatalogFileNum(String catalog, int num) {
        // Counts regular files in the folder and in all its subfolders, sorted oldest first by
        // modification time.
        List<File> allFile = getFileSort(catalog);
        // 添加文件之前文件数目>=num个时,删除最早修改的文件
        if (allFile.size() >= num) {
            // size - num + 1 makes room for exactly one new file: with num 30 and 32 files, 3 are
            // deleted, leaving 29.
            int needDeleteNum = allFile.size() - num + 1;
            for (int i = 0; i < needDeleteNum; i++) {
                allFile.get(i).delete();
            }
        }
    }

    /**
	 * 获取指定目录下面的文件列表,并按修改时间排序，修改时间早的排前面
	 */
	public static List<File> getFileSort(String realpath) {
		List<File> list = getFiles(realpath, new ArrayList<File>());
		if (list != null && list.size() > 0) {
			// Sorts ascending by lastModified, so index 0 is the least recently modified. Equal
			// times keep their relative order because Collections.sort is stable.
			Collections.sort(list, new Comparator<File>() {
				public int compare(File file, File newFile) {
					if (file.lastModified() < newFile.lastModified()) {
						return -1;
					} else if (file.lastModified() == newFile.lastModified()) {
						return 0;
					} else {
						return 1;
					}
				}

			});
		}

		return list;
	}
	/**
     * 获取指定目录下面的文件列表
     */
    public static List<File> getFiles(String realpath, List<File> files) {
		File realFile = new File(realpath);
		// A path that is not a directory, including one that does not exist, adds nothing and
		// returns the list unchanged.
		if (realFile.isDirectory()) {
			File[] subfiles = realFile.listFiles();
			for (File file : subfiles) {
				if (file.isDirectory()) {
					// Recursion appends into the same list the caller passed, flattening the tree
					// into one list.
					getFiles(file.getAbsolutePath(), files);
				} else {
					files.add(file);
				}
			}
		}
		return files;
	}
    
    /**
	 * 反序列化对象数据从Cache文件夹中
	 */
	public <T> T deserializeObjectFromCache(String filename, TypeToken<T> collectionType) {
		return deserializeObjectFromCache(filename, null, collectionType);
	}
    
    /**
	 * 反序列化对象数据从Cache文件夹中
	 */
	public <T> T deserializeObjectFromCache(String filename, String catalog, TypeToken<T> collectionType) {
		// catalogPath ends with a separator only when a catalog is given, so the built path
		// matches the one serializeObjectToCache writes.
		String catalogPath = "";
		if (!TextUtils.isEmpty(catalog)) {
			catalogPath = catalog + File.separator;
		}
		File file;
		if (StockFileCache.isHaveExternal()) {
			if (mContext == null || mContext.getExternalCacheDir() == null
					|| mContext.getExternalCacheDir().getAbsolutePath() == null)
				return null;
			file = new File(mContext.getExternalCacheDir().getAbsolutePath() + File.separator
					+ catalogPath + filename);
		} else {
			if (mContext == null || mContext.getCacheDir() == null
					|| mContext.getCacheDir().getAbsolutePath() == null)
				return null;
			file = new File(mContext.getCacheDir().getAbsolutePath() + File.separator + catalogPath
					+ filename);
		}

        T obj = null;
        FileInputStream fis = null;
        // Returns null when the context or cache directory is unavailable, the file is missing, or
        // reading or parsing throws.
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                // Reads in 100-byte chunks into a growing buffer and decodes the whole file as
                // UTF-8 at once, so multibyte characters split across chunks stay intact.
                byte[] tempbytes = new byte[100];
                int byteread = 0;
                ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
                // 读入多个字节到字节数组中，byteread为一次读入的字节数
                while ((byteread = fis.read(tempbytes)) != -1) {
                    byteArrayBuffer.append(tempbytes, 0, byteread);
                }
                String jsonString = new String(byteArrayBuffer.toByteArray(), "UTF-8");
                byteArrayBuffer.clear();
                Gson gson = new Gson();
                // The TypeToken supplies the full generic type, such as a List of a bean type,
                // which a plain Class could not express.
                obj = gson.fromJson(jsonString, collectionType.getType());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                        // 不做处理
                    }
                }
            }
        }
		return obj;
	}
	
	public static boolean isHaveExternal() {
    	// Storage counts as available when media is mounted, or when it is built in rather than
    	// removable even if not reported mounted. A null external directory still makes the result
    	// false.
    	boolean state = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable();
    	return state && Environment.getExternalStorageDirectory() != null;
	}
	
	private static boolean isExternalStorageRemovable() {
		// Before Gingerbread the removable query is not available, so storage is assumed removable
		// and only the mounted state decides.
		if (hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}
	
	private static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
