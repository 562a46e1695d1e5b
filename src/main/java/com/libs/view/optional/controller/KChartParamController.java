/*
 * Holds one shared set of K-line indicator parameters: a list of names plus one int array per
 * indicator. getInstance builds the single instance on first use, and its constructor runs
 * initParams so every array starts at its default. Each set method replaces an array only when
 * given a non-empty one. Each get method hands back the stored array itself, and each reset method
 * installs a new default array.
 */
package com.libs.view.optional.controller;

public class KChartParamController {
    /**
     * K线图参数
     */
    private final static String KCHART_PARAMS_NAMES = "KCHART_PARAMS_NAMES";
    private final static String KCHART_PARAMS_VOL = "KCHART_PARAMS_VOL";
    private final static String KCHART_PARAMS_MACD = "KCHART_PARAMS_MACD";
    private final static String KCHART_PARAMS_KDJ = "KCHART_PARAMS_KDJ";
    private final static String KCHART_PARAMS_RSI = "KCHART_PARAMS_RSI";
    private final static String KCHART_PARAMS_BIAS = "KCHART_PARAMS_BIAS";
    private final static String KCHART_PARAMS_CCI = "KCHART_PARAMS_CCI";
    private final static String KCHART_PARAMS_WR = "KCHART_PARAMS_WR";
    private final static String KCHART_PARAMS_BOLL = "KCHART_PARAMS_BOLL";
    private final static String KCHART_PARAMS_DMA = "KCHART_PARAMS_DMA";
    private final static String KCHART_PARAMS_MA = "KCHART_PARAMS_MA";
    /**
     * The single shared instance, created once inside the synchronized block of getInstance.
     */
    private static KChartParamController s_Instance;
    /**
     * 参数名称
     */
    private String[] mParamsNames;
    /**
     * VOL柱状图默认参数
     */
    private int[] mVOLParams;
    /**
     * MACD指标默认参数
     */
    private int[] mMACDParams;
    /**
     * KDJ指标默认参数
     */
    private int[] mKDJParams;
    /**
     * RSI指标默认参数
     */
    private int[] mRSIParams;
    /**
     * BIAS指标默认参数
     */
    private int[] mBIASParams;
    /**
     * CCI指标默认参数
     */
    private int[] mCCIParams;
    /**
     * W&R指标默认参数
     */
    private int[] mWRParams;
    /**
     * BOLL指标默认参数
     */
    private int[] mBOLLParams;
    /**
     * DMA指标默认参数
     */
    private int[] mDMAParams;
    /**
     * MA指标默认参数
     */
    private int[] mMAParams;

    private KChartParamController() {
        initParams();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner one stops two racing threads from both constructing it.
     */
    public static KChartParamController getInstance() {
        if (s_Instance == null) {
            synchronized (KChartParamController.class) {
                if (s_Instance == null) s_Instance = new KChartParamController();
            }
        }
        return s_Instance;
    }

    /**
     * Only null fields get defaults, so once construction finishes none of the getters returns
     * null.
     */
    private void initParams() {
        if (mVOLParams == null) resetVOLParams();
        if (mMACDParams == null) resetMACDParams();
        if (mKDJParams == null) resetKDJParams();
        if (mRSIParams == null) resetRSIParams();
        if (mBIASParams == null) resetBIASParams();
        if (mCCIParams == null) resetCCIParams();
        if (mWRParams == null) resetWRParams();
        if (mBOLLParams == null) resetBOLLParams();
        if (mDMAParams == null) resetDMAParams();
        if (mMAParams == null) resetMAParams();
        if (mParamsNames == null) resetParamsNames();
    }

    /**
     * Null or empty input is ignored and the old names stay. The array is stored by reference, so
     * later writes to the caller's array show through here.
     */
    public void setParamsNames(String[] values) {
        if (values != null && values.length != 0) {
            mParamsNames = values;
        }
    }

    /**
     * Returns the stored array, not a copy, so writing into it changes what every caller sees.
     */
    public String[] getParamsNames() {
        return mParamsNames;
    }

    /*
    * 返回除"MA"以外的前9个参数名称
    * */
    public String[] getParamsNamesWithOutMA() {
        // Two cursors: i fills the output, while j reads the names and steps one extra place past
        // an "MA" entry. With the default names, i=0 meets "MA" at j=0 and jumps to j=1, so the
        // result runs from VOL through DMA. Up to ten entries are read, so the name array needs
        // that many when it contains MA.
        String[] names = new String[9];
        for (int i = 0, j = 0; i < names.length; i++, j++) {
            if (mParamsNames[j].equals("MA")) j++;
            names[i] = mParamsNames[j];
        }
        return names;
    }

    /**
     * Default order: MA first, then the nine indicators returned by getParamsNamesWithOutMA.
     */
    public void resetParamsNames() {
        mParamsNames = new String[]{"MA", "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI", "W&R", "BOLL", "DMA"};
    }

    /**
     * Same rule as setParamsNames, which every indicator setter below follows: null or empty input
     * leaves the current values in place.
     */
    public void setVOLParams(int[] values) {
        if (values != null && values.length != 0) {
            mVOLParams = values;
        }
    }

    public int[] getVOLParams() {
        return mVOLParams;
    }

    /**
     * Installs a fresh array, so an array obtained earlier from the getter is no longer the stored
     * one and will not see later changes.
     */
    public void resetVOLParams() {
        mVOLParams = new int[]{5, 10};
    }

    public void setMACDParams(int[] values) {
        if (values != null && values.length != 0) {
            mMACDParams = values;
        }
    }

    public int[] getMACDParams() {
        return mMACDParams;
    }

    public void resetMACDParams() {
        mMACDParams = new int[]{12, 26, 9};
    }

    public void setKDJParams(int[] values) {
        if (values != null && values.length != 0) {
            mKDJParams = values;
        }
    }

    public int[] getKDJParams() {
        return mKDJParams;
    }

    public void resetKDJParams() {
        mKDJParams = new int[]{9, 3, 3};
    }

    public void setRSIParams(int[] values) {
        if (values != null && values.length != 0) {
            mRSIParams = values;
        }
    }

    public int[] getRSIParams() {
        return mRSIParams;
    }

    public void resetRSIParams() {
        mRSIParams = new int[]{6, 12, 24};
    }

    public void setBIASParams(int[] values) {
        if (values != null && values.length != 0) {
            mBIASParams = values;
        }
    }

    public int[] getBIASParams() {
        return mBIASParams;
    }

    public void resetBIASParams() {
        mBIASParams = new int[]{6, 12, 24};
    }

    public void setCCIParams(int[] values) {
        if (values != null && values.length != 0) {
            mCCIParams = values;
        }
    }

    public int[] getCCIParams() {
        return mCCIParams;
    }

    /**
     * The default here holds a single value, so callers cannot assume that every parameter array
     * has two or more entries.
     */
    public void resetCCIParams() {
        mCCIParams = new int[]{14};
    }

    public void setWRParams(int[] values) {
        if (values != null && values.length != 0) {
            mWRParams = values;
        }
    }

    public int[] getWRParams() {
        return mWRParams;
    }

    public void resetWRParams() {
        mWRParams = new int[]{10, 28};
    }

    public void setBOLLParams(int[] values) {
        if (values != null && values.length != 0) {
            mBOLLParams = values;
        }
    }

    public int[] getBOLLParams() {
        return mBOLLParams;
    }

    public void resetBOLLParams() {
        mBOLLParams = new int[]{20, 2};
    }

    public void setDMAParams(int[] values) {
        if (values != null && values.length != 0) {
            mDMAParams = values;
        }
    }

    public int[] getDMAParams() {
        return mDMAParams;
    }

    public void resetDMAParams() {
        mDMAParams = new int[]{10, 50, 10};
    }

    public void setMAParams(int[] values) {
        if (values != null && values.length != 0) {
            mMAParams = values;
        }
    }

    public int[] getMAParams() {
        return mMAParams;
    }

    public void resetMAParams() {
        mMAParams = new int[]{5, 10, 20};
    }

    /**
     * Converts each int to its decimal text, for example {5, 10} becomes {"5", "10"}.
     */
    private String[] intsToStrings(int[] srcData) {
        String[] dstData = new String[srcData.length];
        for (int i = 0; i < srcData.length; i++) {
            dstData[i] = String.valueOf(srcData[i]);
        }
        return dstData;
    }

    /**
     * Inverse of intsToStrings. Null or empty input gives null rather than an empty array, and a
     * non-numeric entry makes Integer.parseInt throw NumberFormatException.
     */
    private int[] stringsToInts(String[] srcData) {
        int[] dstData = null;
        if (srcData != null && srcData.length != 0) {
            dstData = new int[srcData.length];
            for (int i = 0; i < srcData.length; i++) {
                dstData[i] = Integer.parseInt(srcData[i]);
            }
        }
        return dstData;
    }
}
