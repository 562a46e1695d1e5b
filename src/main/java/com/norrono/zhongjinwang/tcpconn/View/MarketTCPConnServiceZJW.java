/*
 * Keeps a TCP connection to a market-data server alive as an Android service and refreshes stored
 * initialization data. A connect thread opens the channel on port 8881, makes it non-blocking,
 * starts a listener and sends the login packet. The listener rebuilds header-plus-body packets and
 * posts decoded results to EventBus, and the login reply starts a heartbeat that writes every 5 s
 * and reconnects after 10 s of silence. Other threads download code-type, stock and image lists,
 * each with a one-shot 30 s timer that reruns the download through the handler when its flag is
 * false.
 */
package com.norrono.zhongjinwang.tcpconn.View;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.norrono.zhongjinwang.entitiy.sqlite.ImgData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.GlobalImgEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageFenshi;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.tcpconn.utils.TCPResultUtils;
import com.norrono.zhongjinwang.tcpconn.utils.UrlUtils;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.MyStockBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpGet;
import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class MarketTCPConnServiceZJW extends Service {
	private String nowTimeString;

	private String stockDataString;

	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Time in milliseconds of the last read that returned data; the heartbeat thread reconnects
	 * once this is more than 10000 ms old.
	 */
	private long recviver_data_time;

	private NetWorkReceiver mReceiver;

	private int usertype;

	/**
	 * Last connectivity result from NetWorkReceiver, false until the first connectivity broadcast;
	 * read errors in the listener reconnect only while it is true.
	 */
	private boolean network_fla;

	/**
	 * mTimer, mGlobalTimer and mStockTimer hold the latest one-shot retry timers of the code-type,
	 * image and stock downloads; each set...TickListener call replaces its field with a new Timer.
	 */
	private Timer mTimer;
	private Timer mGlobalTimer;

	private Timer mStockTimer;

	public int index = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding; the app reaches the service through the local broadcasts
		// handled by MsgReceiver.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		systemTimeString = BasicUtils.getSystemData();
		// An empty marker (HttpThread stores "wancheng" there when a full download finishes)
		// starts the full code-type download as soon as the service is created.
		if ("".equals(BasicUtils.getBiaoshi(this).trim())) {
			Log.i("Test", "========34567===----来了--11");
			updateData();
		}
		if (client == null) {
			ConnectToServer();
		}
		flag = true;
		// getStockData and getGlobalGQData start work only when their stored date differs from
		// today and a network is connected, while getGuZhiInitData always reloads the bundled
		// asset; all three do their I/O on new threads, so onCreate does not wait on them.
		getStockData();
		getGlobalGQData();
		getGuZhiInitData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstUtils.BORDCAST_SERVICE_ACTION);
		localBroadcastManager.registerReceiver(msgReceiver, intentFilter);
		mReceiver = new NetWorkReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);

	}

	public class LocalBinder extends Binder {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Ends a ConnectServerThread still waiting or retrying, so a stopped service never connects.
		flags = true;
		DisConnectToServer();
		flag = false;
		// Both receivers are removed after the loops are stopped, so later network changes or app
		// requests no longer open connections or send packets.
		localBroadcastManager.unregisterReceiver(msgReceiver);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	/**
	 * Bytes the next read asks for: 11 while collecting the header, then the rest of the body
	 * capped at 1024.
	 */
	private int length = 11;
	private byte[] bytes_hread;
	private byte[] bytes_data;
	private int length1 = 0; // 已接收的包数据长度
	// 定义SocketChannel
	private SocketChannel client = null;

	// 定义网络地址
	private String socket_url;

	private InetSocketAddress isa = null;
	/**
	 * The current heartbeat thread; a heartbeat loop runs only while this field still points at
	 * it, so replacing or clearing it retires the older thread.
	 */
	private pantPackageThread packageThread;

	/**
	 * Packet length parsed from the header; 0 means the header is still incomplete, which is how
	 * the listener chooses between header and body handling.
	 */
	private int package_length = 0;
	int i = 0;

	private MsgReceiver msgReceiver = new MsgReceiver();
	private String bodrcast_action;
	private boolean flag_conn = true;
	/**
	 * Run condition of the listener and heartbeat loops; it is cleared before every deliberate
	 * disconnect so the old loops end.
	 */
	private boolean flag;
	/**
	 * Stop condition of the connect loop: true once a connect succeeds or the service is
	 * destroyed.
	 */
	boolean flags = false;

	// 开启线程连接服务器
	public void ConnectToServer() {
		ConnectServerThread serverThread = new ConnectServerThread();
		// Reset before the thread starts so its loop runs even after an earlier successful connect
		// left this true.
		flags = false;
		serverThread.start();

	}

	/**
	 * Retries once per second until a blocking connect succeeds, then hands the channel to a new
	 * listener and sends the login packet.
	 */
	public class ConnectServerThread extends Thread {

		@Override
		public void run() {
			try {
				// This one-second wait delays every reconnect, including those started from the
				// listener and the heartbeat.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			while (!flags) {

				// Every branch resolves socket_url to UrlUtils.ISA, so the host is always that
				// constant.
				if (socket_url != null && !"".equals(socket_url)) {
					if (UrlUtils.ISA.equals(socket_url)) {
						socket_url = UrlUtils.ISA;
					} else {
						socket_url = UrlUtils.ISA;
					}
				} else {
					socket_url = UrlUtils.ISA;
				}

				try {
					client = SocketChannel.open();
					isa = new InetSocketAddress(socket_url, 8881);
					try {
						// In blocking mode connect either returns true once connected or throws; a
						// thrown exception leaves flags false, so the loop sleeps and tries again.
						flags = client.connect(isa);
					} catch (AssertionError ae) {
						Log.i("test", "tcp con JVM Error");
					} catch (Exception e) {

					}
					if (flags) {
						flag = true;
						// Non-blocking mode makes the listener's read return 0 at once when no
						// data is waiting.
						client.configureBlocking(false); // 设置为非阻塞模式
						// 开启服务器监听线程
						StartServerListener();
						// The listener is already running when the login packet goes out, so the
						// login reply, type 258, is read by it and starts the heartbeat.
						Tcp_Conn_Controller.savaSocketUrl(getApplicationContext(), socket_url);
						new SendMessageToServer(Tcp_Conn_Controller.tcpLogin()).start();
					} else {
						Thread.sleep(1000);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					try {
						Thread.sleep(1000);
						flags = false;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while opening or configuring the channel waits one second and
					// keeps the loop going.
					try {
						Thread.sleep(1000);
						flags = false;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}

		}
	}

	// 关闭服务连接。
	public void DisConnectToServer() {
		// Dropping the reference also ends a running heartbeat thread on its next pass.
		packageThread = null;
		try {
			// The channel is closed but the field is kept, so threads still holding it get
			// ClosedChannelException on their next read or write.
			if (client != null) {
				client.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void StartServerListener() {
		ServerListener serverListener = new ServerListener();
		serverListener.start();
	}

	/**
	 * Resets framing to expect a fresh 11-byte header; run before every reconnect so a half-read
	 * packet is not continued on the new connection.
	 */
	private void initDate() {
		length = 11;
		length1 = 0; // 已接收的包数据长度
		package_length = 0;
		bytes_hread = null;
		bytes_data = null;

	}

	/**
	 * Reads while flag is true and assembles one packet at a time: the header until 11 bytes are
	 * in, then the body in chunks of at most 1024, then dispatches the packet by type.
	 */
	public class ServerListener extends Thread {
		@Override
		public void run() {
			while (flag) {
				// Byte count of this pass: 0 when nothing was waiting or client is null, -1 when
				// the server closed the stream.
				int i = 0;
				try {
					// Sized to exactly what is still missing, so one read never runs into the next
					// packet.
					ByteBuffer buf = ByteBuffer.allocate(length);
					if (client != null) {
						i = client.read(buf);
					}
					buf.flip();
					if (i > 0) {
						myindex = 0;
						recviver_data_time = new Date().getTime();

						int bb = package_length;
						if (package_length == 0) {
							// 获取包头和包长度
							// 包头可能分几次到达，length 是还缺的字节数，收全 11 个才解析
							if (length == 11) {
								bytes_hread = new byte[11];
							}
							// Header pieces land at offset 11 - length: reads of 4 and 7 bytes
							// fill offsets 0..3 and then 4..10, leaving length 0.
							System.arraycopy(buf.array(), 0, bytes_hread, 11 - length, i);
							length = length - i;
							// The length is parsed only from a complete header; until then
							// package_length stays 0, the tag test fails and the next pass keeps
							// reading the header.
							package_length = length > 0 ? 0 : DataByteUtil.getPackageLength(bytes_hread);
							String package_hread = DataByteUtil.getPackageHread(bytes_hread);
							// A full header is accepted only with the "ZJHR" tag and a length in
							// 1..49999; anything else drops and reopens the connection.
							if ("ZJHR".equals(package_hread) && package_length < 50000 && package_length > 0) {
								// 初始化包数据的长度
								if (package_length > 3) {
									// The body holds package_length - 3 bytes, and the first body
									// read asks for at most 1024 of them.
									bytes_data = new byte[package_length - 3];
								}
								if (package_length - 3 > 1024) {
									length = 1024;
								} else {
									length = package_length - 3;
								}
							} else if (length == 0) {
								// A complete header with the wrong tag or length cannot be
								// resynchronised, so the connection is reopened with clean
								// framing; clearing flag first ends this loop and the heartbeat.
								flag = false;
								DisConnectToServer();
								initDate();
								ConnectToServer();
							}

						} else if (package_length - 3 == length1 + i) {
							// 获取包数据
							System.arraycopy(buf.array(), 0, bytes_data, length1, i);
							// Reached when the bytes already held plus this read equal
							// package_length - 3, so the body is complete and is dispatched by the
							// type taken from the header.
							int m_nType = DataByteUtil.getPackageM_nType(bytes_hread);
							switch (m_nType) {
								// 压缩包：解压后按内部类型分发
								case -32767: {
									// Header and body are joined so TCPResultUtils.zlibDaTa gets
									// the whole packet; bs[0..1] of its result holds the inner
									// type.
									byte[] b = new byte[bytes_data.length + bytes_hread.length];
									System.arraycopy(bytes_hread, 0, b, 0, bytes_hread.length);
									System.arraycopy(bytes_data, 0, b, bytes_hread.length, bytes_data.length);
									byte[] bs = TCPResultUtils.zlibDaTa(b);
									byte[] inner_nType = new byte[2];
									System.arraycopy(bs, 0, inner_nType, 0, 2);
									switch (DataByteUtil.byteToShort(inner_nType)) {
										case 513: {
											// The inflated data has three extra leading bytes: 513
											// strips them, and in 769 and 772 every offset is the
											// uncompressed offset plus 3, such as 156 against 153.
											byte[] relBytes = new byte[bs.length - 3];
											System.arraycopy(bs, 3, relBytes, 0, relBytes.length);
											Map<String, Object> relData = TCPResultUtils.getRelData(relBytes);
											EventBus.getDefault().post(new MessageEvent((short) 513, relData));
											break;
										}
										case 515: {
											// Unlike 769 and 772, 515 reads its count at 16..17
											// and its records from offset 20, the same offsets as
											// the uncompressed case.
											short dataSize = DataByteUtil.byteToShort(new byte[]{bs[16], bs[17]});
											List<StockEntity> stockentities = new ArrayList<StockEntity>();
											// Record j spans bytes 144j+20 to 144j+163, so the
											// guard keeps each copy inside the array: 452 bytes
											// yield records 0, 1 and 2 and stop at j=3 (596 >
											// 452), whatever the count says.
											for (int j = 0; j < dataSize && j * 144 + 164 <= bs.length; j++) {
												byte[] buff = new byte[144];
												System.arraycopy(bs, j * 144 + 20, buff, 0, 144);
												stockentities.add(TCPResultUtils.pareStockEntity(buff));
											}
											EventBus.getDefault().post(stockentities);
											break;
										}
										case 769: {
											byte[] m_cCode = new byte[6];
											byte[] m_cCodeType = new byte[2];
											byte[] m_nHisLen = new byte[2];
											System.arraycopy(bs, 8, m_cCodeType, 0, 2);
											System.arraycopy(bs, 10, m_cCode, 0, 6);
											System.arraycopy(bs, 16, m_nHisLen, 0, 2);
											short code_type = DataByteUtil.byteToShort(m_cCodeType);
											String code = new String(DataByteUtil.byteArrayAssign(m_cCode, new byte[6]), "utf-8").trim();
											short nHisLen = DataByteUtil.byteToShort(m_nHisLen);
											// Entries of 8 bytes start at 156 and are posted only
											// when all fit, so nHisLen 10 needs at least 236
											// bytes; a negative count posts nothing.
											if (nHisLen >= 0 && bs.length >= (156 + nHisLen * 8)) {
												byte[] by_date = new byte[nHisLen * 8];
												System.arraycopy(bs, 156, by_date, 0, nHisLen * 8);
												EventBus.getDefault().post(
														new MessageFenshi((short) 769, by_date, nHisLen, code, code_type));
											}
											break;
										}
										case 772: {
											byte[] hm_cCode = new byte[6];
											byte[] hm_cCodeType = new byte[2];
											byte[] m_nSize = new byte[2];
											byte[] m_data = new byte[4];
											byte[] m_lPrevClose = new byte[4];
											System.arraycopy(bs, 8, hm_cCodeType, 0, 2);
											System.arraycopy(bs, 10, hm_cCode, 0, 6);
											System.arraycopy(bs, 16, m_data, 0, 4);
											System.arraycopy(bs, 20, m_lPrevClose, 0, 4);
											System.arraycopy(bs, 136, m_nSize, 0, 2);
											short hcode_type = DataByteUtil.byteToShort(hm_cCodeType);
											String hcode = new String(DataByteUtil.byteArrayAssign(hm_cCode, new byte[6]), "utf-8").trim();
											short hm_nSize = DataByteUtil.byteToShort(m_nSize);
											int h_data = DataByteUtil.byteToInt(m_data);
											int hm_lPrevClose = DataByteUtil.byteToInt(m_lPrevClose);
											// Entries of 20 bytes start at 140; a count of 5 needs
											// at least 240 bytes, otherwise nothing is posted.
											if (hm_nSize >= 0 && bs.length >= (140 + hm_nSize * 20)) {
												byte[] hby_date = new byte[hm_nSize * 20];
												System.arraycopy(bs, 140, hby_date, 0, hm_nSize * 20);
												EventBus.getDefault().post(
														new MessageWuri((short) 772, hcode_type, hm_nSize, h_data, hby_date, hm_lPrevClose, hcode));
											}
											break;
										}
										case 1026: {
											byte[] bye1 = new byte[1];
											bye1[0] = bs[2];
											// Eight zero bytes go in front, so bs[2] sits at index
											// 10 and the data starts at 11, the positions the
											// uncompressed 1026 case gives the last header byte
											// and the body.
											byte[] result_bytes = new byte[bs.length + 8];
											System.arraycopy(new byte[8], 0, result_bytes, 0, 8);
											System.arraycopy(bs, 0, result_bytes, 8, bs.length);
											EventBus.getDefault().post(
													new MessageHistroy((short) 1026, result_bytes, new String(bye1)));
											break;
										}
										case 1537:
											EventBus.getDefault().post(new MessageFenshi((short) 1537, bs, (short) 0));
											break;
										case 2561: {
											byte[] relBytes = new byte[bs.length - 3];
											System.arraycopy(bs, 3, relBytes, 0, relBytes.length);
											Map<String, Object> relData = TCPResultUtils.getRelData(relBytes);
											EventBus.getDefault().post(new MessageEvent((short) 2561, relData));
											break;
										}
										default:
											break;
									}
									break;
								}
								// 登录成功，开启心跳线程
								case 258:
									flag_conn = true;
									// Both branches start a new heartbeat; because packageThread
									// is reassigned first, an older heartbeat sees it is no longer
									// current on its next check and exits.
									if (packageThread == null) {
										packageThread = new pantPackageThread();
										packageThread.start();
									} else {
										packageThread = new pantPackageThread();
										packageThread.start();
									}
									EventBus.getDefault().post(new MessageEvent((short) 1, "网络来了"));
									break;
								// 实时行情
								case 513:
									byte[] bs = bytes_data;
									Map<String, Object> relData = TCPResultUtils.getRelData(bytes_data);
									EventBus.getDefault().post(new MessageEvent((short) 513, relData));
									break;
								// 批量实时行情(基金、债券、外汇、个股)
								case 515: {
									// The same bounded 144-byte record walk as the compressed 515
									// case, here over the body alone.
									short dataSize1 = DataByteUtil.byteToShort(new byte[]{bytes_data[16], bytes_data[17]});
									List<StockEntity> stockentities1 = new ArrayList<StockEntity>();
									for (int j = 0; j < dataSize1 && j * 144 + 164 <= bytes_data.length; j++) {
										byte[] buff = new byte[144];
										System.arraycopy(bytes_data, j * 144 + 20, buff, 0, 144);
										stockentities1.add(TCPResultUtils.pareStockEntity(buff));
									}
									EventBus.getDefault().post(stockentities1);
									break;
								}
								// 行情扩展
								case 2561:
									Map<String, Object> relData1 = TCPResultUtils.getRelData(bytes_data);
									EventBus.getDefault().post(new MessageEvent((short) 2561, relData1));
									break;

								// 分时图返回的是实时行情对象
								case 769:// 分时图数据
									byte[] m_cCode = new byte[6];
									byte[] m_cCodeType = new byte[2];
									byte[] m_nHisLen = new byte[2];
									// Code type at 5..6, code at 7..12, count at 13..14, 8-byte
									// entries from 153; nHisLen 240 needs a body of at least 2073
									// bytes.
									System.arraycopy(bytes_data, 5, m_cCodeType, 0, 2);
									System.arraycopy(bytes_data, 7, m_cCode, 0, 6);
									System.arraycopy(bytes_data, 13, m_nHisLen, 0, 2);
									short code_type = DataByteUtil.byteToShort(m_cCodeType);
									String code = new String(DataByteUtil.byteArrayAssign(m_cCode, new byte[6]), "utf-8").trim();
									short nHisLen = DataByteUtil.byteToShort(m_nHisLen);
									if (nHisLen >= 0 && bytes_data.length >= (153 + nHisLen * 8)) {
										byte[] by_date = new byte[nHisLen * 8];
										System.arraycopy(bytes_data, 153, by_date, 0, nHisLen * 8);
										EventBus.getDefault().post(
												new MessageFenshi((short) 769, by_date, nHisLen, code, code_type));
									}

									break;
								// 五日图洗出数据
								case 772:
									byte[] fenhm_cCode = new byte[6];
									byte[] fenhm_cCodeType = new byte[2];
									byte[] fenm_nSize = new byte[2];
									byte[] fenDate = new byte[4];
									byte[] fenm_lPrevClose = new byte[4];
									// Code type at 5..6, code at 7..12, a 4-byte int at 13..16,
									// previous close at 17..20, count at 133..134 and 20-byte
									// entries from 137, so a count of 5 needs at least 237 bytes.
									System.arraycopy(bytes_data, 5, fenhm_cCodeType, 0, 2);
									System.arraycopy(bytes_data, 7, fenhm_cCode, 0, 6);
									System.arraycopy(bytes_data, 13, fenDate, 0, 4);
									System.arraycopy(bytes_data, 17, fenm_lPrevClose, 0, 4);
									System.arraycopy(bytes_data, 133, fenm_nSize, 0, 2);
									short fenhcode_type = DataByteUtil.byteToShort(fenhm_cCodeType);
									String fenhcode = new String(DataByteUtil.byteArrayAssign(fenhm_cCode, new byte[6]), "utf-8").trim();
									short fenhm_nSize = DataByteUtil.byteToShort(fenm_nSize);
									int fendata = DataByteUtil.byteToInt(fenDate);
									int fenhm_lPrevClose = DataByteUtil.byteToInt(fenm_lPrevClose);
									if (fenhm_nSize >= 0 && bytes_data.length >= (137 + fenhm_nSize * 20)) {

										byte[] fenhby_date = new byte[fenhm_nSize * 20];
										System.arraycopy(bytes_data, 137, fenhby_date, 0, fenhm_nSize * 20);
										EventBus.getDefault().post(
												new MessageWuri((short) 772, fenhcode_type, fenhm_nSize, fendata, fenhby_date, fenhm_lPrevClose, fenhcode));

									}

									break;
								// 历史行情
								case 1026:
									byte[] bye = new byte[1];
									// The last header byte travels as a one-character string next
									// to header plus body, which leaves the body at index 11 of
									// result_bytes.
									bye[0] = bytes_hread[bytes_hread.length - 1];
									byte[] result_bytes = new byte[bytes_hread.length + bytes_data.length];
									if (result_bytes.length >= bytes_hread.length) {
										System.arraycopy(bytes_hread, 0, result_bytes, 0, bytes_hread.length);
									} else {
										System.arraycopy(bytes_hread, 0, result_bytes, 0, result_bytes.length);
									}
									System.arraycopy(bytes_data, 0, result_bytes, bytes_hread.length, bytes_data.length);
									EventBus.getDefault().post(
											new MessageHistroy((short) 1026, result_bytes, new String(bye)));
									break;
								// 分时
								case 1537:
									// The three header bytes from offset 8 are put back in front
									// of the body before posting.
									byte[] tamp = new byte[bytes_data.length + 3];
									System.arraycopy(bytes_hread, 8, tamp, 0, 3);
									System.arraycopy(bytes_data, 0, tamp, 3, bytes_data.length);
									EventBus.getDefault().post(new MessageFenshi((short) 1537, tamp, (short) 0));
									break;
								// 按时间段判断是否需要更新初始化数据
								case 2309: {
									// Decides whether the code-type lists must be fetched again,
									// comparing now with the time stamp that updateData saved.
									flag_conn = true;
									boolean isFristFinish = "wancheng".equals(BasicUtils.getBiaoshi(getApplicationContext()).trim());
									String oldTime = BasicUtils.getDataChuoString(getApplicationContext());
									int oldHours = BasicUtils.getTimeShi(oldTime);
									int oldMinutes = BasicUtils.getTimefen(oldTime);
									String nowTime = BasicUtils.saveDate();
									int nowHours = BasicUtils.getTimeShi(nowTime);
									int nowMinutes = BasicUtils.getTimefen(nowTime);
									String dataString = BasicUtils.getDataString(getApplicationContext());
									// This local variable shadows the field of the same name,
									// which stays unchanged here.
									String systemTimeString = BasicUtils.getSystemData();
									// A stored date from an earlier day restarts the daily cycle:
									// the date moves to today, the stamp becomes 00:00:00 so every
									// slot counts as new, the lists are fetched, and from 9:30 the
									// stock lists too.
									if (dataString != null && !dataString.equals("") && !dataString.equals(systemTimeString)) {
										BasicUtils.setDataString(getApplicationContext(), BasicUtils.getSystemData());
										BasicUtils.setDataChuoString(getApplicationContext(), "00:00:00");
										updateData();
										if (nowHours > 9 || (nowHours == 9 && nowMinutes >= 30)) {
											Log.i("Test", "304==:更新了stock！");
											upInitStockData();
										}
									} else if (isFristFinish) {
										// After a completed download one refresh runs per time
										// slot, when the saved stamp is from before the slot:
										// stamp 08:15 and now 09:35 falls in the 9:29 to 10:59
										// slot with 8 < 9, so updateData runs and restamps, and
										// the next 2309 in that slot does nothing.
										if (nowHours == 6) {
											if (oldHours < 6) {
												updateData();
											}
										} else if (nowHours == 7) {
											if (oldHours < 7) {
												updateData();
											}
										} else if (nowHours == 8) {
											if (oldHours < 8) {
												updateData();
											}
										} else if (nowHours == 9 && nowMinutes <= 28) {
											if (oldHours < 9) {
												updateData();
											}
										} else if ((nowHours > 9 && nowHours < 11) || (nowHours == 9 && nowMinutes >= 29)) {
											if (oldHours < 9 || (oldHours == 9 && oldMinutes <= 28)) {
												updateData();
											}
										} else if (nowHours >= 11 && nowHours < 15) {
											if (oldHours < 11) {
												updateData();
											}
										} else if (nowHours >= 15 && nowHours < 20) {
											if (oldHours < 15) {
												updateData();
											}
										} else if (nowHours >= 20 && nowHours < 22) {
											if (oldHours < 20) {
												updateData();
											}
										} else if ((nowHours > 22 || (nowHours == 22 && nowMinutes >= 30))
												&& (oldHours < 22 || (oldHours == 22 && oldMinutes <= 29))) {
											// From 22:30 on a refresh runs if the stamp is before
											// 22:30; 22:00 to 22:29 and 0:00 to 5:59 match no slot
											// and never refresh here.
											updateData();
										}
									}
									break;
								}
								default:
									break;
							}
							// Framing is reset after every dispatched packet, whatever its type,
							// so the next read asks for a new header.
							length = 11;
							package_length = 0;
							length1 = 0;
						} else {
							// 获取包数据
							if (bytes_data != null) {
								if (bytes_data.length >= length) {
									System.arraycopy(buf.array(), 0, bytes_data, length1, i);
								} else {
									System.arraycopy(buf.array(), 0, bytes_data, length1, bytes_data.length);
								}
								// For a 2000-byte body, after a 1024-byte read length1 is 1024 and
								// the next request is 976, which then completes the body on the
								// branch above.
								length1 = i + length1;
								if (package_length - length1 - 3 >= 1024) {
									length = 1024;
								} else {
									length = package_length - 3 - length1;
								}
							} else {
								// Without a body array the partial packet is dropped and the next
								// read expects a header.
								length = 11;
								package_length = 0;
								length1 = 0;
							}
						}
						buf.clear();
					}
					// -1 means the peer closed the stream: stop this loop and reconnect with clean
					// framing state; the new connection starts its own listener.
					if (i == -1) {
						flag = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
						break;
					}
				} catch (ClosedChannelException e) {
					e.printStackTrace();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// With network_fla false the error is only logged after the 200 ms pause, and
					// the loop keeps going while flag is set.
					if (network_fla) {
						flag = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
					}
				} catch (NotYetConnectedException e) {
					e.printStackTrace();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (network_fla) {
						flag = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
					}
				} catch (IOException e) {
					e.printStackTrace();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (network_fla) {
						flag = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();
					}
				} catch (Exception e1) {
					// Any other failure, such as an index beyond a malformed packet, discards only
					// the packet in progress and keeps the connection.
					length = 11;
					package_length = 0;
					length1 = 0;
					e1.printStackTrace();

				}
				try {
					// A 50 ms pause only when nothing was read, since the non-blocking read returns
					// at once when idle.
					if (i <= 0) {
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	// 每5秒发送一次心跳包，超过10秒未收到数据则重连
	public class pantPackageThread extends Thread {

		@Override
		public void run() {
			// DisConnectToServer sets packageThread to null, so a reconnect started from this loop
			// also ends this thread.
			while (flag && packageThread == this) {
				try {
					// Every non-empty read refreshes the time, including the login reply that
					// started this thread, so the first check passes.
					if (new Date().getTime() - recviver_data_time > 10000) {

						flag = false;
						DisConnectToServer();
						initDate();
						ConnectToServer();

					}
					ByteBuffer buf = ByteBuffer.allocate(1024);
					// One keep-alive packet from Tcp_Conn_Controller.pantPackage is written per
					// pass; write failures are logged and the loop goes on.
					ByteBuffer bytebuf = ByteBuffer.wrap(Tcp_Conn_Controller.pantPackage());
					client.write(bytebuf);
					bytebuf.flip();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

		}

	}

	// 定义线程专门发送消息
	public class SendMessageToServer extends Thread {
		/**
		 * Packet to write once; a null or empty array sends nothing.
		 */
		private byte[] b;

		public SendMessageToServer(byte[] b) {
			this.b = b;
		}

		@Override
		public void run() {
			// A failed write, including one on a null or closed client, is logged and the packet
			// is dropped.
			try {
				ByteBuffer buf = ByteBuffer.allocate(1024);
				if (b != null && b.length > 0) {
					ByteBuffer bytebuf = ByteBuffer.wrap(b);
					client.write(bytebuf);
					bytebuf.flip();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	public class NetWorkReceiver extends BroadcastReceiver {
		/**
		 * Exit code of the last ping, where 0 means a reply came back; it stays 0 until the first
		 * ping runs.
		 */
		private int status;

		@Override
		public void onReceive(Context context, Intent intent) {
			/**
			 * 如果相等的话就说明网络状态发生了变化
			 */
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// The first broadcast only records whether a network is available; no ping runs
				// and the connection is left alone.
				if (connectivityManager == null) {
					connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					info = connectivityManager.getActiveNetworkInfo();
					if (info != null && info.isAvailable() && status == 0) {
						network_fla = true;

					} else {
						network_fla = false;
					}
				} else {

					try {
						// onReceive runs on the main thread, so waitFor holds that thread until
						// the single ping exits.
						Process p = Runtime.getRuntime().exec("/system/bin/ping -c 1 202.108.22.5");
						status = p.waitFor();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					info = connectivityManager.getActiveNetworkInfo();
					// Network up and ping answered: a reconnect starts only on a change from down
					// to up, so repeated broadcasts do not open extra connections.
					if (info != null && info.isAvailable() && status == 0) {
						if (!network_fla) {
							ConnectToServer();
						}
						flag = true;
						network_fla = true;
					} else {
						// Network lost: the loops are stopped and the channel closed on the change
						// from up to down; reconnecting waits for a later broadcast that finds the
						// network back.
						if (network_fla == true) {
							flag = false;
							DisConnectToServer();
							initDate();
						}
						network_fla = false;
					}
				}

			}
		}
	}

	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type extra defaults to -1, so such an intent also closes the connection
			// and stops the service.
			int type = intent.getIntExtra("type", -1);
			bodrcast_action = intent.getStringExtra("action");
			switch (type) {
				// 关闭连接并停止服务
				case -1:
					if (client != null) {
						try {
							client.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// stopSelf leads to onDestroy, which stops the loops and unregisters the
					// receivers.
					MarketTCPConnServiceZJW.this.stopSelf();
					break;
				// 主动请求数据
				case 1:
					// Writes the caller's "bytes_package" array on its own thread; a missing extra
					// gives null and nothing is sent.
					new SendMessageToServer(intent.getByteArrayExtra("bytes_package")).start();
					break;
				// 更新增量数据
				case 6:
					updateData();
					break;
				default:
					break;
			}
		}
	}

	private int myindex;

	private String sssString;

	private String systemTimeString;

	/**
	 * Downloads one text file per code type, stores it with the saver chosen by isStockBasic and
	 * passes it to MyStockBasic.getChushihuaData; after the last type it records today's date and
	 * the completion marker.
	 */
	class HttpThread extends Thread {

		Context context;
		List<String> code_type;
		private boolean falg;
		// 定义数字标记，将下载的数据，和初始化的表相对应
		private int index = 0;
		private int myShu = 0;

		private HttpGet get;

		public HttpThread(Context context, List<String> code_type) {
			this.context = context;
			this.code_type = code_type;
		}

		@Override
		public void run() {
			SharedPreferencesUtils.putValue(getApplicationContext(),"GuZhiCount", "GuZhiCount", 0);
			for (int i = 0; i < code_type.size(); i++) {
				String s = null;
				s = BasicUtils.getString(UrlUtils.INIT_CODETYPE＿URL + code_type.get(i) + ".txt");
				// A null or empty response is retried once; a second failure clears clent_flag and
				// abandons the rest of the list, leaving a rerun to the 30 s timer from updateData
				// if it has not fired yet.
				if (s == null || "".equals(s)) {
					// 尝试再次获取一次
					String s1 = null;
					s1 = BasicUtils.getString(UrlUtils.INIT_CODETYPE＿URL + code_type.get(i) + ".txt");
					if (s1 == null || "".equals(s1)) {
						clent_flag = false;
						return;
					}
					if (!isStockBasic(code_type.get(i))) {
						M_codeTypeUtils.saveM_codeTypeInfo(context, code_type.get(i), s1);
						// myShu counts the files handed over so far and serves as their table
						// index.
						falg = MyStockBasic.getChushihuaData(s1, myShu, code_type);
						myShu++;
					} else {
						StockBasic.saveM_codeTypeInfo(context, code_type.get(i), s1);
						falg = MyStockBasic.getChushihuaData(s1, myShu, code_type);
						myShu++;
					}
					index++;

				} else {
					if (!isStockBasic(code_type.get(i))) {
						M_codeTypeUtils.saveM_codeTypeInfo(context, code_type.get(i), s);
						falg = MyStockBasic.getChushihuaData(s, myShu, code_type);

						myShu++;
					} else {
						StockBasic.saveM_codeTypeInfo(context, code_type.get(i), s);
						falg = MyStockBasic.getChushihuaData(s, myShu, code_type);
						myShu++;
					}
					index++;
				}


				// index reaches code_type.size() only after the last type succeeds, so the
				// completion steps run once per successful run.
				if (index >= code_type.size()) {
					Log.i("Test", "========34567===----下载完成。。。。");
					BasicUtils.setDataString(getApplicationContext(), BasicUtils.getSystemData());
					BasicUtils.setBiaoshi(getApplicationContext(), "wancheng");
					String nowTime = MarketUtils.saveDate();
					int nowHours = MarketUtils.getTimeShi(nowTime);
					int nowMinutes = MarketUtils.getTimefen(nowTime);
					// The open flag appended to today's date is "1" from 9:30 on and "0" before.
					if ((nowHours == 9 && nowMinutes >= 30) || nowHours >= 10) {
						BasicUtils.setHuShenOpen(getApplicationContext(), BasicUtils.getSystemData() + "1");
					} else {
						BasicUtils.setHuShenOpen(getApplicationContext(), BasicUtils.getSystemData() + "0");
					}

					Log.i("test", "321==:更新了初始化数据完成");
					EventBus.getDefault()
							.post(new MessageDownload((short) 17, ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK));
				}
			}

		}
	}

	// 设置个股的标识符
	public boolean isStockBasic(String codeType) {
		// True only for the second group of code types; the first group and any other string give
		// false, which sends the file to M_codeTypeUtils instead of StockBasic.
		boolean isStockBasic = false;
		switch (codeType) {

			// 指数
			case "8100":
			case "8200":
			case "5a00":
			case "5a0b":
			case "5a0c":
			case "5a0d":
			case "5a01":
			case "5a02":
			case "5a08":
			case "5a09":
			// 新三版 （个股，指数
			case "5400":
			case "5500":
			// 新三板 （个股，指数）
			case "5b00":
			// 热股
			case "5700":
			// 沪深B
			case "5900":
			// 沪港通
			case "5210":
				isStockBasic = false;
				break;
			// 上海个股
			case "5170":
			// 香港个股
			case "51a0":
			// 沪深个股
			case "1100":
			case "1200":
			case "1101":
			case "1201":
			case "1206":
			case "120b":
			case "110c":
			case "120a":
			case "120c":
			case "1102":
			case "1103":
			case "1104":
			case "1109":
			case "1202":
			case "1203":
			case "1204":
			// 香港指数
			case "5190":
			// 深圳个股
			case "5140":
			// 深圳指数
			case "5160":
			// 深圳B
			case "5110":
			// 上海指数
			case "5130":
			// 上海B
			case "5120":
			isStockBasic = true;
				break;
			default:
				break;
		}
		return isStockBasic;
	}

	/**
	 * Rebuilt by each updateData call and handed to the new HttpThread.
	 */
	private List<String> code_type = new ArrayList<String>();
	/**
	 * Read by the one-shot timers of the code-type, stock and image downloads; a false value when
	 * a timer fires triggers a rerun.
	 */
	private boolean clent_flag = true;
	private boolean clent_flag2 = true;
	private boolean clent_flag3 = true;
	/**
	 * True until the first image list is handled; then the image date is stored and mGlobalTimer
	 * cancelled, once.
	 */
	private boolean isFristRequest = true;


	/**
	 * 更新增量接口
	 */
	private void updateData() {
		Log.i("yyzz", "==-=33456-=-=-=-我走了更新下载操作   ---------    ");
		// A fresh list on every call, so an HttpThread from an earlier call keeps its own list.
		code_type=new ArrayList<String>();
		 code_type.add("1100");
		code_type.add("1200");
		 code_type.add("8100");//指数
		code_type.add("8200");
		 code_type.add("5b00");//新三板（个股，指数
		 code_type.add("5a00");
		code_type.add("5a0c");
		code_type.add("5a0d");
		code_type.add("5a02");
		code_type.add("5210");//沪港通
		 code_type.add("5400");//新三板 （个股，指数）
		 code_type.add("5500");//新三板 （个股，指数）
		code_type.add("5700");//热股
		code_type.add("5900");//沪深B

		 code_type.add("1101");
		 code_type.add("1201");
		 code_type.add("1206");
		 code_type.add("120b");
		 code_type.add("110c");
		 code_type.add("120a");
		 code_type.add("120c");
		 code_type.add("1102");
		 code_type.add("1103");
		 code_type.add("1104");
		 code_type.add("1109");
		 code_type.add("1202");
		 code_type.add("1203");
		 code_type.add("1204");

		code_type.add("5120");
		code_type.add("5140");//深圳个股
		code_type.add("5160");//深圳指数
		code_type.add("5170");//上海个股
		code_type.add("5190");//香港
		code_type.add("51a0");//香港
		code_type.add("5130");
		code_type.add("5110");
		// clent_flag is set true before the timer is armed so a failure left from an earlier run
		// does not trigger a retry; the stamp saved next is the one the 2309 slot check compares
		// with.
		clent_flag = true;
		setTickListener();
		BasicUtils.setDataChuoString(getApplicationContext(), BasicUtils.saveDate());
		new HttpThread(getApplicationContext(), code_type).start();
	}

	/**
	 * Fetches one JSON stock file per code type, first under a "0x"-prefixed name via
	 * getStockString, then under the plain name via getString, and passes each to
	 * MyStockBasic.getInitStockData.
	 */
	class InitStockThread extends Thread {
		Context context;
		List<String> code_type;

		private boolean falg;
		// 定义数字标记，将下载的数据，和初始化的表相对应
		private int index = 0;
		private int myShu = 0;

		public InitStockThread(Context context, List<String> code_type) {
			this.context = context;
			this.code_type = code_type;
		}

		@Override
		public void run() {
			for (int i = 0; i < code_type.size(); i++) {
				String s = null;
				s = BasicUtils.getStockString(UrlUtils.INIT_STOCK_URL + "0x" + code_type.get(i) + ".json");

				if (s == null || "".equals(s)) {
					String s1 = null;
					s1 = BasicUtils.getString(UrlUtils.INIT_STOCK_URL + code_type.get(i) + ".json");
					if (s1 == null || "".equals(s1)) {
						// A second failure clears clent_flag2 and abandons the rest of the list.
						clent_flag2 = false;
						return;
					} else {
						falg = MyStockBasic.getInitStockData(s1, myShu, code_type);
						myShu++;
						index++;
					}
				} else {

					falg = MyStockBasic.getInitStockData(s, myShu, code_type);

					myShu++;
					index++;

				}
				if (index >= code_type.size()) {

					// Storing today's date makes getStockData skip the download until the date
					// changes.
					BasicUtils.setStockDataString(getApplicationContext(), BasicUtils.getSystemData());
					// mStockTimer is set by setStockTickListener only when this thread is started
					// from getStockData.
					if (mStockTimer != null) {
						mStockTimer.cancel();
					}
				}
			}
		}
	}

	/**
	 * Started from the 2309 check after a date change; it downloads without arming the stock
	 * timer, so a failure is not retried from here.
	 */
	public void upInitStockData() {
		stock_code_type.add("1101");
		stock_code_type.add("1201");
		stock_code_type.add("1206");
		stock_code_type.add("120b");
		new InitStockThread(getApplicationContext(), stock_code_type).start();
	}

	private List<String> stock_code_type = new ArrayList<String>();

	// 初始化股票信息

	private void getStockData() {

		// Runs only when the stored stock date is not today and a network is connected; otherwise
		// nothing is downloaded and no timer is armed.
		stockDataString = BasicUtils.getStockDataString(getApplicationContext());
		nowTimeString = BasicUtils.getSystemData();
		if (!stockDataString.equals(nowTimeString) && NetworkUtil.isNetworkConnected(getApplicationContext())) {
			stock_code_type.add("1101");
			stock_code_type.add("1201");
			stock_code_type.add("1206");
			stock_code_type.add("120b");
			// The finish flags are cleared and a stamp stored before the thread starts, so they
			// show an unfinished run while it works.
			BasicUtils.setIsFristStockFinish(getApplicationContext(), false);
			BasicUtils.setIsStockUpdateFinish(getApplicationContext(), false);
			BasicUtils.setStockDataChuoString(getApplicationContext(), BasicUtils.saveDate());
			// 设置关于stock接口的定时标识符
			setStockTickListener();
			InitStockThread stockInitThread = new InitStockThread(getApplicationContext(), stock_code_type);
			stockInitThread.start();
		}
	}

	private void setTickListener() {
		// schedule with a delay fires once, 30 s after arming; a download that fails later than
		// that is not retried by this timer.
		mTimer = new Timer();
		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				if (!clent_flag) {
					Message msg = new Message();
					msg.what = 9;
					// Posting to handler moves the retry from the timer thread to the thread that
					// created the service.
					handler.sendMessage(msg);
				}
			}
		};
		mTimer.schedule(mTask, 30 * 1000);
	}

	private void setGlobalTickListener() {
		mGlobalTimer = new Timer();
		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				if (!clent_flag3) {
					Message msg = new Message();
					msg.what = 10;
					handler.sendMessage(msg);
				}
			}
		};
		mGlobalTimer.schedule(mTask, 30 * 1000);
	}

	private void setStockTickListener() {
		mStockTimer = new Timer();
		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				if (!clent_flag2) {
					Message msg = new Message();
					msg.what = 11;
					handler.sendMessage(msg);

				}
			}
		};
		mStockTimer.schedule(mTask, 30 * 1000);

	}

	// 定时判断下载失败后重新请求
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Each case cancels the timer that fired and reruns its download: 9 the code-type
			// lists, 10 the image list, 11 the stock lists; getGlobalGQData and getStockData
			// recheck date and network first.
			switch (msg.what) {
				case 9:
					mTimer.cancel();
					updateData();
					break;
				case 10:
					mGlobalTimer.cancel();
					getGlobalGQData();
					break;
				case 11:
					mStockTimer.cancel();
					getStockData();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Loads the image list JSON and, when its first entry has a code type, writes ImgData rows
	 * inside one LitePal database transaction.
	 */
	Runnable getData2Sql = new Runnable() {
		@Override
		public void run() {

			SQLiteDatabase db = Connector.getDatabase();
			String imageJSON = BasicUtils.getString(UrlUtils.IMAGE_URL);
			if (!TextUtils.isEmpty(imageJSON)) {
				List<GlobalImgEntity> array = com.alibaba.fastjson.JSON.parseArray(imageJSON, GlobalImgEntity.class);
				if (!array.get(0).getCode_type().equals("")) {
					db.beginTransaction();

					// All rows are deleted only when at least one matches the code-type pattern;
					// otherwise the new rows are added to the existing ones.
					List<ImgData> list = DataSupport.where("stock_codetype  like ?", "%20768%").find(ImgData.class);
					if (list.size() > 0) {
						DataSupport.deleteAll(ImgData.class);
					}
					for (int i = 0; i < array.size() - 1; i++) {
						ImgData imageData = new ImgData();

						imageData.setStock_imageUrl(array.get(i).getImage());
						imageData.setStock_code(array.get(i).getCode());
						// Code types arrive as hex strings and are cast to short: "5a00" gives
						// 23040, while "8100" gives 33024, which wraps to -32512.
						int x = Integer.valueOf(array.get(i).getCode_type(), 16);
						imageData.setStock_codetype((short) x);

						imageData.save();
					}

					db.setTransactionSuccessful();
					db.endTransaction();
					clent_flag3 = false;
				} else {
					clent_flag3 = true;
					BasicUtils.getString(UrlUtils.IMAGE_URL);

				}

				// Only the first call stores today's date, taken from systemTimeString as set by
				// getGlobalGQData, and cancels the timer armed there.
				if (isFristRequest) {
					BasicUtils.setDataGqString(getApplicationContext(), systemTimeString);
					isFristRequest = false;
					mGlobalTimer.cancel();
				}
			}

		}
	};

	private void getGlobalGQData() {
		// Runs only when the stored image date is not today and a network is connected;
		// systemTimeString is refreshed first because getData2Sql stores it.
		String dataString = BasicUtils.getDataGqString(getApplicationContext());
		systemTimeString = BasicUtils.getSystemData();
		if (!dataString.equals(systemTimeString) && NetworkUtil.isNetworkConnected(getApplicationContext())) {
			setGlobalTickListener();
			new Thread(getData2Sql).start();
		}

	}

	Runnable addGuZhiData2Sql = new Runnable() {

		@Override
		public void run() {
				AssetManager asset =getApplicationContext().getAssets();
				InputStream ipStream = null;
				try {
					// The asset is read line by line and joined without line breaks, then stored
					// as the "guzhi" JSON string in SharedPreferences.
					ipStream = asset.open("hushenzhishu.json");
					  BufferedReader objReader = new BufferedReader(new InputStreamReader(ipStream));
					  String result ="";
					  String line;
					  while((line=objReader.readLine())!=null){
					   result +=line;
					  }
					  SharedPreferencesUtils.putJsonString(getApplicationContext(), "guzhi", result);
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						ipStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

		}
	};

	private void getGuZhiInitData() {
		// Each call rereads the asset on a new thread, so the caller does not wait on the file.
		new Thread(addGuZhiData2Sql).start();
	}

}
