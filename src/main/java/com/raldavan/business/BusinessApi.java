/*
 * Singleton client for the app's remote services: each public method fills a path template with
 * server addresses and ids from AppPrefs and hands the URL, and for POSTs the caller's request
 * string, to a new RequestTask. RequestTask sends a GET, POST or multipart upload through ApiCall
 * with a GetCallback, PostCallback or SendCallback, which route the reply back into handleResponse
 * or notifyError. handleResponse parses the reply with Gson into the caller's model class. For
 * POST and upload replies only, it treats anything but status 1 as a failure. Some calls wrap the
 * caller's callback first (UserRoleCallback, PayInfoCallback) so results are stored before
 * forwarding, and initApp and fetchServerList use InitCallback and ServerInitCallback, which save
 * server addresses into Prefs.
 */
package com.raldavan.business;

import com.google.gson.Gson;
import com.raldavan.config.ApiUrls;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.model.BonusPayResponseModel;
import com.raldavan.model.BonusResponseModel;
import com.raldavan.model.BonusSettingResponseModel;
import com.raldavan.model.CatelogsResponseModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.MagQueryItemModel;
import com.raldavan.model.MagazineDataResponeModel;
import com.raldavan.model.OrderPostResponseModel;
import com.raldavan.model.OrderRecordResonseModel;
import com.raldavan.model.PayInfoResponseModel;
import com.raldavan.model.QrcodeResponseModel;
import com.raldavan.model.ResponseModel;
import com.raldavan.model.SearchResponseModel;
import com.raldavan.model.TrollyResponseModel;
import com.raldavan.model.TypeClassResponseModel;
import com.raldavan.model.UpgradeResponseModel;
import com.raldavan.model.UserLoginResponseModel;
import com.raldavan.model.UserRegistResponseModel;
import com.raldavan.model.UserRoleResponseModel;
import com.raldavan.model.VerticodeResponseModel;
import com.raldavan.model.WXPrepayResponseModel;
import com.raldavan.model.YearResponseModel;
import com.raldavan.model.beans.serverback.ShareTaskResponseModel;
import com.raldavan.model.beans.serversent.MagQueryModel;
import com.raldavan.util.CryptoUtil;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Has no instance fields; every method builds its URL anew and creates a fresh RequestTask, so
 * calls share only AppPrefs and the ApiCall client.
 */
public class BusinessApi {

	// 业务接口类单例类

	private static BusinessApi instance;

	/**
	 * Applied to both the connect and read timeouts of ApiCall's shared OkHttp client, once, when
	 * getInstance first creates the singleton.
	 */
	private static final long TIMEOUT_SECONDS = 30;// 本地设置30秒超时


	/**
	 * Reported to onFailure when the transport itself fails, letting callers tell a network error
	 * from a server message or from the empty string used when a reply cannot be parsed.
	 */
	public static String NET_ERROR_CODE = "code_net_error";

	/**
	 * RequestTask.get and post attach this tag, and cancelAll cancels by it; uploads are tagged
	 * with an empty string and initApp with its own request body instead.
	 */
	public static String TAG = "BussinessRequest";

	// 服务器列表地址，默认固定地址；运行或测试可用 setServerListUrl 指向本机
	private static String serverListUrl = "http://init.example:8080/oriinit/m2/0/server.json";

	/**
	 * Replaces the address fetchServerList reads; only calls made afterwards see the new value.
	 */
	public static void setServerListUrl(String url) {
		serverListUrl = url;
	}

	/**
	 * Synchronized so only one instance is built; the timeouts are set inside the null check and
	 * so run on the first call only.
	 */
	public static synchronized BusinessApi getInstance() {
		if (instance == null) {
			instance = new BusinessApi();
			ApiCall.getHttpClient().getOkHttpClient()
					.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
			ApiCall.getHttpClient().getOkHttpClient()
					.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		}
		return instance;
	}

	private BusinessApi() {
	}

	public void cancelRequest(Object tag) {
		ApiCall.cancel(tag);
	}

	public void cancelAll() {
		ApiCall.cancel(TAG);
	}

	/**
	 * 下载文件到 saveDir，文件名取 URL 的最后一段；成功时回调保存路径
	 */
	public void sendRequest(String url, String saveDir, ApiCall.HttpCallback<String> callback, String tag) {
		ApiCall apiCall = ApiCall.getHttpClient();
		// The caller's callback is passed both to send and inside FileSaveCallback, together with
		// the ApiCall instance and the target directory.
		apiCall.send(url, null, tag, callback, new FileSaveCallback(apiCall, saveDir, callback));
	}

	public void post(String url, String body, ApiCall.HttpCallback callback, Object tag) {
		// Bypasses RequestTask: the raw reply goes straight to the given callback with no Gson
		// parsing or status check.
		ApiCall.getPoster().post(url, body, callback, tag);
	}

	public void loadTypeClasses(Callbacks.ResponseCallback<TypeClassResponseModel> callback) {
		String url = "{businesscacheServer}/bookan/bookan_{orgid}/class/class_{orgid}.txt";
		url = url.replace("{businesscacheServer}", AppPrefs.getBusinessCacheUrl());
		// String.replace swaps every occurrence, so the org id fills both spots in the path; cache
		// files like this are fetched with get, so the parsed model is delivered without a status
		// check.
		url = url.replace("{orgid}", AppPrefs.getOrgId());
		new RequestTask<TypeClassResponseModel>(url, null, callback,
				TypeClassResponseModel.class).get();

	}

	// /bookan/bookan_31/classlist/classlist_31_1_1.txt
	public void loadClassList(final int categoryId, final int page,
			Callbacks.ResponseCallback<ClassContextResponeModel> callback) {
		// Example: category 5, page 2 and org id 31 name the file classlist_31_5_2.txt in that
		// org's classlist folder; the order of the replace calls does not matter because the
		// placeholders are distinct.
		String url = "{businesscacheServer}/bookan/bookan_{orgid}/classlist/classlist_{orgid}_{category}_{page}.txt";
		url = url.replace("{businesscacheServer}", AppPrefs.getBusinessCacheUrl());
		url = url.replace("{category}", String.valueOf(categoryId));
		url = url.replace("{page}", String.valueOf(page));
		url = url.replace("{orgid}", AppPrefs.getOrgId());
		new RequestTask<ClassContextResponeModel>(url, null, callback,
				ClassContextResponeModel.class).get();

	}

	// 读日期列表
	public void loadYearList(final int magazineId, Callbacks.ResponseCallback<YearResponseModel> callback) {
		// Yearly paths depend only on the magazine id, so no org id is inserted here.
		String url = "{businesscacheServer}/magazine/magazine_{magazineid}/year/year_{magazineid}.txt";
		url = url.replace("{businesscacheServer}", AppPrefs.getBusinessCacheUrl());
		url = url.replace("{magazineid}", String.valueOf(magazineId));
		new RequestTask<YearResponseModel>(url, null, callback,
				YearResponseModel.class).get();
	}

	/**
	 * 读日期列表
	 */
	public void loadYearClasses(final int magazineId, final int year,
			Callbacks.ResponseCallback<ClassContextResponeModel> callback) {
		String url = "{businesscacheServer}/magazine/magazine_{magazineid}/yearlist/yearlist_{magazineid}_{year}.txt";
		url = url.replace("{businesscacheServer}", AppPrefs.getBusinessCacheUrl());
		url = url.replace("{magazineid}", String.valueOf(magazineId));
		url = url.replace("{year}", String.valueOf(year));
		new RequestTask<ClassContextResponeModel>(url, null, callback,
				ClassContextResponeModel.class).get();
	}

	public void loadCatalog(final int magazineId, final int issueId,
			Callbacks.ResponseCallback<CatelogsResponseModel> callback) {
		// The magazine id picks the folder and the issue id names the catalog file.
		String url = "{businesscacheServer}/magazine/magazine_{magazineid}/catalog/catalog_{issueid}.txt";
		url = url.replace("{businesscacheServer}", AppPrefs.getBusinessCacheUrl());
		url = url.replace("{magazineid}", String.valueOf(magazineId));
		url = url.replace("{issueid}", String.valueOf(issueId));
		new RequestTask<CatelogsResponseModel>(url, null, callback,
				CatelogsResponseModel.class).get();
	}

	// 读取初始数据信息
	public void initApp(String request, Callbacks.ErrorMessageCallback listener) {
		// Unlike the RequestTask calls, the reply goes to InitCallback, which stores the challenge
		// code, device id, server addresses and feature switches; the request string itself
		// doubles as the tag.
		ApiCall.post("{businessServer}/init/init".replace("{businessServer}", AppPrefs.getBusinessUrl()),
				request, new InitCallback(listener), request);
	}

	public void loginByMobile(String request,
							  Callbacks.ResponseCallback<UserLoginResponseModel> callback) {

		String url = "{idsServer}/login/mobile".replace("{idsServer}", AppPrefs.getIdsUrl());

		// As with every POST helper here, the reply counts as success only when its status is 1;
		// otherwise the server's message goes to onFailure.
		new RequestTask<UserLoginResponseModel>(url, request, callback,
				UserLoginResponseModel.class).post();
	}

	public void registerByMobile(String request,
			Callbacks.ResponseCallback<UserRegistResponseModel> callback) {

		String url = "{idsServer}/register/mobile".replace("{idsServer}", AppPrefs.getIdsUrl());

		new RequestTask<UserRegistResponseModel>(url, request, callback,
				UserRegistResponseModel.class).post();
	}

	public void registerByPassword(String request,
			Callbacks.ResponseCallback<ResponseModel> callback) {

		String url = "{idsServer}/register/password".replace("{idsServer}", AppPrefs.getIdsUrl());

		new RequestTask<ResponseModel>(url, request, callback, ResponseModel.class).post();
	}

	/**
	 * 获取验证密码
	 */
	public void fetchVerifyCode(String requset,
			Callbacks.ResponseCallback<VerticodeResponseModel> callback) {

		String url = "{idsServer}/register/verifycode".replace("{idsServer}", AppPrefs.getIdsUrl());

		new RequestTask<VerticodeResponseModel>(url, requset, callback,
				VerticodeResponseModel.class).post();
	}

	public void search(String requset, Callbacks.ResponseCallback<SearchResponseModel> callback) {

		String url = "{businessServer}/search/search".replace("{businessServer}", AppPrefs.getBusinessUrl());

		new RequestTask<SearchResponseModel>(url, requset, callback, SearchResponseModel.class)
				.post();
	}

	public void queryQrcode(String requset,
			Callbacks.ResponseCallback<QrcodeResponseModel> callback) {

		String url = "{businessServer}/qrcode/query".replace("{businessServer}", AppPrefs.getBusinessUrl());

		new RequestTask<QrcodeResponseModel>(url, requset, callback, QrcodeResponseModel.class)
				.post();
	}

	public void checkUpgrade(String requset,
			Callbacks.ResponseCallback<UpgradeResponseModel> callback) {

		String url = "{businessServer}/upgrade/check".replace("{businessServer}", AppPrefs.getBusinessUrl());

		new RequestTask<UpgradeResponseModel>(url, requset, callback, UpgradeResponseModel.class)
				.post();
	}

	public void fetchOrders(String requset,
			Callbacks.ResponseCallback<OrderRecordResonseModel> callback) {

		String url = "{purchaseServer}/order/orders".replace("{purchaseServer}", AppPrefs.getPurchaseUrl());

		new RequestTask<OrderRecordResonseModel>(url, requset, callback,
				OrderRecordResonseModel.class).post();
	}

	public void createOrder(String requset,
			Callbacks.ResponseCallback<OrderPostResponseModel> callback) {

		String url = "{purchaseServer}/order/add".replace("{purchaseServer}", AppPrefs.getPurchaseUrl());

		new RequestTask<OrderPostResponseModel>(url, requset, callback,
				OrderPostResponseModel.class).post();
	}

	public void updateUserInfo(String requset, Callbacks.ResponseCallback<ResponseModel> callback) {

		String url = "{idsServer}/register/userinfo".replace("{idsServer}", AppPrefs.getIdsUrl());

		new RequestTask<ResponseModel>(url, requset, callback, ResponseModel.class).post();
	}

	public void fetchUserRole(String requset,
			Callbacks.ResponseCallback<UserRoleResponseModel> callback) {
		String url = "{idsServer}/user/role".replace("{idsServer}", AppPrefs.getIdsUrl());
		// UserRoleCallback stores the whole-library flag and per-magazine end dates in AppPrefs
		// before the caller's callback sees the reply.
		new RequestTask<UserRoleResponseModel>(url, requset, new UserRoleCallback(callback),
				UserRoleResponseModel.class).post();
	}

	public void confirmPayment(String requset,
			Callbacks.ResponseCallback<OrderPostResponseModel> callback) {

		String url = "{purchaseServer}/payment/confirm".replace("{purchaseServer}",
				AppPrefs.getPurchaseUrl());

		new RequestTask<OrderPostResponseModel>(url, requset, callback,
				OrderPostResponseModel.class).post();
	}

	public void prepayWeChat(String requset,
			Callbacks.ResponseCallback<WXPrepayResponseModel> callback) {

		String url = "{purchaseServer}/wxpay/prepay".replace("{purchaseServer}", AppPrefs.getPurchaseUrl());

		new RequestTask<WXPrepayResponseModel>(url, requset, callback,
				WXPrepayResponseModel.class).post();
	}

	public void addToCart(String requset, Callbacks.ResponseCallback<ResponseModel> callback) {

		String url = "{purchaseserver}/order/appendshoppingcart".replace("{purchaseserver}", AppPrefs.getPurchaseUrl());

		new RequestTask<ResponseModel>(url, requset, callback, ResponseModel.class).post();
	}

	public void fetchCart(String requset, Callbacks.ResponseCallback<TrollyResponseModel> callback) {
		String url = "{purchaseserver}/order/shoppingcart".replace("{purchaseserver}", AppPrefs.getPurchaseUrl());
		new RequestTask<TrollyResponseModel>(url, requset, callback, TrollyResponseModel.class)
				.post();
	}

	public void fetchServerList(Callbacks.ErrorMessageCallback listener) {
		// Plain GET with no tag; ServerInitCallback writes each returned name and address into
		// Prefs and then signals success through onErrorMessage.
		ApiCall.get(serverListUrl, new ServerInitCallback(listener));
	}

	public void fetchMagazineData(int[] ids, Callbacks.ResponseCallback<MagazineDataResponeModel> callback){
		MagQueryModel requestModel = new MagQueryModel();
		requestModel.setOrgid(AppPrefs.getOrgId());
		List<MagQueryItemModel> querys = new ArrayList<>();
        for (int id :ids){
            MagQueryItemModel item = new MagQueryItemModel();
            // Each id becomes a query for one issue starting at index 0; an empty ids array still
            // posts a request with an empty query list.
            item.setIssuenumber(1);
            item.setIssueindexstart(0);
            item.setMagazineid(id);
            querys.add(item);
        }
		requestModel.setQuery(querys);
		String url = "{businessServer}/magazine/magazinedata".replace("{businessServer}", AppPrefs.getBusinessUrl());

		// Serialized with JsonUtil rather than Gson; the resulting JSON text becomes the POST
		// body.
		String jsonContent = JsonUtil.toJsonObject(requestModel).toString();

		new RequestTask<MagazineDataResponeModel>(url, jsonContent, callback,
				MagazineDataResponeModel.class).post();
	}
	
	public void fetchPayInfo(Callbacks.ResponseCallback<PayInfoResponseModel> callback) {
		// Debuggable builds put 1 in the istest path segment; other builds put 0.
		boolean istest = AppUtils.isDebuggable(AppUtils.appContext);
		String strfree = "0";
		if (istest) {
			strfree = "1";
		} else {
			strfree = "0";
		}
		int apptypeid = AppUtils.getApiTypeId();
		String url = "{businessServer}/init/purchase/{apptypeid}/{istest}/{platform}";

		url = url.replace("{businessServer}", AppPrefs.getBusinessUrl());
		url = url.replace("{apptypeid}", String.valueOf(apptypeid));
		url = url.replace("{istest}", strfree);
		url = url.replace("{platform}", AppPrefs.getPlatformCode());
		// PayInfoCallback saves the buy packages to the database and AppPrefs before forwarding;
		// as a GET, no status check applies.
		new RequestTask<PayInfoResponseModel>(url, null, new PayInfoCallback(callback),
				PayInfoResponseModel.class).get();
	}

    /**
     * Holds one request and its typed callback. get and post send url and body; upload sends
     * filePath as a multipart part named fileField, with params as form fields. Results come back
     * through GetCallback, PostCallback or SendCallback into handleResponse, or into notifyError
     * when the transport fails.
     */
    static final class RequestTask<T extends ResponseModel> {

        static private Map<String, String> defaultHeaders = new HashMap<String, String>();

	/**
	 * May be null; handleResponse, notifyError and upload check it before any call.
	 */
	private Callbacks.ResponseCallback<T> callback;
        String url;
        String body;
        private String fileField;
        Map<String, Object> params;
        String filePath;
        private Class<T> responseClass;

        /**
         * Used by get and post; body is null for GETs, and the upload fields stay unset.
         */
        public RequestTask(String url, String body, Callbacks.ResponseCallback<T> callback, Class<T> responseClass) {
            this.url = url;
            this.body = body;
            this.callback = callback;
            this.responseClass = responseClass;
        }

        /**
         * Used by upload only; body stays null.
         */
        public RequestTask(String url, String fileField, String filePath, Map<String, Object> param,
                Callbacks.ResponseCallback<T> callback, Class<T> responseClass) {
            this.url = url;
            this.fileField = fileField;
            this.params = param;
            this.filePath = filePath;
            this.callback = callback;
            this.responseClass = responseClass;
        }

        static {
            defaultHeaders.put("Content-Encoding", "magz");
        }

        /**
         * Builds the key from the stored challenge code via StringUtil. When that yields null, the
         * text is returned unchanged; otherwise CryptoUtil encrypts it with the key bytes turned
         * into a String.
         */
        private String encrypt(String raw) {
            byte[] keyBytes = StringUtil.toKeyBytes(AppPrefs.getChallengeCode());
            if (keyBytes != null) {
                String key = new String(keyBytes);
                String de = CryptoUtil.encrypt(key, raw);
                return de;
            }
            return raw;
        }

        /**
         * parse is false for GET replies, which are delivered as soon as they deserialize, and
         * true for POST and upload replies, which must carry status 1; each failure path here
         * calls onFailure with the server's message or an empty string.
         */
        final void handleResponse(String response, boolean parse) {
            if (callback != null) {
                try {
                    Gson gson = new Gson();
                    T model = gson.fromJson(response, responseClass);
                    // Gson returns null for an empty body, which is reported as a failure with an
                    // empty message.
                    if (model == null) {
                        callback.onFailure("");
                    } else {
                        if (parse) {
                            if (model.getStatus() == 1) {
                                callback.onResponse(model);
                            } else {
                                callback.onFailure(model.getMessage());
                            }
                        } else
                            callback.onResponse(model);
                    }
                } catch (Exception ex) {
                    // Catches malformed JSON and also any exception thrown by the callback's own
                    // onResponse; both are reported as onFailure with an empty message.
                    callback.onFailure("");
                }
            }
        }

        /**
         * Turns each map entry into a form field using the value's toString, so values must be
         * non-null; uploadLog's interfaceversion 2 becomes the text 2. Field order follows the
         * HashMap's iteration order.
         */
        private ApiCall.FormParam[] toFormParts(Map<String, Object> param) {
            ApiCall.FormParam[] parts = new ApiCall.FormParam[param.size()];
            int index = 0;
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                parts[index] = new ApiCall.FormParam(entry.getKey(), entry.getValue().toString());
                index++;
            }
            return parts;
        }

        /**
         * Reached from each of the three HTTP callbacks when the transport fails.
         */
        final void notifyError() {
            if (callback != null) {
                callback.onFailure(NET_ERROR_CODE);
            }
        }

        /**
         * A missing file is reported as a failure and nothing is sent; an existing file is posted
         * with an empty tag.
         */
        public void upload() {
            File file = new File(filePath);
            if (!file.exists()) {
                if (callback != null)
                    callback.onFailure("file not exit");
                return;
            }
            ApiCall.getUploader().upload(url, fileField, file, toFormParts(params),
                    new SendCallback(this), "");
        }

        public void get() {
            ApiCall.get(url, new GetCallback(this), TAG);
        }

        public void post() {
            ApiCall.post(url, body, new PostCallback(this), TAG);
        }
    }

	public void fetchBonus(String requset, int type,
			Callbacks.ResponseCallback<BonusResponseModel> callback) {
		String url = "";
		// type 0 looks the bonus up by user id; any other value uses the mobile endpoint.
		if (type == 0)
			url = "{purchaseserver}/bonus/getbonusbyuid".replace("{purchaseserver}", AppPrefs.getPurchaseUrl());
		else
			url = "{purchaseserver}/bonus/getbonusbymobile".replace("{purchaseserver}",
					AppPrefs.getPurchaseUrl());
		new RequestTask<BonusResponseModel>(url, requset, callback, BonusResponseModel.class)
				.post();
	}

	public void fetchBonusSettings(String requset,
			Callbacks.ResponseCallback<BonusSettingResponseModel> callback) {
		String url = "{purchaseserver}/bonus/getsettings".replace("{purchaseserver}", AppPrefs.getPurchaseUrl());

		new RequestTask<BonusSettingResponseModel>(url, requset, callback,
				BonusSettingResponseModel.class).post();
	}

	public void fetchShareTask(String requset,
			Callbacks.ResponseCallback<ShareTaskResponseModel> callback) {
		String url = "{purchaseserver}/bonus/sharetask".replace("{purchaseserver}", AppPrefs.getPurchaseUrl());

		new RequestTask<ShareTaskResponseModel>(url, requset, callback,
				ShareTaskResponseModel.class).post();
	}

	public void payBonus(String requset,
			Callbacks.ResponseCallback<BonusPayResponseModel> callback) {
		String url = "{purchaseserver}/bonus/pay".replace("{purchaseserver}", AppPrefs.getPurchaseUrl());

		new RequestTask<BonusPayResponseModel>(url, requset, callback,
				BonusPayResponseModel.class).post();
	}

	public void uploadLog(Callbacks.ResponseCallback<ResponseModel> callback) {
		String url = "{logServer}/log/upload".replace("{logServer}", AppPrefs.getLogUrl());
		// The stored device id, interface version 2 and device info JSON become form fields sent
		// next to the log file at ApiUrls.LOG_FILE, which goes as the part named file; success
		// needs status 1.
		Map<String, Object> params = new HashMap<>();
		params.put("deviceid", AppPrefs.getDeviceId());
		params.put("interfaceversion", 2);
		params.put("device", AppUtils.getDeviceInfoJson());
		new RequestTask<ResponseModel>(url, "file", ApiUrls.LOG_FILE, params, callback,
				ResponseModel.class).upload();
	}

}
