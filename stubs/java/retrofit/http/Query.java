// Stand-in (stubs/) for the Retrofit 1 fork's @Query: a query parameter (null values are left out).
package retrofit.http;

import java.lang.annotation.*;

@Documented @Target(ElementType.PARAMETER) @Retention(RetentionPolicy.RUNTIME)
public @interface Query {
    String value();
}
