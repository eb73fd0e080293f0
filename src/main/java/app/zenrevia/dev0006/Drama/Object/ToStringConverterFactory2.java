/*
 * Plugs into Retrofit's chain of converter factories and supplies only request-body converters;
 * response converters keep the default null from Converter.Factory.
 */
package app.zenrevia.dev0006.Drama.Object;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends a String @Body as it is (the JSON text the caller built), where Gson would quote it.
 * Every other type is left to the next factory.
 */
public class ToStringConverterFactory2 extends Converter.Factory {
    /**
     * Bodies go out labelled text/plain in UTF-8, whatever JSON they hold.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Matches exactly the String type; a CharSequence or any other parameter type falls
        // through to the next factory.
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    return RequestBody.create(MEDIA_TYPE, value);
                }
            };
        }
        return null;
    }
}
