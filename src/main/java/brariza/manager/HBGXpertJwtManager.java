/*
 * Builds a Retrofit client whose request and response bodies all pass through a custom converter,
 * so every call exchanges signed JWT strings instead of plain JSON. The constructor sets OkHttp
 * timeouts, installs the converter factory and creates the service proxy that getApi returns.
 * Outgoing objects are serialized to JSON, wrapped in JWTContent, signed with HS256 using
 * CreateKeyUtils.KEY_ROOT and sent as the raw body. Incoming bodies are verified with the same key
 * and mapped back to JWTContent. Their data field is then Base64URL-decoded, AES-decrypted with
 * the key CreateKeyUtils.getPrivateKey returns for the content's key field, and parsed into the
 * declared return type.
 */
package brariza.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import brariza.data.jwt.JWTContent;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.TextCodec;
import brariza.util.AESCryptor;
import brariza.util.CreateKeyUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HBGXpertJwtManager<T> {

    private final T mApi;

    public HBGXpertJwtManager(Context context, String baseUrl, Class<T> api){
        //网络请求
        OkHttpClient client = new OkHttpClient();
        // Connect timeout is 10 s, read and write 30 s each; the settings go on a builder derived
        // from a fresh client, so they apply only to the client built from it below.
        OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS);

        // The custom factory is the only converter registered, so Retrofit uses it for every body
        // parameter and every response type of the interface.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new ConverterFactory())//自定义的JWT实现
                .client(builder.build())
                .build();

        // The proxy is created once per manager and the same instance is returned by every getApi
        // call.
        mApi = retrofit.create(api);
    }

    public T getApi(){
        return mApi;
    }

    /**
     * Inner class, so each factory belongs to a manager instance; its mGson is shared by every
     * request and response converter it creates.
     */
    public class ConverterFactory extends Converter.Factory{

        private Gson mGson;
        public ConverterFactory(){
            mGson = new Gson();
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Type and annotations are ignored: every body, whatever its declared type, becomes a
            // signed JWT.
            return new RequestConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The declared return type is kept so the decrypted JSON can later be parsed into it.
            return new ResponseConverter(type);
        }


        public class RequestConverter implements Converter<Object, RequestBody>{

            @Override
            public RequestBody convert(Object value) throws IOException {
                Gson _gson = new Gson();
                // The value is serialized twice: first to a JSON string held by JWTContent, then
                // the JWTContent itself is serialized to become the JWT payload.
                String _jsonStr = _gson.toJson(value);
                JWTContent _jwtContent = new JWTContent(_jsonStr);
                String _jWTContentStr = mGson.toJson(_jwtContent);
                // HS256 signs with the raw bytes of KEY_ROOT, the same bytes the response
                // converter uses to verify.
                JwtBuilder _builder = Jwts.builder()
                        .setPayload(_jWTContentStr)
                        .signWith(SignatureAlgorithm.HS256, CreateKeyUtils.KEY_ROOT.getBytes());
                String compactJws = _builder.compact();
                // The compact JWS string is sent as the whole body, labelled application/json.
                return RequestBody.create(MediaType.parse("application/json"), compactJws);
            }
        }

        public class ResponseConverter implements Converter<ResponseBody, Object> {

            private Type mType;

            public ResponseConverter(Type mType) {
                this.mType = mType;
            }

            @Override
            public Object convert(ResponseBody value) throws IOException {
                AESCryptor aesCryptor = new AESCryptor();

                // ResponseBody.string reads the entire body at once and consumes it, so the body
                // can't be read again afterwards.
                String str = value != null ? value.string() : null;
                //JWT解析
                JWTContent _jwtContent = null;
                try {
                    // Verification uses the same KEY_ROOT bytes as signing; a bad signature,
                    // malformed token or any other failure in this block is rethrown as an
                    // IOException, which Retrofit reports as a call failure.
                    Jws<Claims> _jws = Jwts.parser().setSigningKey(CreateKeyUtils.KEY_ROOT.getBytes()).parseClaimsJws(str);

                    // The claims map is turned into a Gson tree and then bound to JWTContent, so
                    // claim names must match JWTContent's field names.
                    JsonElement _bodyJson = mGson.toJsonTree(_jws.getBody());
                    JsonObject jsonObj = _bodyJson.getAsJsonObject();
                    _jwtContent = mGson.fromJson(jsonObj, JWTContent.class);
                } catch (Throwable throwable) {
                    throw new IOException(throwable);
                }

                //解密
                if (null != _jwtContent){
                    String _responseStr = null;
                    try {
                        // The AES key is whatever CreateKeyUtils returns for the token's key
                        // field, used as the string's bytes.
                        String _privateKeyStr = CreateKeyUtils.getPrivateKey(_jwtContent.getKey());
                        // Passing a null IV makes AESCryptor use ECB mode with no IV.
                        byte[] _responseBytes = aesCryptor.decrypt(
                                TextCodec.BASE64URL.decode(_jwtContent.getData()),
                                _privateKeyStr.getBytes(), null);
                        if (_responseBytes != null){
                            _responseStr = new String(_responseBytes, "UTF-8");
                        } else {
                            // A null decryption result becomes an empty string, which Gson parses
                            // to null.
                            _responseStr = "";
                        }
                    } catch (Throwable throwable) {
                        throw new IOException(throwable);
                    }
                    //转bean
                    return mGson.fromJson(_responseStr, mType);
                }
                return null;
            }
        }
    }
}
