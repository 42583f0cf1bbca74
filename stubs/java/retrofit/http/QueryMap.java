// Stand-in (stubs/) for the Retrofit 1 fork's @QueryMap: a Map of query parameters (null values are left out).
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.PARAMETER) @Retention(RetentionPolicy.RUNTIME)
public @interface QueryMap {
}
