// Stand-in (stubs/) for the Retrofit 1 fork's @Field: a form field of a @FormUrlEncoded body (null values are left out).
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.PARAMETER) @Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    String value();
}
