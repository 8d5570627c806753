/*
 * Reads a JWT and an app id saved through SPUtils, checks whether a token is present, decodes its
 * payload and posts it to the server for verification. verifyJwt is the entry path: it checks
 * presence with hasJwt, decodes the payload, flags the stored body as a session-check body, then
 * hands the request to postRequest. postRequest picks plain or encrypted transport from a stored
 * setting, runs the Retrofit call on an IO thread and delivers results on the Android main thread.
 * The string "default" marks an absent stored value throughout.
 */
package app.jwt.session;

import app.jwt.api.JwtApi;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.bean.BaseEncryptObserver;
import com.garvotor.epassbase.bean.BaseObserver;
import com.garvotor.epassbase.bean.EncrypteData;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epasswork.EpassWorkSDK;
import com.garvotor.epasswork.bean.JwtDecodeData;
import com.garvotor.epasswork.bean.VerifyJwtRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JwtManager {

    /**
     * Created eagerly at class load; the class holds no fields, so all state lives in
     * SharedPreferences.
     */
    public static final JwtManager INSTANCE = new JwtManager();

    public static JwtManager getInstance() {
        return INSTANCE;
    }

    /**
     * 校验JWT
     *
     * @param context  上下文对象
     * @param callback 结果回调
     */
    public void verifyJwt(Context context, EpassWorkSDK.Callback callback) {
        // Missing entries come back as "default", so the app id sent below is that sentinel when
        // only the token was stored.
        String appIdEpass = (String) SPUtils.get(context, "bambooclound_app_id", "default");
        String jwtString = (String) SPUtils.get(context, "bambooclound_jwt", "default");
        // With no stored token a Toast is shown and the callback gets code "-1".
        if (!hasJwt(context)) {
            if (callback != null) callback.onCodeError("-1", "no JWT");
            return;
        }
        // Decoding runs before any request, so a stored token without a '.' makes parts[1] throw
        // and nothing is sent.
        decodeJwt(context);

        VerifyJwtRequest verifyJwtRequest = new VerifyJwtRequest(
                appIdEpass,
                jwtString
        );
        //标记请求体为校验session的请求体
        SPUtils.put(context, "bambooclound_body_is_check_session", true);

        // postRequest calls its callback without a null check, so this wrapper forwards results
        // only when the caller supplied one.
        postRequest(context, verifyJwtRequest, "/epass-api/jwt/verify", new EpassWorkSDK.Callback() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onCodeError(String err, String message) {
                if (callback != null) callback.onCodeError(err, message);
            }
        });
    }

    /**
     * 获取原始 JWT 字符串
     *
     * @param context 上下文
     * @return JWT 字符串，如果不存在则返回空字符串
     */
    public String getJwtString(Context context) {
        //1. 获取 SharedPreferences 中的 JWT
        String jwtString = (String) SPUtils.get(context, "bambooclound_jwt", "default");
        // The token is read first but returned only when present; absent storage yields "" and
        // also shows the login Toast.
        if (!hasJwt(context)) return "";
        //2.返回原始 JWT
        return jwtString;
    }

    /**
     * 判断SharedPreferences中是否保存了JWT
     *
     * @param context 上下文对象
     * @return true：有JWT数据 false：无JWT数据
     */
    public final boolean hasJwt(Context context) {
        String jwtString = (String) SPUtils.get(context, "bambooclound_jwt", "default");
        // A token stored literally as "default" cannot be told apart from no token and counts as
        // absent.
        if ("default".equals(jwtString)) {
            Toast.makeText(context, "当前内部无JWT数据，未登录，需要登录后才能调用此接口", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 解析jwt中载荷部分payload
     */
    public final JwtDecodeData decodeJwt(Context context) {
        //1. 获取 SharedPreferences 中的 JWT
        String jwtString = (String) SPUtils.get(context, "bambooclound_jwt", "default");
        //2. 根据分隔符 "." 对jwt进行拆分：分为头部、载荷、签名三部分；我们只需要中间的载荷payload部分
        String[] parts = jwtString.split("\\.");
        //3. 对JWT的载荷进行Base64解码 (JWT使用的是Base64URL安全编码)
        String decodedPayload = new String(Base64.decode(parts[1], Base64.URL_SAFE));
        //4. json反序列化
        return JSON.parseObject(decodedPayload, JwtDecodeData.class);
    }

    /**
     * POST请求
     *
     * @param context      上下文对象
     * @param requestModel 请求参数实体类
     * @param url          请求地址URL
     * @param callback     请求结果回调
     * @param <T>          请求参数实体类的泛型
     */
    public final <T> void postRequest(Context context, T requestModel, String url, EpassWorkSDK.Callback callback) {
        //请求体是否为请求前使用密钥加密后传输的
        boolean isEncryptBody = SPUtils.isEncrytContent(context);
        // The url argument fills the {url} path segment as already encoded, so its slashes are
        // kept.
        JwtApi api = (JwtApi) EpassBaseSDK.Builder().getAPi(context, JwtApi.class);
        // Encrypted requests go through postForEncrypted and are answered as EncrypteData; plain
        // ones go through postForResponse and come back as BaseResponse.
        if (isEncryptBody) {
            //使用密钥加密
            String requestBody = JSON.toJSONString(requestModel);
            String key = (String) SPUtils.get(context, "bambooclound_key_encrypt", "default");
            // The request model is serialized to JSON, encrypted with the stored key, which falls
            // back to "default", and wrapped as EncrypteData.
            EncrypteData encrypteData = new EncrypteData(EpassBaseSDK.Builder().encryt(requestBody, key));
            //内容加密请求
            //以加密方式接收响应
            api.postForEncrypted(url, encrypteData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseEncryptObserver(context) {
                        // subscribeOn(io) keeps the network call off the UI thread and
                        // observeOn(mainThread) runs these callbacks on it; callback must be
                        // non-null here.
                        @Override
                        public void onSuccess(Object data) {
                            LogUtil.getInstance().i("请求成功：" + data);
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onCodeError(String code, String message, Object data) {
                            // Failures are logged at debug level, and only code and message reach
                            // the caller; the data argument is dropped.
                            LogUtil.getInstance().d("请求失败：" + code);
                            callback.onCodeError(code, message);
                        }
                    });
        } else {
            //非加密传输
            //以非加密方式接收响应
            api.postForResponse(url, requestModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Object>(context) {
                        @Override
                        public void onSuccess(Object data) {
                            LogUtil.getInstance().i("请求成功：" + data);
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onCodeError(String code, String message, Object data) {
                            LogUtil.getInstance().d("请求失败：" + code);
                            callback.onCodeError(code, message);
                        }
                    });
        }
    }

}
