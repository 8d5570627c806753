package app.jwt.api;

import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.bean.EncrypteData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * encoded=true keeps the slashes in url, so a full path like "/epass-api/jwt/verify" fills the
 * single {url} placeholder unescaped.
 */
public interface JwtApi {

    /**
     * 通用-非加密请求接口
     *
     * @param url  请求地址
     * @param body 请求参数
     * @return 响应参数
     */
    @POST("{url}")
    Observable<BaseResponse<Object>> postForResponse(@Path(value = "url", encoded = true) String url, @Body Object body);

    /**
     * 通用-加密请求接口
     *
     * @param url  请求地址
     * @param body 请求参数
     * @return 响应参数
     */
    @POST("{url}")
    Observable<EncrypteData> postForEncrypted(@Path(value = "url", encoded = true) String url, @Body Object body);

}
