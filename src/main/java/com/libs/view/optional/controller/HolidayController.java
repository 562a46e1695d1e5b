/*
 * Answers whether an integer day value is a holiday by loading a JSON asset once and caching it.
 * The first call of isHoliday reads the asset through readByteFromAssert and read, decodes it as
 * UTF-8, and lets Gson fill the static mData. It then scans mData's holiday array. A failed load
 * leaves mData null, so the next call tries the whole load again.
 */
package com.libs.view.optional.controller;

import android.content.Context;

import com.norrono.zhongjinwang.view.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libs.view.optional.anaother.FunctionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class HolidayController {
    /**
     * Parsed asset shared by every caller; stays null until a load succeeds.
     */
    private static HolidayController.Data mData;

    public static boolean isHoliday(int time) {
        if (mData == null) {
            try {
                TypeToken<HolidayController.Data> collectionType = new TypeToken<HolidayController.Data>() {};
                byte[] b = readByteFromAssert(MyApplication.getInstance(), "2017_2018_holiday.txt");
                String str = new String(b, "UTF-8");
                Gson gson = new Gson();
                mData = gson.fromJson(str, collectionType.getType());
            } catch (Exception e) {
                e.printStackTrace();
                FunctionHelper.logE(e.getMessage());
            }
        }
        // A missing asset or JSON without a holiday array yields false rather than an error.
        if (mData != null && mData.holiday != null) {
            // Linear scan that needs an exact match: time 7 is a holiday only if 7 itself is
            // listed.
            for (int j = 0; j < mData.holiday.length; j++) {
                if (time == mData.holiday[j]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the asset cannot be opened or read; isHoliday then fails inside new String
     * and ends in its own catch.
     */
    public static byte[] readByteFromAssert(Context context, String fileName) {
        byte[] bs = null;
        try {
            InputStream inStream = context.getResources().getAssets().open(fileName);
            bs = read(inStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Null input gives null, and so does any read error.
     */
    public static byte[] read(final InputStream in) {
        byte[] bytes = null;
        if (in != null) {
            try {
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                final byte[] b = new byte[100];
                int size = 0;
                // 读取到输出流里面去
                while ((size = in.read(b, 0, b.length)) > 0) {
                    bos.write(b, 0, size);
                }
                // 取出字节数
                bytes = bos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * Gson target: the JSON is expected to hold an integer array under the key holiday.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = -5467138841198110009L;
        private int[] holiday;
    }
}
