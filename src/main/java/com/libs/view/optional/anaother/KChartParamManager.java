/*
 * Holds the indicator settings shared by the chart: a list of indicator names and an int array of
 * parameters for each of MA, VOL, MACD, KDJ, RSI, BIAS, CCI, W&R, BOLL and DMA. The single
 * instance comes from getInstance, and its constructor fills every array with defaults through the
 * reset methods. Setters replace an array only when given a non-empty one. Getters return the
 * stored arrays themselves, so a caller that edits one edits the shared settings.
 */
package com.libs.view.optional.anaother;

/**
 * 指标参数管理器.<br>
 * 
 */
public class KChartParamManager {

	private static final String KCHART_PARAMS_NAMES = "KCHART_PARAMS_NAMES";

	private static final String KCHART_PARAMS_MA = "KCHART_PARAMS_MA";
	private static final String KCHART_PARAMS_VOL = "KCHART_PARAMS_VOL";
	private static final String KCHART_PARAMS_MACD = "KCHART_PARAMS_MACD";
	private static final String KCHART_PARAMS_KDJ = "KCHART_PARAMS_KDJ";
	private static final String KCHART_PARAMS_RSI = "KCHART_PARAMS_RSI";
	private static final String KCHART_PARAMS_BIAS = "KCHART_PARAMS_BIAS";
	private static final String KCHART_PARAMS_CCI = "KCHART_PARAMS_CCI";
	private static final String KCHART_PARAMS_WR = "KCHART_PARAMS_WR";
	private static final String KCHART_PARAMS_BOLL = "KCHART_PARAMS_BOLL";
	private static final String KCHART_PARAMS_DMA = "KCHART_PARAMS_DMA";

	/**
	 * Created lazily by getInstance and only ever assigned there, so one set of settings is shared
	 * by every caller.
	 */
	private static KChartParamManager s_Instance;

	/** 参数名 */
	private String[] mParamsNames;

	/** 均线参数 */
	private int[] mMAParams;

	/** 成交量参数 */
	private int[] mVOLParams;

	/** MACD参数 */
	private int[] mMACDParams;

	/** KDJ参数 */
	private int[] mKDJParams;

	/** RSI参数 */
	private int[] mRSIParams;

	/** BIAS参数 */
	private int[] mBIASParams;

	/** CCI参数 */
	private int[] mCCIParams;

	/** W&R参数 */
	private int[] mWRParams;

	/** BOLL参数 */
	private int[] mBOLLParams;

	/** DMA参数 */
	private int[] mDMAParams;

	private KChartParamManager() {
		initParams();
	}

	public static KChartParamManager getInstance() {
		if (s_Instance == null) {
			synchronized (KChartParamManager.class) {
				if (s_Instance == null) {
					// The second null check inside the lock stops two threads that both saw null
					// from creating two instances.
					s_Instance = new KChartParamManager();
				}
			}
		}
		return s_Instance;
	}

	/**
	 * 初始参数.<br>
	 */
	private void initParams() {
		// VOL
		if (mVOLParams == null) {
			// Each field is filled only when null. This runs from the constructor, where every
			// field is null, so every array gets its default.
			resetVOLParams();
		}

		// MACD
		if (mMACDParams == null) {
			resetMACDParams();
		}

		// KDJ
		if (mKDJParams == null) {
			resetKDJParams();
		}

		// RSI
		if (mRSIParams == null) {
			resetRSIParams();
		}

		// BIAS
		if (mBIASParams == null) {
			resetBIASParams();
		}

		// CCI
		if (mCCIParams == null) {
			resetCCIParams();
		}

		// WR
		if (mWRParams == null) {
			resetWRParams();
		}

		// BOLL
		if (mBOLLParams == null) {
			resetBOLLParams();
		}

		// DMA
		if (mDMAParams == null) {
			resetDMAParams();
		}

		// MA
		if (mMAParams == null) {
			resetMAParams();
		}

		// 参数名
		if (mParamsNames == null) {
			resetParamsNames();
		}
	}

	/**
	 * param names setter.
	 */
	public void setParamsNames(String[] values) {
		// Null or empty input is ignored, so the names never become empty. A non-empty array is
		// stored as given, not copied, so later edits by the caller show through.
		if (values == null || values.length == 0) {
			return;
		}

		mParamsNames = values;
	}

	/**
	 * param names getter.
	 */
	public String[] getParamsNames() {
		return mParamsNames;
	}

	/**
	 * get param names without ma.
	 */
	public String[] getParamsNamesWithOutMA() {
		// Always returns nine names, skipping an entry equal to "MA" when the walk reaches it;
		// with the defaults this yields VOL through DMA. It needs at least ten names when one is
		// "MA", or nine otherwise. Fewer names throw ArrayIndexOutOfBoundsException, and a null
		// entry at a checked position throws NullPointerException.
		String[] names = new String[9];
		int index = 0;

		for (int i = 0; i < names.length; i++) {
			if (mParamsNames[index].equals("MA")) {
				index++;
			}
			names[i] = mParamsNames[index];
			index++;
		}
		return names;
	}

	/**
	 * reset param names.
	 */
	public void resetParamsNames() {
		// MA comes first in the defaults, which getParamsNamesWithOutMA skips.
		mParamsNames = new String[] { "MA", "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI", "W&R", "BOLL", "DMA" };
	}

	/**
	 * param VOL setter.
	 */
	public void setVOLParams(int[] values) {
		// Like every setter here, null or empty input keeps the current values. Any non-empty
		// array is accepted whatever its length.
		if (values == null || values.length == 0) {
			return;
		}

		mVOLParams = values;
	}

	/**
	 * param VOL getter.
	 */
	public int[] getVOLParams() {
		return mVOLParams;
	}

	/**
	 * reset VOL Param.
	 */
	public void resetVOLParams() {
		// Each reset assigns a new array, so arrays handed out earlier keep their old values.
		mVOLParams = new int[] { 5, 10 };
	}

	/**
	 * param MACD setter.
	 */
	public void setMACDParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mMACDParams = values;
	}

	/**
	 * param MACD getter.
	 */
	public int[] getMACDParams() {
		return mMACDParams;
	}

	/**
	 * reset MACD Param.
	 */
	public void resetMACDParams() {
		mMACDParams = new int[] { 12, 26, 9 };
	}

	/**
	 * param KDJ setter.
	 */
	public void setKDJParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mKDJParams = values;
	}

	/**
	 * param KDJ getter.
	 */
	public int[] getKDJParams() {
		return mKDJParams;
	}

	/**
	 * reset KDJ Param.
	 */
	public void resetKDJParams() {
		mKDJParams = new int[] { 9, 3, 3 };
	}

	/**
	 * param RSI setter.
	 */
	public void setRSIParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mRSIParams = values;
	}

	/**
	 * param RSI getter.
	 */
	public int[] getRSIParams() {
		return mRSIParams;
	}

	/**
	 * reset RSI Param.
	 */
	public void resetRSIParams() {
		mRSIParams = new int[] { 6, 12, 24 };
	}

	/**
	 * param BIAS setter.
	 */
	public void setBIASParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mBIASParams = values;
	}

	/**
	 * param BIAS getter.
	 */
	public int[] getBIASParams() {
		return mBIASParams;
	}

	/**
	 * reset BIAS Param.
	 */
	public void resetBIASParams() {
		mBIASParams = new int[] { 6, 12, 24 };
	}

	/**
	 * param CCI setter.
	 */
	public void setCCIParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mCCIParams = values;
	}

	/**
	 * param CCI getter.
	 */
	public int[] getCCIParams() {
		return mCCIParams;
	}

	/**
	 * reset CCI Param.
	 */
	public void resetCCIParams() {
		mCCIParams = new int[] { 14 };
	}

	/**
	 * param WR setter.
	 */
	public void setWRParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mWRParams = values;
	}

	/**
	 * param WR getter.
	 */
	public int[] getWRParams() {
		return mWRParams;
	}

	/**
	 * reset WR Param.
	 */
	public void resetWRParams() {
		// Unlike most other indicators here, W&R defaults to two values.
		mWRParams = new int[] { 10, 28 };
	}

	/**
	 * param BOLL setter.
	 */
	public void setBOLLParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mBOLLParams = values;
	}

	/**
	 * param BOLL getter.
	 */
	public int[] getBOLLParams() {
		return mBOLLParams;
	}

	/**
	 * reset BOLL Param.
	 */
	public void resetBOLLParams() {
		mBOLLParams = new int[] { 20, 2 };
	}

	/**
	 * param DMA setter.
	 */
	public void setDMAParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mDMAParams = values;
	}

	/**
	 * param DMA getter.
	 */
	public int[] getDMAParams() {
		return mDMAParams;
	}

	/**
	 * reset DMA Param.
	 */
	public void resetDMAParams() {
		mDMAParams = new int[] { 10, 50, 10 };
	}

	/**
	 * param MA setter.
	 */
	public void setMAParams(int[] values) {
		if (values == null || values.length == 0) {
			return;
		}

		mMAParams = values;
	}

	/**
	 * param MA getter.
	 */
	public int[] getMAParams() {
		return mMAParams;
	}

	/**
	 * reset MA Param.
	 */
	public void resetMAParams() {
		// MA has three defaults, one more than VOL.
		mMAParams = new int[] { 5, 10, 20 };
	}

	/**
	 * int[] 2 String[].
	 */
	private String[] intsToStrings(int[] srcData) {
		// srcData must not be null here, unlike in stringsToInts, which maps null or empty input
		// to null.
		String[] dstData = new String[srcData.length];

		for (int i = 0; i < srcData.length; i++) {
			dstData[i] = String.valueOf(srcData[i]);
		}

		return dstData;
	}

	/**
	 * String[] 2 int[].
	 */
	private int[] stringsToInts(String[] srcData) {
		if (srcData == null || srcData.length == 0) {
			return null;
		}

		int[] dstData = new int[srcData.length];

		for (int i = 0; i < srcData.length; i++) {
			// Integer.parseInt throws NumberFormatException for any entry that is not a plain
			// decimal int, including one with surrounding spaces.
			dstData[i] = Integer.parseInt(srcData[i]);
		}

		return dstData;
	}
}
