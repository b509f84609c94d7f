/*
 * Forms a singleton layer between the game's payment calls and both a plugin-based SdkManager and
 * GameCenterBridge, with most lifecycle, dialog and query methods forwarding straight to
 * SdkManager.sharedInstance(). A pay request records its fields in orderTempInfo with a timestamp
 * and reports an analytics event carrying device identifiers. It also registers a trade-id
 * callback. When the SDK reports an order id, that callback copies orderTempInfo into payMaps
 * under the id and persists payMaps through SpUtils as a map of JSON objects. getPayGiftParam
 * later reads, and can remove, that record, reloading from storage when memory is empty. Order
 * status and unshipped-order lookups go through DownloadManager2, several on worker threads that
 * the caller waits on with a latch.
 */
package app.carrier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.minotia.AdLoaderBase;
import com.telmerio.analytics.AnalyticsHub;
import com.device.probe.DeviceProbe;
import com.game.center.GameCenterBridge;
import ads.sdk.wrapper.AdManager;
import app.log.config.AdConfigHolder;
import app.log.config.service.ServiceComponent;
import app.model2.Details;
import app.model2.Payload;
import app.net2.ApiClient;
import app.singleton2.Singleton;
import app.util.Logger2;
import app.util.MainThread;
import app.util.SpUtils;
import app.util.StringCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager extends Singleton {
	/**
	 * Order records keyed by order id, each a clone of orderTempInfo taken when the trade id
	 * arrived; reloaded from SpUtils when null or empty, and written back whole after each change.
	 */
	private HashMap<String, HashMap<String, String>> payMaps;
	/**
	 * Fields of the pay request in progress. Each map-building orderPay replaces it;
	 * clearOrderTempInfo and getPayGiftParam empty it; getOrderTempInfo hands out this same
	 * object, so callers see later changes.
	 */
	private HashMap<String, String> orderTempInfo;
	/**
	 * Receiver for getUnshippedOrderListInThread results; while null, those results are dropped.
	 */
	private OrderCallback unshippedCallback;

	/**
	 * Builds the string map saved as an order's fields. Numeric arguments are stored as decimal
	 * text. user goes through string concatenation, so a null user becomes the text "null", while
	 * a null vkey, code or domain is stored as a null value.
	 */
	private HashMap<String, String> buildOrderParams(final int paytype, final int fee, final int operatortag,
													 final String code, final String domain, final int unitfee, final String vkey, final String user) {
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 249));
		HashMap<String, String> orderParams = new HashMap<>();
		orderParams.put(HexDecryptUtils.decrypt(new byte[]{}, 107), paytype + "");
		orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), fee + "");
		orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), vkey);
		orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), operatortag + "");
		orderParams.put(HexDecryptUtils.decrypt(new byte[]{}, 168), code);
		orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), domain);
		// Derived count uses integer division, e.g. fee 600 and unitfee 100 give "6", and fee 650
		// also gives "6". A zero unitfee skips the division, which would throw
		// ArithmeticException, and stores the raw fee under its own key instead.
		if (unitfee != 0) {
			orderParams.put(HexDecryptUtils.decrypt(new byte[]{}, 91), fee / unitfee + "");
		} else {
			orderParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), fee + "");
		}
		orderParams.put(HexDecryptUtils.decrypt(new byte[]{}, 167), unitfee + "");
		orderParams.put(HexDecryptUtils.decrypt(new byte[]{}, 222), user + "");
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 118));
		return orderParams;
	}

	/**
	 * All state starts empty; payMaps is filled from storage on first use.
	 */
	public OrderManager() {
		payMaps = new HashMap();
		orderTempInfo = new HashMap();
		unshippedCallback = null;
	}

	/**
	 * The instance comes from Singleton's class-keyed registry, and the cast expects that registry
	 * to return an OrderManager for this class.
	 */
	public static OrderManager getInstance() {
		return (OrderManager) Singleton.getInstance(OrderManager.class);
	}

	/**
	 * Sets an order's status and submits it to SdkManager: state 0 gives status 0 and any other
	 * state gives 1, e.g. state 5 submits status 1. A task DownloadManager2 finds by code is
	 * reused so its other fields are kept. Otherwise a new ReaderSettings with the code as summary
	 * and a fixed author text is submitted, and the branch is logged.
	 */
	public void saveOrderState(final String code, int state) {
		if (state == 0) {
			ReaderSettings reader2 = DownloadManager2.getInstance().findTask(code);
			if (reader2 != null) {
				reader2.setStatus(0);
				SdkManager.sharedInstance().submitOrder(reader2);
				return;
			}
			reader2 = new ReaderSettings();
			reader2.setAuthor(Base64DecryptUtils.decrypt(new byte[]{}, 193));
			reader2.setSummary(code);
			reader2.setStatus(0);
			SdkManager.sharedInstance().submitOrder(reader2);
			Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 126));
		} else {
			ReaderSettings reader2 = DownloadManager2.getInstance().findTask(code);
			if (reader2 != null) {
				reader2.setStatus(1);
				SdkManager.sharedInstance().submitOrder(reader2);
				return;
			}
			reader2 = new ReaderSettings();
			reader2.setAuthor(Base64DecryptUtils.decrypt(new byte[]{}, 238));
			reader2.setSummary(code);
			reader2.setStatus(1);
			SdkManager.sharedInstance().submitOrder(reader2);
			Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 211));
		}
	}

	/**
	 * Each activity and application lifecycle hook below passes its arguments unchanged to the
	 * shared SdkManager.
	 */
	public void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode,
			final Intent data) {
		SdkManager.sharedInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
	}

	public void activityOnCreate(final Activity activity) {
		SdkManager.sharedInstance().activityOnCreate(activity);
	}

	public void activityOnDestroy(final Activity activity) {
		SdkManager.sharedInstance().activityOnDestroy(activity);
	}

	public void activityOnNewIntent(final Intent intent) {
		SdkManager.sharedInstance().activityOnNewIntent(intent);
	}

	public void activityOnPause(final Activity activity) {
		SdkManager.sharedInstance().activityOnPause(activity);
	}

	public void activityOnResume(final Activity activity) {
		SdkManager.sharedInstance().activityOnResume(activity);
	}

	public void activityOnStart(final Activity activity) {
		SdkManager.sharedInstance().activityOnStart(activity);
	}

	public void applicationAttachBaseContext(final Application app, final Context base) {
		SdkManager.sharedInstance().applicationAttachBaseContext(app, base);
	}

	public void applicationOnCreate(final Application app) {
		SdkManager.sharedInstance().applicationOnCreate(app);
	}

	/**
	 * Checks an order with the server on a new thread and records the outcome through
	 * saveOrderState. An empty id returns at once. The request URL is a prefix from DeviceProbe
	 * followed by the encoded JSON object holding orderId. An empty response changes nothing, and
	 * a JSONException is only printed.
	 */
	public void checkOrderId(String orderId) {
		if (orderId.length() <= 0) {
        return;
        }
		new Thread() {
			public void run() {
				String principal = DeviceProbe.encryptPayload(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 59));
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), orderId);
					principal = principal + StringCodec.encode(jsonParams.toString());
					String paramsStr = new ApiClient().get(principal).getContent();
					if (!TextUtils.isEmpty(paramsStr)) {
						jsonParams = new JSONObject(paramsStr);
						// The outer object must carry a field with a fixed value plus a nested
						// JSON string; only then is the nested object read. Only when its own
						// field also matches is state 0 saved, and every other parsed case saves
						// state 1.
						if (jsonParams.has(HexDecryptUtils.decrypt(new byte[]{}, 243)) && jsonParams.getString(Base64DecryptUtils.decrypt(new byte[]{}, 14)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 43)) && jsonParams.has(Base64DecryptUtils.decrypt(new byte[]{}, 82))) {
							jsonParams = new JSONObject(jsonParams.getString(HexDecryptUtils.decrypt(new byte[]{}, 237)));
							if (!jsonParams.has(HexDecryptUtils.decrypt(new byte[]{}, 97)) || !jsonParams.getString(Base64DecryptUtils.decrypt(new byte[]{}, 10)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 252))) {
								OrderManager.this.saveOrderState(orderId, 1);
								return;
							}
							OrderManager.this.saveOrderState(orderId, 0);
							return;
						}
						// Responses without the expected outer shape are logged in full and the
						// order is marked state 1.
						Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 166), paramsStr);
						OrderManager.this.saveOrderState(orderId, 1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Empties the map in place rather than replacing it, so anyone holding the map from
	 * getOrderTempInfo sees it empty too.
	 */
	public void clearOrderTempInfo() {
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 248));
		this.orderTempInfo.clear();
	}

	/**
	 * Looks up one stored task on a worker thread and blocks the caller until that thread
	 * finishes, returning the task's fields as JSON text. A missing task yields "". If building
	 * the JSON fails or the wait is interrupted, the slot may still be null and null is returned.
	 */
	public String consumeOrderLocked(String strOrderID) {
		CountDownLatch check = new CountDownLatch(1);
		// A one-element array lets the anonymous Runnable hand its result back to this method
		// after the latch opens.
		String reader2[] = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Payload reader = DownloadManager2.getInstance().queryTask(strOrderID);
					if (reader == null) {
						reader2[0] = "";
					} else {
						final JSONObject jsonParams = new JSONObject();
						try {
							jsonParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), reader.getTitle());
							jsonParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), reader.getCategory());
							jsonParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 100), reader.isEnabled());
							jsonParams.put(HexDecryptUtils.decrypt(new byte[]{}, 166), reader.getTag());
							jsonParams.put(HexDecryptUtils.decrypt(new byte[]{}, 218), reader.getLevel());
							reader2[0] = jsonParams.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} finally {
					// Counting down in finally releases the waiting caller even when queryTask
					// throws; without it await would block forever.
					check.countDown();
				}
			}
		}).start();
		try {
			// The countDown and await pair also makes the worker's write to reader2[0] visible to
			// this thread.
			check.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		final String log = HexDecryptUtils.decrypt(new byte[]{}, 250) + reader2[0];
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 76), log);
		return reader2[0];
	}

	/**
	 * Fee table of the default pay type's plugin, or null when no plugin has that id.
	 */
	public ConfigParser getDefaultFeeInfo() {
		return this.getFeeInfo(getDefaultPayType());
	}

	public int getDefaultPayType() {
		return GameCenterBridge.getDefaultPayType2();
	}

	/**
	 * Finds the plugin registered under this pay type id and returns its getAdManager result as
	 * the fee config; null when no plugin has the id.
	 */
	public ConfigParser getFeeInfo(final int paytype) {
		AdLoaderBase adDates = SdkManager.sharedInstance().getPluginById(paytype);
		if (adDates != null) {
			return adDates.getAdManager();
		}
		return null;
	}

	public int getMarketType() {
		return GameCenterBridge.getMarketType();
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, String> getOrderTempInfo() {
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 248));
		return this.orderTempInfo;
	}

	/**
	 * Fetches the stored record for orderID and, when del is true, removes it and rewrites the
	 * whole persisted map. orderTempInfo is cleared on every call. The result is null when storage
	 * has no map or the id is unknown.
	 */
	public HashMap<String, String> getPayGiftParam(String orderID, boolean del) {
		final String log = HexDecryptUtils.decrypt(new byte[]{}, 139) + orderID;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 212), log);
		this.orderTempInfo.clear();
		// Reloads only when memory holds nothing, so a non-empty in-memory map takes precedence
		// over storage.
		if (this.payMaps == null || this.payMaps != null && this.payMaps.isEmpty()) {
			this.payMaps = SpUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 144));
			Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 156));
			if (this.payMaps == null) {
				return null;
			}
		}
		HashMap<String, String> reader2 = this.payMaps.get(orderID);
		if (del) {
			final String log2 = HexDecryptUtils.decrypt(new byte[]{}, 159) + orderID;
			Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 7), log2);
			this.payMaps.remove(orderID);
			// Each record is wrapped in a JSONObject so SpUtils can store the nested maps;
			// deleting the last record writes an empty map.
			final HashMap map = new HashMap();
			for (String key : this.payMaps.keySet()) {
				final HashMap map2 = this.payMaps.get(key);
				map.put(key, new JSONObject((Map) map2));
			}
			SpUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 207), map);
		}
		final String log3 = HexDecryptUtils.decrypt(new byte[]{}, 41) + this.payMaps.size();
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 178), log3);
		return reader2;
	}

	/**
	 * The bridge's channel id serves as the pay operator.
	 */
	public int getPayOperator() {
		final int channelId = GameCenterBridge.getChannelId();
		return channelId;
	}

	/**
	 * Builds JSON for all unshipped tasks on a worker thread and blocks until it is ready. No
	 * tasks give code -1 and an empty array. Otherwise the code is 200 with one object per task
	 * holding user, device, channel, game, role, server and token. A JSONException leaves the
	 * result null.
	 */
	public String getUnshippedOrderList() {
		CountDownLatch cdl = new CountDownLatch(1);
		String rep[] = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject JresultObject = new JSONObject();
				final List<Details> readerList = DownloadManager2.getInstance().fetchTaskList();
				try {
					if (readerList == null || readerList.size() == 0) {
						JresultObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), -1);
						JresultObject.put(HexDecryptUtils.decrypt(new byte[]{}, 47), new JSONArray());
					} else {
						final JSONArray JarrayList = new JSONArray();
						for (int i = 0; i < readerList.size(); ++i) {
							final JSONObject JTmp = new JSONObject();
							JTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 194), readerList.get(i).getUserId());
							JTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 94), readerList.get(i).getDeviceId());
							JTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), readerList.get(i).getChannelId());
							JTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), readerList.get(i).getGameName());
							JTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), readerList.get(i).getRoleName());
							JTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), readerList.get(i).getServerId());
							JTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), readerList.get(i).getToken());
							// put(i, ...) places each entry at its task's index, keeping the list
							// order.
							JarrayList.put(i, JTmp);
						}
						JresultObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 54), 200);
						JresultObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), JarrayList);
					}
					rep[0] = JresultObject.toString();
				} catch (JSONException e) {
					Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 25),
							HexDecryptUtils.decrypt(new byte[]{}, 236) + e.toString());
				} finally {
					cdl.countDown();
				}
			}
		}).start();
		try {
			cdl.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		final String log5 = Base64DecryptUtils.decrypt(new byte[]{}, 150) + rep[0];
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 55), log5);
		return rep[0];
	}

	/**
	 * Runs the unshipped-task JSON build on a worker thread and hands it to unshippedCallback. The
	 * result is 1 when tasks exist and 0 when there are none. A JSONException sends -1 with an
	 * error object instead. The callback is invoked on the worker thread, not the main thread.
	 */
	public void getUnshippedOrderListInThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = 0;
				final JSONObject JsonResult = new JSONObject();
				final List<Details> array = DownloadManager2.getInstance().fetchTaskList();
				try {
					JSONArray JsonTmpArray = null;
					if (array == null || array.size() == 0) {
						JsonResult.put(HexDecryptUtils.decrypt(new byte[]{}, 94), -1);
						JsonResult.put(HexDecryptUtils.decrypt(new byte[]{}, 115), new JSONArray());
					} else {
						JsonTmpArray = new JSONArray();
						for (int i = 0; i < array.size(); ++i) {
							final JSONObject JsonTmp = new JSONObject();
							JsonTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 244), array.get(i).getUserId());
							JsonTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 55), array.get(i).getDeviceId());
							JsonTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), array.get(i).getChannelId());
							JsonTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 127), array.get(i).getGameName());
							JsonTmp.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), array.get(i).getRoleName());
							JsonTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 104), array.get(i).getServerId());
							JsonTmp.put(HexDecryptUtils.decrypt(new byte[]{}, 105), array.get(i).getToken());
							JsonTmpArray.put(i, JsonTmp);
						}
						JsonResult.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), 200);
						JsonResult.put(HexDecryptUtils.decrypt(new byte[]{}, 28), JsonTmpArray);
						result = 1;
					}
				} catch (JSONException e) {
					try {
						final JSONObject JsonError = new JSONObject();
						JsonError.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), -1);
						JsonError.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), new JSONArray());
						// The callback field is read when the result is ready, so a callback set
						// after the thread starts still receives it.
						if (OrderManager.this.unshippedCallback != null) {
							OrderManager.this.unshippedCallback.onResult(-1, JsonError.toString());
						}
					} catch (JSONException ex) {
						// error result could not be built, nothing is reported
					}
					return;
				}
				Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 161),
						Base64DecryptUtils.decrypt(new byte[]{}, 116) + JsonResult.toString());
				if (OrderManager.this.unshippedCallback != null) {
					OrderManager.this.unshippedCallback.onResult(result, JsonResult.toString());
				}
			}
		}).start();
	}

	public void init(final Context context) {
		SdkManager.sharedInstance().init(context);
	}

	public boolean isCertificationed() {
		return SdkManager.sharedInstance().isCertificationed();
	}

	public boolean isExitGame() {
		return SdkManager.sharedInstance().isExitGame();
	}

	public boolean isMoreGame() {
		return SdkManager.sharedInstance().isMoreGame();
	}

	public boolean openAppraise() {
		return SdkManager.sharedInstance().openAppraise();
	}

	public void openCertification(final SdkManager.CertificationListener listener) {
		SdkManager.sharedInstance().openCertification(listener);
	}

	public void openExitGame() {
		SdkManager.sharedInstance().openExitGame();
	}

	public boolean openMarket(final String packageName) {
		return SdkManager.sharedInstance().openMarket(packageName);
	}

	public void openMoreGame() {
		SdkManager.sharedInstance().openMoreGame();
	}

	/**
	 * price is passed as the pay type of orderPay(int, String), which takes the fee from the
	 * config item with that id.
	 */
	public void orderPay(final int price) {
		orderPay(price, "");
	}

	/**
	 * The default pay type fills the unitfee position of the four-argument form, with an empty
	 * vkey.
	 */
	public void orderPay(final int price, final int paytype) {
		orderPay(price, paytype, getDefaultPayType(), "");
	}

	/**
	 * An empty domain is passed to the bridge.
	 */
	public void orderPay(int price, int paytype, int unitfee, String vkey) {
		GameCenterBridge.submitOrder(price, paytype, unitfee, vkey, "");
	}

	public void orderPay(int price, int paytype, int unitfee, String vkey, String domain) {
		GameCenterBridge.submitOrder(price, paytype, unitfee, vkey, domain);
	}

	/**
	 * Full-parameter pay. It records the request in orderTempInfo with the current time and
	 * reports an analytics event with device identifiers and the order fields. It then installs a
	 * callback that files the record under the SDK's trade id and pays through orderPay(paytype,
	 * str9). str10 goes only into the analytics event.
	 */
	public void orderPay(final int paytype, final int fee, final int operatortag, final String code,
			final String domain, final int unitfee, final String vkey, final String user, final String str9,
			String str10) {
		Log.d(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 247));
		orderTempInfo = buildOrderParams(paytype, fee, operatortag, code, domain, unitfee, vkey, user);
		HashMap<String, String> events = new HashMap<>();
		events.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), DeviceProbe.getSystemSerialNo());
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 146), DeviceProbe.getLegacyDeviceId());
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 240), code);
		events.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), domain);
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 144), fee + "");
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 142), unitfee + "");
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 70), user);
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 223), operatortag + "");
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 213), vkey);
		events.put(HexDecryptUtils.decrypt(new byte[]{}, 43), str10);
		// Epoch milliseconds as decimal text, stored only in orderTempInfo and not in the event.
		String orderTime = String.valueOf(System.currentTimeMillis());
		orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), orderTime);
		AnalyticsHub.getInstance().event(AdManager.getDefault().getAppKey(),
				HexDecryptUtils.decrypt(new byte[]{}, 226), events);
		// The callback reads orderTempInfo when it fires, so a later request that replaces the map
		// changes what gets filed. Ids shorter than two characters are ignored, as is an empty
		// map, for example after clearOrderTempInfo.
		SdkManager.PayCallback listener = new SdkManager.PayCallback() {
			@Override
			public void onTradeId(ReaderSettings reader) {
				String orderId = reader.getSummary();
				final String lg = HexDecryptUtils.decrypt(new byte[]{}, 144) + orderId;
				Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 113), lg);
				if (orderId != null && orderId.length() > 1) {
					Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 50));
					if (OrderManager.this.orderTempInfo != null && !OrderManager.this.orderTempInfo.isEmpty()) {
						OrderManager.this.orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), orderId);
						final String DeBug = HexDecryptUtils.decrypt(new byte[]{}, 97) + orderId;
						Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 41), DeBug);
						// putPayMap stores a clone, so later edits to orderTempInfo do not reach
						// the saved record.
						OrderManager.this.putPayMap(orderId, OrderManager.this.orderTempInfo);
					}
				}
			}

			@Override
			public void onFail() {
			}
		};
		// Installed before the pay call below, so a trade id reported during that call finds this
		// callback.
		setTradeIdListener(listener);
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 1));
		this.orderPay(paytype, str9);
	}

	public void orderPay(final int price, final int paytype, final String vkey) {
		orderPay(price, paytype, getDefaultPayType(), vkey);
	}

	/**
	 * Pays the fee of the default plugin's config item with this id. A missing config or item
	 * means nothing is paid.
	 */
	public void orderPay(final int paytype, final String vkey) {
		final ConfigParser entrysClosepay = getDefaultFeeInfo();
		if (entrysClosepay != null) {
			final ConfigParser.ConfigItem infoDates = entrysClosepay.getItemById(paytype);
			if (infoDates != null) {
				orderPay(paytype, infoDates.getOrder(), getDefaultPayType(), vkey);
			}
		}
	}

	/**
	 * Map-driven pay. It reads each field from extras, substituting a default when the key is
	 * absent, and logs each value. Then, as the full-parameter form does, it builds the order
	 * record, analytics event and trade-id callback, and pays with a copy of extras. Numeric
	 * fields go through Integer.parseInt, so a present but non-numeric value throws
	 * NumberFormatException before any state changes.
	 */
	public void orderPay(final int payType, HashMap<String, String> extras) {
		String name = null;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 216));
		final int paytype = Integer.parseInt((extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 60))==null)?Base64DecryptUtils.decrypt(new byte[]{}, 206):extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 233)));
		final String sPayType = HexDecryptUtils.decrypt(new byte[]{}, 125) + paytype;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 87), sPayType);
		int fee = Integer.parseInt((extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 76))==null)?HexDecryptUtils.decrypt(new byte[]{}, 19):extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
		final String sFee = HexDecryptUtils.decrypt(new byte[]{}, 236) + fee;
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 64), sFee);
		String domain = null;
		final int unitfee = Integer.parseInt((extras.get(HexDecryptUtils.decrypt(new byte[]{}, 181))==null)?"":extras.get(HexDecryptUtils.decrypt(new byte[]{}, 98)));
		final String sUnitfee = Base64DecryptUtils.decrypt(new byte[]{}, 94) + unitfee;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 225), sUnitfee);
		if (extras.get(HexDecryptUtils.decrypt(new byte[]{}, 43))==null){name="";}
		else{name = extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 221));}
		final String sMsg = HexDecryptUtils.decrypt(new byte[]{}, 90) + name;
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 65), sMsg);
		final String user = (extras.get(HexDecryptUtils.decrypt(new byte[]{}, 194))==null)?"":extras.get(HexDecryptUtils.decrypt(new byte[]{}, 209));
		int operatortag = Integer.parseInt((extras.get(HexDecryptUtils.decrypt(new byte[]{}, 85))==null)?Base64DecryptUtils.decrypt(new byte[]{}, 45):extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 55)));
		final String sOperatorTag = Base64DecryptUtils.decrypt(new byte[]{}, 101) + operatortag;
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 20), sOperatorTag);
		if(extras.get(HexDecryptUtils.decrypt(new byte[]{}, 101))==null){domain="";}
		else{domain = extras.get(HexDecryptUtils.decrypt(new byte[]{}, 199));}
		final String sDomain = Base64DecryptUtils.decrypt(new byte[]{}, 117) + domain;
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 84), sDomain);
		final String code = (extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 252))==null)?"":extras.get(HexDecryptUtils.decrypt(new byte[]{}, 22));
		final String sCode = HexDecryptUtils.decrypt(new byte[]{}, 59) + code;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 10), sCode);
		final String vkey = (extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 249))==null)?"":extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 58));
		final String sVkey = HexDecryptUtils.decrypt(new byte[]{}, 110) + vkey;
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 213), sVkey);
		final String user2 = (extras.get(HexDecryptUtils.decrypt(new byte[]{}, 57))==null)?"":extras.get(HexDecryptUtils.decrypt(new byte[]{}, 125));
		final String sUser2 = HexDecryptUtils.decrypt(new byte[]{}, 189) + user2;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 173), sUser2);
		final String succUrl = (extras.get(HexDecryptUtils.decrypt(new byte[]{}, 143))==null)?"":extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 6));
		final String sSuccUrl = Base64DecryptUtils.decrypt(new byte[]{}, 208) + succUrl;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 225), sSuccUrl);
		final String errorUrl = (extras.get(HexDecryptUtils.decrypt(new byte[]{}, 0))==null)?"":extras.get(HexDecryptUtils.decrypt(new byte[]{}, 254));
		final String sErrorUrl = Base64DecryptUtils.decrypt(new byte[]{}, 124) + errorUrl;
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 8), sErrorUrl);
		final String tradeModle = (extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 150))==null)?Base64DecryptUtils.decrypt(new byte[]{}, 45):extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 36));
		final String stradeModle = Base64DecryptUtils.decrypt(new byte[]{}, 88) + tradeModle;
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18), stradeModle);
		final String outInfo = (extras.get(HexDecryptUtils.decrypt(new byte[]{}, 20))==null)?"":extras.get(Base64DecryptUtils.decrypt(new byte[]{}, 197));
		final String sOutInfo = HexDecryptUtils.decrypt(new byte[]{}, 33) + outInfo;
		Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 170), sOutInfo);
		// payType 0 keeps the fee taken from extras. Any other value looks up the config item for
		// the parsed paytype: its order value replaces fee and is written into extras together
		// with the item name. When the config exists but lacks the item, the method returns
		// without paying; a missing config keeps the extras fee.
		if (payType == 0) {
			final String logad = HexDecryptUtils.decrypt(new byte[]{}, 250) + payType;
			Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 4), logad);
		} else {
			final String log = HexDecryptUtils.decrypt(new byte[]{}, 130) + payType;
			Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 228), log);
			final ConfigParser entrysClosepay = getDefaultFeeInfo();
			if (entrysClosepay != null) {
				final ConfigParser.ConfigItem infoDates = entrysClosepay.getItemById(paytype);
				if (infoDates != null) {
					fee = infoDates.getOrder();
					final String itemName = infoDates.getName();
					extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), Integer.toString(fee));
					extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), itemName);
					// The item's value goes into extras only when no user2 value was supplied.
					if (user2 == null || user2.length() <= 0) {
						final String loadUrl = infoDates.getValue();
						extras.put(HexDecryptUtils.decrypt(new byte[]{}, 108), loadUrl);
					}
				} else {
					Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 38));
					return;
				}
			}
		}
		// Replaces orderTempInfo with the new record, dropping the fields of any earlier request.
		this.orderTempInfo = buildOrderParams(paytype, fee, unitfee, name, user, operatortag, domain, code);
		final HashMap<String, String> extarInfo = new HashMap<String, String>();
		extarInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 127), DeviceProbe.getSystemSerialNo());
		extarInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), DeviceProbe.getLegacyDeviceId());
		extarInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 160), name);
		extarInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 23), user);
		extarInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 217), fee + "");
		extarInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 82), operatortag + "");
		extarInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), code);
		extarInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 141), unitfee + "");
		extarInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 3), domain);
		extarInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), tradeModle);
		// outInfo is JSON object text. Its entries are merged into the event and the raw text is
		// kept in the record. If parsing fails, this is logged and the order proceeds without
		// those entries.
		if (outInfo != null && outInfo.length() > 0) {
			try {
				extarInfo.putAll(SpUtils.jsonToStringMap(outInfo));
				this.orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), outInfo);
			} catch (Exception e) {
				final String lg = Base64DecryptUtils.decrypt(new byte[]{}, 117) + e.toString();
				Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 87), lg);
			}
		}
		final String orderTime = String.valueOf(System.currentTimeMillis());
		this.orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), orderTime);
		AnalyticsHub.getInstance().event(AdManager.getDefault().getAppKey(),
				Base64DecryptUtils.decrypt(new byte[]{}, 68), extarInfo);
		// Same filing rule as the full-parameter form, without the logging.
		final SdkManager.PayCallback listener = new SdkManager.PayCallback() {
			@Override
			public void onTradeId(ReaderSettings reader) {
				String orderId = reader.getSummary();
				if (orderId != null && orderId.length() > 1 && OrderManager.this.orderTempInfo != null && !OrderManager.this.orderTempInfo.isEmpty()) {
					OrderManager.this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 139), orderId);
					OrderManager.this.putPayMap(orderId, OrderManager.this.orderTempInfo);
				}
			}

			@Override
			public void onFail() {
			}
		};
		setTradeIdListener(listener);
		// Passing a copy keeps the caller's extras free of the default pay type key that
		// orderPay(Map) may add.
		this.orderPay(new HashMap(extras));
	}

	/**
	 * Sends extras to the bridge as one JSON string, first adding the default pay type in place
	 * when its key is absent; a null map does nothing.
	 */
	public void orderPay(final Map<String, Object> extras) {
		if (extras != null) {
			if (!extras.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 175))) {
				final Integer payType = this.getDefaultPayType();
				extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), payType);
			}
			GameCenterBridge.payByJson(new JSONObject(extras).toString());
		}
	}

	/**
	 * Saves a clone of infoMap under orderID, replacing any earlier record for that id, then
	 * rewrites the whole persisted map. Empty memory is first refilled from storage so earlier
	 * saved records are kept in the rewrite.
	 */
	public void putPayMap(final String orderID, final HashMap<String, String> infoMap) {
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 91));
		if (this.payMaps == null || this.payMaps != null && this.payMaps.isEmpty()) {
			Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 93));
			this.payMaps = SpUtils.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 199));
			if (this.payMaps == null) {
				Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 6));
				this.payMaps = new HashMap();
			} else {
				Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 86),
						Base64DecryptUtils.decrypt(new byte[]{}, 15));
			}
		}
		Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 31));
		final HashMap infos = (HashMap) infoMap.clone();
		this.payMaps.put(orderID, infos);
		final HashMap map = new HashMap();
		for (String key : this.payMaps.keySet()) {
			final HashMap hm = this.payMaps.get(key);
			map.put(key, new JSONObject(hm));
		}
		// After the put above payMaps holds at least orderID, so this write always happens.
		if (!map.isEmpty()) {
			SpUtils.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 116), map);
		}
	}

	public void setCCertificationListener(final SdkManager.CertificationListener listener) {
		SdkManager.sharedInstance().setCCertificationListener(listener);
	}

	/**
	 * The exit callback is handed to SdkManager through setCertificationAction.
	 */
	public void setGameExitCallback(final Runnable run) {
		SdkManager.sharedInstance().setCertificationAction(run);
	}

	public void setOpenExitGameCallback(final Runnable run) {
		SdkManager.sharedInstance().setOpenExitGameCallback(run);
	}

	/**
	 * Pay results go to the bridge's setSuccessListener, while trade-id callbacks from
	 * setTradeIdListener go to its setFailListener.
	 */
	public void setPayResultCallback(SdkManager.PayListener listener) {
		GameCenterBridge.setSuccessListener(listener);
	}

	public void setTradeIdListener(final SdkManager.PayCallback call) {
		GameCenterBridge.setFailListener(call);
	}

	public void setUnshippedCallback(final OrderCallback call) {
		this.unshippedCallback = call;
	}

	/**
	 * The SdkManager call is posted to the main thread instead of running on the caller's thread.
	 */
	public void setvivoPrivilegeGame(final Runnable run) {
		MainThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SdkManager.sharedInstance().setvivoPrivilegeGame(run);
			}
		});
	}

	/**
	 * Does nothing while no service component is set in AdConfigHolder.
	 */
	public void showApproveCommonDialog() {
		final ServiceComponent logic = AdConfigHolder.component;
		if (logic != null) {
			logic.showApproveDialog();
		}
	}

	/**
	 * Offers alternative channels after a failed pay: 11 on the right and 10 on the left, each
	 * used only when its plugin exists and isFinished. With two usable channels the dialog is
	 * shown; with one, submitOrder is called directly with that channel's id; with none, nothing
	 * happens. Closing the dialog reports the stored request to analytics, marks the order status
	 * 2 and completes it.
	 */
	public void showPayFailDialog(final Context context, final ReaderSettings appInter) {
		final ActionDialog builder = new ActionDialog(context);
		int rightPayType = 11;
		final AdLoaderBase adMsg = SdkManager.sharedInstance()
				.getPluginById(11);
		int leftPayType = 10;
		final AdLoaderBase adDates = SdkManager.sharedInstance()
				.getPluginById(10);
		final String authorName = appInter.getAuthor();
		final HashMap<String, String> map = ReaderSettings.toMap(appInter);
		builder.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final HashMap<String, String> orderInfos = OrderManager.this.getOrderTempInfo();
				if (orderInfos != null && !orderInfos.isEmpty()) {
					final HashMap map = new HashMap();
					map.put(Base64DecryptUtils.decrypt(new byte[]{}, 62),
							DeviceProbe.getSystemSerialNo());
					map.put(HexDecryptUtils.decrypt(new byte[]{}, 60),
							DeviceProbe.getLegacyDeviceId());
					map.put(HexDecryptUtils.decrypt(new byte[]{}, 8),
							orderInfos.get(Base64DecryptUtils.decrypt(new byte[]{}, 43)));
					map.put(Base64DecryptUtils.decrypt(new byte[]{}, 253),
							orderInfos.get(HexDecryptUtils.decrypt(new byte[]{}, 170)));
					map.put(HexDecryptUtils.decrypt(new byte[]{}, 160),
							orderInfos.get(Base64DecryptUtils.decrypt(new byte[]{}, 148)));
					map.put(HexDecryptUtils.decrypt(new byte[]{}, 249),
							orderInfos.get(HexDecryptUtils.decrypt(new byte[]{}, 224)));
					map.put(HexDecryptUtils.decrypt(new byte[]{}, 234),
							orderInfos.get(HexDecryptUtils.decrypt(new byte[]{}, 157)));
					map.put(Base64DecryptUtils.decrypt(new byte[]{}, 185),
							orderInfos.get(HexDecryptUtils.decrypt(new byte[]{}, 193)));
					// Extra JSON saved with the request is merged into the close event when it
					// parses; a parse failure is only logged.
					final String json = orderInfos.get(Base64DecryptUtils.decrypt(new byte[]{}, 241));
					if (json != null && json.length() > 0) {
						try {
							map.putAll(SpUtils.jsonToStringMap(json));
						} catch (Exception e) {
							Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17),
									Base64DecryptUtils.decrypt(new byte[]{}, 141) + e.toString());
						}
					}
					AnalyticsHub.getInstance().event(AdManager.getDefault().getAppKey(),
							Base64DecryptUtils.decrypt(new byte[]{}, 80) , map);
				}
				appInter.setStatus(2);
				SdkManager.sharedInstance().onOrderComplete(appInter);
				builder.dismiss();
			}
		});
		// Counts usable channels, from 0 to 2.
		int payType = 0;
		if (adMsg != null && adMsg.isFinished()) {
			// The retry order copies the failed order's fields through toMap and takes channel 11
			// as its index. Clicking dismisses the dialog and pays through orderPay(Map) with its
			// limit, total, author, index and icon name.
			final ReaderSettings appInter2 = new ReaderSettings(map);
			appInter2.setVersion(2);
			appInter2.setIndex(11);
			builder.setRightListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
					final Map<String, Object> maps = new HashMap<String, Object>();
					maps.put(HexDecryptUtils.decrypt(new byte[]{}, 127), appInter2.getLimit());
					maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), appInter2.getTotal());
					maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), authorName);
					maps.put(HexDecryptUtils.decrypt(new byte[]{}, 205), appInter2.getIndex());
					maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), appInter2.getIconName());
					OrderManager.this.orderPay(maps);
				}
			});
			++payType;
		} else {
			// Zero marks the right channel unusable, so the fallback below carries 0 or 11.
			rightPayType = 0;
		}
		if (adDates != null && adDates.isFinished()) {
			final ReaderSettings appInter3 = new ReaderSettings(map);
			appInter3.setVersion(2);
			appInter3.setIndex(10);
			builder.setLeftListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
					final Map<String, Object> maps = new HashMap<String, Object>();
					maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), appInter3.getLimit());
					maps.put(HexDecryptUtils.decrypt(new byte[]{}, 141), appInter3.getTotal());
					maps.put(HexDecryptUtils.decrypt(new byte[]{}, 182), authorName);
					maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), appInter3.getIndex());
					maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), appInter3.getIconName());
					OrderManager.this.orderPay(maps);
				}
			});
			++payType;
		} else {
			// only the right channel (or none) is usable
			leftPayType = rightPayType;
		}
		// Worked cases: only plugin 11 ready gives payType 1 with leftPayType copied as 11; only
		// plugin 10 ready gives payType 1 with leftPayType left at 10.
		if (payType > 1) {
			builder.show();
		} else if (payType == 1) {
			// a single usable channel pays directly without the dialog
			GameCenterBridge.submitOrder(appInter.getLimit(), appInter.getTotal(), leftPayType,
					appInter.getIconName(), appInter.getFooter());
		}
	}

	/**
	 * Receives unshipped-order results: code 1, 0 or -1 and the JSON text.
	 */
	public interface OrderCallback {
		void onResult(int code, String msg);
	}
}
