// Stand-in (stubs/) for the Retrofit 1 fork's @POST: HTTP method and relative path (may hold {placeholders}).
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.METHOD) @Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    String value();
}
