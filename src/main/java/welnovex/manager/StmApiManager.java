/*
 * Builds and holds the Retrofit client for the Stm server, along with the AES helpers that wrap
 * every exchange with it. getApi lazily creates a Retrofit proxy of Api over a lazily built OkHttp
 * client. For each call, Gson turns the request object into JSON, encryptApi encrypts it and the
 * result is posted as Base64 text. Each response body is decrypted with decryptApi and parsed by
 * Gson into the declared response type. Both directions use the key from getCryptKey, so the
 * server and the client must hold the same one.
 */
package welnovex.manager;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

import welnovex.data.api_stm.action.AddActionCheckInUserDetailRequest;
import welnovex.data.api_stm.action.AddActionCheckInUserDetailResponse;
import welnovex.data.api_stm.action.GetActionListRequest;
import welnovex.data.api_stm.action.GetActionListResponse;
import welnovex.data.api_stm.action.GetActionUserListRequest;
import welnovex.data.api_stm.action.GetActionUserListResponse;
import welnovex.data.api_stm.action.UpdateActionSignUpRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarResponse;
import welnovex.data.api_stm.calendar.insert_calendar.InsertCalendarRequest;
import welnovex.data.api_stm.calendar.insert_calendar.InsertCalendarResponse;
import welnovex.data.api_stm.calendar.update_calendar.UpdateCalendarRequest;
import welnovex.data.api_stm.calendar.update_calendar.UpdateCalendarResponse;
import welnovex.data.api_stm.measure.add.AddMeasureDetailRequest;
import welnovex.data.api_stm.measure.add.AddMeasureDetailResponse;
import welnovex.data.api_stm.measure.get.GetMeasureDetailRequest;
import welnovex.data.api_stm.measure.get.GetMeasureDetailResponse;
import welnovex.data.api_stm.measure.get.GetMeasureListRequest;
import welnovex.data.api_stm.measure.get.GetMeasureListResponse;
import welnovex.data.api_stm.medcurr.get.GetMedCurrListRequest;
import welnovex.data.api_stm.medcurr.get.GetMedCurrListResponse;
import welnovex.data.api_stm.member.forget.ForgetPasswordRequest;
import welnovex.data.api_stm.member.forget.ForgetPasswordResponse;
import welnovex.data.api_stm.member.get_login.GetLoginRequest;
import welnovex.data.api_stm.member.get_login.GetLoginResponse;
import welnovex.data.api_stm.member.sign_up.SignUpRequest;
import welnovex.data.api_stm.member.sign_up.SignUpResponse;
import welnovex.data.api_stm.member.update.UpdateUserRequest;
import welnovex.data.api_stm.member.update.UpdateUserResponse;
import welnovex.data.api_stm.notify.get_notice_msg.GetNoticeMsgRequest;
import welnovex.data.api_stm.notify.get_notice_msg.GetNoticeMsgResponse;
import welnovex.data.api_stm.repair.get_repair.GetRepairDetailRequest;
import welnovex.data.api_stm.repair.get_repair.GetRepairDetailResponse;
import welnovex.data.api_stm.repair.get_repair_class.GetRepairClassRequest;
import welnovex.data.api_stm.repair.get_repair_class.GetRepairClassResponse;
import welnovex.data.api_stm.repair.get_repair_list.GetRepairListRequest;
import welnovex.data.api_stm.repair.get_repair_list.GetRepairListResponse;
import welnovex.data.api_stm.repair.get_repair_step.GetRepairStepRequest;
import welnovex.data.api_stm.repair.get_repair_step.GetRepairStepResponse;
import welnovex.data.api_stm.repair.insert_repair.InsertRepairRequest;
import welnovex.data.api_stm.repair.insert_repair.InsertRepairResponse;
import welnovex.data.api_stm.repair.update_repair.UpdateRepairRequest;
import welnovex.data.api_stm.repair.update_repair.UpdateRepairResponse;
import welnovex.data.api_stm.selfreport.add.AddSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.add.AddSelfReportDetailResponse;
import welnovex.data.api_stm.selfreport.get.GetSelfReportDetailRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportDetailResponse;
import welnovex.data.api_stm.selfreport.get.GetSelfReportListRequest;
import welnovex.data.api_stm.selfreport.get.GetSelfReportListResponse;

/***********************************************************************************************************************
 * Stm API
 **********************************************************************************************************************/
public class StmApiManager {

    /* 宣告 （私有）成員元件 */
    private final StmManager mStmManager;
    /**
     * Built once by getRetrofit and reused afterwards; it carries the OkHttp client, the base URL
     * and the encrypting converter factory.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit proxy of Api, created on the first getApi call and cached so that all endpoints
     * share one Retrofit instance and client.
     */
    private Api mApi;
    /**
     * Passed to both encryptApi and decryptApi by the converters. Its UTF-8 bytes become the AES
     * key, so they must be 16, 24 or 32 bytes long, or Cipher.init throws.
     */
    private String mCryptKey = "CRYPT_KEY_HERE16";


    /* 建構子 */
    public StmApiManager(final StmManager aStmManager) {
        mStmManager = aStmManager;
    }


    /* 取得成員元件 （有作延遲初始化） */

    protected StmManager getStmManager() {
        return mStmManager;
    }
    protected Retrofit getRetrofit() {
        if (mRetrofit == null) {
            // Connect timeout is 30 seconds and read and write timeouts are 90 seconds each. A
            // stalled phase fails the call with an IOException once its limit passes.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain aChain) throws IOException {
                            Request request = aChain.request();
                            // header() replaces any Accept value already set instead of adding a
                            // second one, so every request carries exactly Accept:
                            // application/json.
                            request = request.newBuilder()
                                    .header("Accept", "application/json")
                                    .build();
                            return aChain.proceed(request);
                        }
                    })
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .writeTimeout(90, TimeUnit.SECONDS)
                    .build();
            // The factory answers every type Retrofit asks about, so all request and response
            // bodies of Api pass through these converters and no other converter is consulted.
            Converter.Factory converter = new Converter.Factory() {
                @Override
                public Converter<okhttp3.ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annos, Retrofit retrofit) {
                    return new ResponseConverter(type);
                }
                @Override
                public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                    return new RequestConverter();
                }
            };
            // The base URL is taken from the system property stm.api.url when it is set, otherwise
            // from the built-in default. Retrofit requires it to end with a slash so that paths
            // such as getLogin resolve beneath it.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("stm.api.url", "https://records.example/app/api/"))
                    .client(client)
                    .addConverterFactory(converter)
                    .build();
        }
        return mRetrofit;
    }
    public Api getApi() {
        if (mApi == null) {
            // create returns a dynamic proxy; each Api method call only builds a Call, which is
            // sent when execute or enqueue is invoked.
            mApi = getRetrofit().create(Api.class);
        }
        return mApi;
    }
    protected String getCryptKey() {
        return mCryptKey;
    }


    /* 加解密方法 */

    public String decryptApi(final String mKey, final String aData) throws Exception {
        // Reverses encryptApi: the Base64 text is decoded, AES in ECB mode with PKCS5 padding
        // decrypts the bytes, and the plain bytes are read back as UTF-8 JSON.
        final byte[] mKeyBytes = mKey.getBytes(Charset.forName("UTF-8"));
        byte[] rData = Base64.decode(aData, Base64.CRLF);
        SecretKeySpec cSecretKeySpec = new SecretKeySpec(mKeyBytes, "AES");
        Cipher cCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cCipher.init(Cipher.DECRYPT_MODE, cSecretKeySpec);
        // doFinal removes the padding. It throws IllegalBlockSizeException when the decoded length
        // is not a multiple of 16 bytes, and BadPaddingException when the padding does not check
        // out, as typically happens with a mismatched key.
        byte[] rBytes = cCipher.doFinal(rData);
        return new String(rBytes, Charset.forName("UTF-8"));
    }
    /**
     * Shared-key form, using the same key that ResponseConverter uses.
     */
    public String decryptApi(final String aData) throws Exception {
        return decryptApi(getCryptKey(), aData);
    }

    /**
     * The UTF-8 bytes of the text are padded up to the next multiple of 16. For example, 20 input
     * bytes give 32 cipher bytes, and exactly 16 input bytes also give 32, because a full pad
     * block is added.
     */
    public String encryptApi(final String mKey, final String aData) throws Exception {
        final byte[] mKeyBytes = mKey.getBytes(Charset.forName("UTF-8"));
        byte[] mrData = aData.getBytes(Charset.forName("UTF-8"));
        SecretKeySpec cSecretKeySpec = new SecretKeySpec(mKeyBytes, "AES");
        Cipher cCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cCipher.init(Cipher.ENCRYPT_MODE, cSecretKeySpec);
        byte[] rBytes = cCipher.doFinal(mrData);
        // Base64.CRLF keeps Android's default line wrapping but ends each line with CR LF. For
        // example, 32 cipher bytes become 44 Base64 characters followed by one CR LF terminator.
        return Base64.encodeToString(rBytes, Base64.CRLF);
    }
    /**
     * Shared-key form called by RequestConverter for every request body.
     */
    public String encryptApi(final String aData) throws Exception {
        return encryptApi(getCryptKey(), aData);
    }


    /* API 註解 */

    public interface Api {
        /**
         * Each method posts one request object to a path relative to the base URL. The body goes
         * through RequestConverter and the reply through ResponseConverter, so the JSON is
         * encrypted in both directions.
         */
        @POST("insAppReg")
        Call<SignUpResponse> callSignUp(@Body SignUpRequest aRequest);

        @POST("getLogin")
        Call<GetLoginResponse> callGetLogin(@Body GetLoginRequest aRequest);

        @POST("insAppCal")
        Call<InsertCalendarResponse> callInsertCalendar(@Body InsertCalendarRequest aRequest);

        @POST("updAppCal")
        Call<UpdateCalendarResponse> callUpdateCalendar(@Body UpdateCalendarRequest aRequest);

        @POST("getCalend")
        Call<GetCalendarResponse> callGetCalendar(@Body GetCalendarRequest aRequest);

        @POST("getRepairClass")
        Call<GetRepairClassResponse> callGetRepairClass(@Body GetRepairClassRequest aRequest);

        @POST("getRepairList")
        Call<GetRepairListResponse> callGetRepairList(@Body GetRepairListRequest aRequest);

        @POST("getRepairDetail")
        Call<GetRepairDetailResponse> callGetRepair(@Body GetRepairDetailRequest aRequest);

        @POST("getRepairFlow")
        Call<GetRepairStepResponse> callGetRepairStep(@Body GetRepairStepRequest aRequest);

        @POST("insRepair")
        Call<InsertRepairResponse> callInsertRepair(@Body InsertRepairRequest aRequest);

        @POST("updRepair")
        Call<UpdateRepairResponse> callUpdateRepair(@Body UpdateRepairRequest aRequest);

        /**
         * getHealth, getHealthDetail and insHealth are each bound twice, once for self reports and
         * once for measurements. Each pair differs only in the request and response classes that
         * Gson maps.
         */
        @POST("getHealth")
        Call<GetSelfReportListResponse> callGetSelfReportList(@Body GetSelfReportListRequest aRequest);

        @POST("getHealthDetail")
        Call<GetSelfReportDetailResponse> callGetSelfReportDetail(@Body GetSelfReportDetailRequest aRequest);

        @POST("insHealth")
        Call<AddSelfReportDetailResponse> callAddSelfReportDetail(@Body AddSelfReportDetailRequest aRequest);

        @POST("getHealth")
        Call<GetMeasureListResponse> callGetMeasureList(@Body GetMeasureListRequest aRequest);

        @POST("getHealthDetail")
        Call<GetMeasureDetailResponse> callGetMeasureDetail(@Body GetMeasureDetailRequest aRequest);

        @POST("insHealth")
        Call<AddMeasureDetailResponse> callAddMeasureDetail(@Body AddMeasureDetailRequest aRequest);

        @POST("updAppReg")
        Call<UpdateUserResponse> callUpdateUser(@Body UpdateUserRequest aRequest);

        @POST("getRegPass")
        Call<ForgetPasswordResponse> callForgetPassword(@Body ForgetPasswordRequest aRequest);

        @POST("getMedCurr")
        Call<GetMedCurrListResponse> callGetMedCurrList(@Body GetMedCurrListRequest aRequest);

        @POST("getNoticeMsg")
        Call<GetNoticeMsgResponse> callGetNoticeMsg(@Body GetNoticeMsgRequest aRequest);

        @POST("insActionUserCheckInDetail")
        Call<AddActionCheckInUserDetailResponse> calAddActionUserCheckIn(@Body AddActionCheckInUserDetailRequest aRequest);

        @POST("getActionList")
        Call<GetActionListResponse> callGetActionList(@Body GetActionListRequest aRequest);

        @POST("getActionUserList")
        Call<GetActionUserListResponse> callGetActionUserList(@Body GetActionUserListRequest aRequest);

        /**
         * Replies to this path are parsed as GetActionListResponse, the same type that
         * callGetActionList yields.
         */
        @POST("updActionSignUp")
        Call<GetActionListResponse> callUpdateActionSignUp(@Body UpdateActionSignUpRequest aRequest);
    }


    /* Converter */

    private class ResponseConverter implements Converter<okhttp3.ResponseBody, Object> {
        /**
         * Holds the Call's type argument, for example GetLoginResponse for callGetLogin, and hands
         * it unchanged to Gson.
         */
        private final Type mType;
        public ResponseConverter(final Type aType) {
            mType = aType;
        }
        @Override
        public Object convert(final okhttp3.ResponseBody aResponseBody) throws IOException {
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // a second time.
            String cData = aResponseBody.string();
            try {
                cData = decryptApi(getCryptKey(), cData);
                return new Gson().fromJson(cData, mType);
            } catch (Exception e) {
                // Wrapping decryption and parse failures in IOException lets Retrofit report them
                // the same way as network errors, either by execute throwing or through
                // Callback.onFailure.
                throw new IOException(e);
            }
        }
    }
    /**
     * Turns any request object into JSON with Gson, encrypts it with the shared key and returns
     * the Base64 text as the POST body.
     */
    private class RequestConverter implements Converter<Object, okhttp3.RequestBody> {
        @Override
        public okhttp3.RequestBody convert(Object data) throws IOException {
            // By default Gson leaves out fields that are null, so unset request properties do not
            // appear in the JSON that gets encrypted.
            String cData = new Gson().toJson(data);
            try {
                cData = encryptApi(getCryptKey(), cData);
                // The Base64 ciphertext is sent as the body under the media type text/xml with a
                // UTF-8 charset.
                return okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/xml; charset=utf-8"), cData);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }
}
