/*
 * Holds process-wide state for the app. On start it builds the shared HTTP, bitmap and database
 * helpers, records the screen size, configures the image picker, queues a log upload and starts a
 * repeating heartbeat. Login data lives in an AccountManager account of the app's account type:
 * setUserLogin creates or updates it, the getters re-read the first such account on each call, and
 * logout removes it. Small string settings go straight through MUtils shared storage. Activities
 * register through addActivity so that exit can finish them before it kills the process.
 */
package com.lannevan.dfcd.shd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lidroid.mutils.MUtils;
import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.bugly.Bugly;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.UserBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.pop.CommentPopUtils;
import com.lannevan.dfcd.shd.utils.CommonUtils;
import com.lannevan.dfcd.shd.utils.CrashHandler;
import com.lannevan.dfcd.shd.utils.MyImageLoader;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogUpLoad;
import com.lannevan.dfcd.shd.utils.other.Login;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	
	
	private CommentPopUtils commentPopUtils;
	
	public CommentPopUtils getCommentPopUtils() {
		return commentPopUtils;
	}

	public void setCommentPopUtils(CommentPopUtils commentPopUtils) {
		this.commentPopUtils = commentPopUtils;
	}

	/**
	 * Set to the running application in onCreate, so getInstance returns that object from then on.
	 */
	private static MyApplication instance;

	/** HttpUtils 实例 */
	public static HttpUtils hp;

	/** 图片缓存 */
	public static BitmapUtils bitmapUtils;

	/** 数据库链接 */
	public static DbUtils dbUtils;

	/** 以下是当前App需要使用的全局量 */
	private static int screenWidth, screenHeight;// 屏幕宽高

	/**
	 * Weak references, so a registered activity is not kept alive after it is destroyed; entries
	 * whose activity was collected stay in the list, and exit skips them.
	 */
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	private String path;

	public static MyApplication getInstance() {
		if (null == instance) {
			instance = new MyApplication();
		}

		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Dex分包
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that later code, such as the heartbeat runnable reading instance, sees
		// this object.
		instance = this;
		path = MUtils.getMUtils().getPath(this);
		Log.setDebug(true);// 是否能输出日志，如果代码无问题，软件为了安全 一定要发布必须关闭日志输出
		// 全局捕捉异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// Must be set before any account method runs, because each of them dereferences am.
		am = AccountManager.get(this);
		hp = new HttpUtils();
		// 获取当前屏幕宽高
		DisplayMetrics dm = CommonUtils.getScreenInfo(this);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		bitmapUtils = new BitmapUtils(this);
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// The heartbeat's first run is 10 seconds from now, so it never fires during onCreate
		// itself.
		delayheartbeat();
		// Posting message 1 runs the log upload on the handler after onCreate returns, instead of
		// inline.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
		createDBUtils();
		initImagePicker();
	}

	/**
	 * Only message code 1 is acted on; any other code falls through the switch and does nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				LogUpLoad.instance().upload(MyApplication.this);
				break;
			}
		}
	};

	/**
	 * 初始化图片处理器
	 */
	private void initImagePicker() {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
		imagePicker.setShowCamera(true);  //显示拍照按钮
		imagePicker.setCrop(true);        //允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true); //是否按矩形区域保存
		imagePicker.setSelectLimit(9);    //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
	}

	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	public void exit() {
		// addActivity only appends weak references, so every registered activity that is still
		// alive is finished here, then the process is killed.
		for (WeakReference<Activity> ref : activityList) {
			Activity activity = ref.get();
			if(activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		int id = android.os.Process.myPid();
		if (id != 0)
			android.os.Process.killProcess(id);
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Held only in memory: it is null until setUserBean is called and is never written to the
	 * account.
	 */
	private UserBean userBean;

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	protected void createDBUtils() {
		dbUtils = DbUtils.create(this, "CarGoods.db");
	}

	private AccountManager am;
	private Account[] accounts;

	private SharedPreferences sp;
	/**
	 * Keys under which the login fields are stored as AccountManager user data; the getters read
	 * them back with the same keys.
	 */
	private String Ticket = "ticket";
	private String Userid = "userid";
	private String Mobile = "mobile";
	private String UserName = "username";

	public void setUserLogin(String mobile, String username, String ticket, String Id) {
		// Queries the AccountManager again first. When an account already exists, only its ticket
		// is updated.
		accounts = am.getAccountsByType(getString(R.string.account_type));
		if (accounts != null) {
			if (accounts.length == 0) {
				// The new account is named by the mobile number, username is passed as its
				// password, and the bundle becomes its user data.
				Account account = new Account(mobile, getString(R.string.account_type));
				Bundle bundle = new Bundle();
				bundle.putString(Ticket, ticket);
				bundle.putString(Userid, Id);
				bundle.putString(Mobile, mobile);
				bundle.putString(UserName, username);
				am.addAccountExplicitly(account, username, bundle);
				am.addAccountExplicitly(account, username, bundle);
			} else {
				am.setUserData(accounts[0], Ticket, ticket);
			}
		}
	}
	/**
	 * Re-queries the accounts on each call and reads only the first one. With no account or no
	 * stored value it returns the empty string, never null. The next three getters follow the same
	 * pattern with their own key.
	 */
	public String getUserMobile() {
		accounts = am.getAccountsByType(getString(R.string.account_type));
		String mobile = "";
		if (accounts.length > 0) {
			String kaa_mobile = am.getUserData(accounts[0], Mobile);
			if (kaa_mobile != null) {
				mobile = kaa_mobile;
			}
		}
		return mobile;
	}

	public String getUserTicket() {
		accounts = am.getAccountsByType(getString(R.string.account_type));
		String ticket = "";
		if (accounts.length > 0) {
			String kaa_ticket = am.getUserData(accounts[0], Ticket);
			if (kaa_ticket != null) {
				ticket = kaa_ticket;
			}
		}
		return ticket;
	}

	public String getUserId_2() {
		accounts = am.getAccountsByType(getString(R.string.account_type));
		String id = "";
		if (accounts.length > 0) {
			String kaa_id = am.getUserData(accounts[0], Userid);
			if (kaa_id != null) {
				id = kaa_id;
			}
		}
		return id;
	}

	public String getUserName() {
		accounts = am.getAccountsByType(getString(R.string.account_type));
		String name = "";
		if (accounts.length > 0) {
			String kaa_name = am.getUserData(accounts[0], UserName);
			if (kaa_name != null) {
				name = kaa_name;
			}
		}
		return name;
	}

	public void logout() {
		accounts = am.getAccountsByType(getString(R.string.account_type));
		if (accounts.length > 0) {

			// Only the first account of the type is removed; the null callback and handler mean
			// the outcome is not observed here.
			am.removeAccount(accounts[0], null, null);
		}
	}

	/**
	 * 只要有令牌即视为已登录
	 * 
	 * @return 是否持有令牌
	 */
	public boolean isTkenlogin() {
		// getUserTicket yields "" when no ticket is stored, and the literal text "null" is also
		// rejected, so a ticket stored as that string counts as logged out.
		String tickget = getUserTicket();
		if (tickget != null && !tickget.equals("null") && !tickget.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	private void delayheartbeat() {
		MUtils.getMUtils().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Re-posted before any check, so the 10-second cycle keeps going even when there
				// is no token or no saved credentials.
				MUtils.getMUtils().getHandler().postDelayed(this, 10 * 1000);
				// Without a token the request is skipped for this cycle only.
				if(TextUtils.isEmpty(Util.getDataOut(instance, "token"))){
					return;
				}
				String username = Util.getStringData(instance, "STSHD", "username", "");
				String password = Util.getStringData(instance, "STSHD", "password", "");
				// The saved username and password under "STSHD" must both be non-empty; only the
				// token is sent, but these two values gate the request.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("token", Util.getDataOut(instance, "token"));
					String url = getResources().getString(R.string.host)
							.concat(getString(R.string.delayheartbeat));
					NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

						@Override
						public void onSuccess(BaseBean data) {
							// A data value of exactly "false" triggers Login.AutoLogin; any other
							// value, including null, only prints the start message.
							if ("false".equals(data.getData())) {
								System.out.println("心跳停止");
								Login.AutoLogin(MyApplication.this);
							} else {
								System.out.println("心跳开始");
							}
						}

						// Failures are ignored, and the next cycle tries again 10 seconds later.
						@Override
						public void onFailure(String errMsg) {

						}
					});
				}
			}
		}, 10 * 1000);
	}

	public String getPath() {
		return path;
	}

	/**
	 * These getter/setter pairs pass straight through to MUtils shared storage under fixed keys;
	 * nothing is cached in this class.
	 */
	public String getC() {
		return MUtils.getMUtils().getShared("c");
	}

	public void setC(String c) {
		MUtils.getMUtils().setShared("c", c);
	}

	public String getType() {
		return MUtils.getMUtils().getShared("type");
	}

	public void setType(String type) {
		MUtils.getMUtils().setShared("type", type);
	}

	public String getSearch() {
		return MUtils.getMUtils().getShared("search");
	}

	public void setSearch(String search) {
		MUtils.getMUtils().setShared("search", search);
	}

	public String getProlist() {
		return MUtils.getMUtils().getShared("prolist");
	}

	public void setProlist(String prolist) {
		MUtils.getMUtils().setShared("prolist", prolist);
	}

	public String getCounts() {
		return MUtils.getMUtils().getShared("counts");
	}

	public void setCounts(String counts) {
		MUtils.getMUtils().setShared("counts", counts);
	}

	public HttpUtils getHttpUtils() {
		// onCreate normally creates hp without these settings; this configured instance is built
		// only while hp is still null.
		if (hp == null) {
			hp = new HttpUtils(5000);
			hp.configCurrentHttpCacheExpiry(100);
			hp.configSoTimeout(10000);
		}
		return hp;
	}

	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		}
		// Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more digits. For example,
		// 13812345678 matches, but 12812345678 and 1381234567 do not, because matches must fit the
		// whole string.
		String regex = "[1][3578]\\d{9}";
		return mobiles.matches(regex);
	}

	public boolean getOne() {
		// True only while "one" reads as the empty string. The value is then set to "false", so a
		// second call returns false.
		boolean b = "".equals(MUtils.getMUtils().getShared("one"));
		MUtils.getMUtils().setShared("one", "false");
		return b;
	}
}
