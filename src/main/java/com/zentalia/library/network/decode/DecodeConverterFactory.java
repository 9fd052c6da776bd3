/*
 * Converts Retrofit bodies for an encoded channel: requests are written as UTF-8 Gson JSON, and
 * responses are read as text, Base64-decoded with the URL-safe alphabet into UTF-8 JSON, and
 * parsed with Gson. Both converters get their TypeAdapter from the factory's shared Gson instance.
 */
package com.zentalia.library.network.decode;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 加密通道的 Retrofit 转换器。
 * <ul>
 * <li>请求体：对象的 Gson JSON，Content-Type 为 application/json; charset=UTF-8；</li>
 * <li>响应体：正文是 UTF-8 JSON 的 Base64（URL 安全字母表，无填充），先解码再用 Gson 读成所需类型。</li>
 * </ul>
 */
public class DecodeConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * URL_SAFE picks the alphabet with '-' and '_' in place of '+' and '/'.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private final Gson gson;

    public static DecodeConverterFactory create() {
        return create(new Gson());
    }

    public static DecodeConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new DecodeConverterFactory(gson);
    }

    private DecodeConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A converter is returned for every type, so Retrofit never consults converter factories
        // added after this one.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DecodeResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * Base64（URL 安全、无填充）解出 UTF-8 文本。
     */
    static String decode(String text) {
        // Trimming keeps surrounding whitespace such as a trailing newline out of the decoder, and
        // blank text is returned as an empty string without decoding; text that is not valid
        // Base64 makes Base64.decode throw IllegalArgumentException.
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return trimmed;
        }
        return new String(Base64.decode(trimmed, FLAGS), UTF_8);
    }

    static final class DecodeResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        DecodeResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // string() reads the whole body into memory; the finally block closes the body
                // whether decoding and parsing succeed or throw.
                String json = decode(value.string());
                JsonReader reader = gson.newJsonReader(new StringReader(json));
                T result = adapter.read(reader);
                // Rejects anything after the first JSON value, for example the second object in
                // {"a":1}{"b":2}, instead of silently dropping it.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                value.close();
            }
        }
    }

    static final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the OutputStreamWriter, whose buffered characters would otherwise
            // not yet be in the okio Buffer when its bytes are read below.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
