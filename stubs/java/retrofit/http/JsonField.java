// Stand-in (stubs/) for the Retrofit 1 fork's @JsonField: one field of the JSON body that RequestInterceptor.interceptArgs builds.
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.PARAMETER) @Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
    String value();
}
